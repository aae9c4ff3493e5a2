/*
 * Blocking HTTP helpers: Get and Post each build a new Apache DefaultHttpClient, send one request
 * to the given URL and return the response body as one string. Any exception, from a malformed URL
 * to a network failure, is printed and turns into a null result, so callers must test for null.
 * The reader is closed in finally either way.
 */
package com.ixvenia.net.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class LXHttpClient {
    public static String Get(String url) {
        HttpClient httpclient;
        HttpGet httpget;
        HttpResponse httpresponse;
        String result = null;
        BufferedReader in = null;
        try {
            httpclient = new DefaultHttpClient();
            httpget = new HttpGet();
            httpget.setURI(new URI(url));
            // The status code is not examined, so the body of any response, including one with an
            // error status, becomes the result.
            httpresponse = httpclient.execute(httpget);
            in = new BufferedReader(new InputStreamReader(httpresponse.getEntity()
                    .getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            // readLine strips line terminators and the lines are joined with nothing between them,
            // so a body of "a\nb" comes back as "ab".
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    public static String Post(String url) {
        // 下面这种是post
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse httpresponse;
        BufferedReader in = null;
        String result = null;

        try {
            httpclient = new DefaultHttpClient();
            httppost = new HttpPost();
            httppost.setURI(new URI(url));
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // The form body always carries this one fixed field; the url argument supplies
            // everything else about the request.
            nvps.add(new BasicNameValuePair("token", "YOUR_TOKEN")); // 为请求加入参数
            // The entity encodes the pairs as an application/x-www-form-urlencoded body, and its
            // constructor's encoding exception is caught by the catch below.
            httppost.setEntity(new UrlEncodedFormEntity(nvps));
            httpresponse = httpclient.execute(httppost);

            in = new BufferedReader(new InputStreamReader(httpresponse.getEntity()
                    .getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }
}

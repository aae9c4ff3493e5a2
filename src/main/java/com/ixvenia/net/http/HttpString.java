/*
 * Turns a response into a string. The five-argument Request runs Http.Request, and only when the
 * status is 200 does it read the body into Content and disconnect. Otherwise ReturnCode stays 0
 * and Content stays empty, so the three-argument Request, used by Get and Post, retries once on
 * any non-200 status.
 */
package com.ixvenia.net.http;

import com.ixvenia.io.LXStream;
import com.ixvenia.utils.ULog;

import java.net.HttpURLConnection;

/**
 * * HttpString,网络请求接收类<br>
 * 
 */

public class HttpString extends Http {
	public static HttpString Get(String url) {
		return Request(url, "", "get");
	}

	public static HttpString Post(String url, String str) {
		return Request(url, str, "post");
	}

	public static HttpString Upload(String url, String str, String[] filepaths, OnPostedListener listener) {
		return Request(HttpUtil.withQuery(url, str), "", "upload", filepaths, listener);
	}

	public static HttpString Request(String url, String str, String type) {
		HttpString obj = Request(url, str, type, null, null);
		if (obj.ReturnCode > 0) return obj;
		return Request(url, str, type, null, null);
	}

	public static HttpString Request(String url, String parms, String type, String[] filepaths, OnPostedListener listener) {
		Http base = Http.Request(url, parms, type, filepaths, listener);
		HttpString obj = new HttpString();
		if (base.ReturnCode == HttpURLConnection.HTTP_OK) {
			try {
				// ReturnCode is set before the read, so a failed read still reports 200 but leaves
				// Content empty.
				obj.ReturnCode = base.ReturnCode;
				obj.Content = LXStream.ToString(base.Conn.getInputStream());
			} catch (Exception ex) {
				ULog.e("Http HttpString Request error, msg " + ex.toString());
			} finally {
				base.Disconnect();
			}
		}
		return obj;
	}

	public String Content = "";
}

/*
 * Performs one blocking HTTP request and records the outcome in an HttpUtil instance instead of
 * throwing. get, post and postFiles all lead to request. request gets a connection from
 * getHttpURLConnection, which first checks the network, then writes a body when postData is not
 * null. On a 200 answer it keeps the response stream; on any other code it sets the error fields.
 * Passing an existing HttpUtil to get lets several calls share one result object.
 */
package com.ixvenia.net.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvenia.com.Phone;
import com.ixvenia.config.BaseGlobal;
import com.ixvenia.utils.ULog;
import com.ixvenia.utils.UString;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request of the Bll family. The outcome is left in the fields: mErrorFlag and mErrorMsg for
 * a failure, the network state, and mInStream holding the body of a 200 answer.
 */
public class HttpUtil {
	/**
	 * Timeouts are in milliseconds, 30 s each; they are package-private and not final, so code in
	 * this package can change them for later requests.
	 */
	static int ConnectTimeout = 30000;
	static int ReadTimeout = 30000;

	public boolean mErrorFlag = false;
	public String mErrorMsg = "";
	public boolean mHaveNet = false;
	public String mNetType = "";
	public String mAPNType = "";
	public String mIP = "";
	public InputStream mInStream = null;

	public interface OnPostedListener extends Http.OnPostedListener {
	}

	/** The params with the client's common fields added. */
	public static String getParams(String params) {
		// Every value is URL-encoded, and the common fields go after the caller's params, so
		// "page=2" becomes "page=2&imei=...&pkg=...".
		String common = "imei=" + HttpUtility.UrlEncode(Phone.IMEI) + "&phonename=" + HttpUtility.UrlEncode(Phone.Model)
				+ "&phonevs=" + HttpUtility.UrlEncode(Phone.VsSDK) + "&channelkey=" + HttpUtility.UrlEncode(BaseGlobal.getChannelKey())
				+ "&softid=" + HttpUtility.UrlEncode(BaseGlobal.getSoftId()) + "&version=" + HttpUtility.UrlEncode(BaseGlobal.getVersion())
				+ "&pkg=" + HttpUtility.UrlEncode(BaseGlobal.getPkg());
		if (UString.IsNullOrEmpty(params))
			return common;
		return params + "&" + common;
	}

	public static HttpUtil get(Context context, String url, String params) {
		return get(context, url, params, false, null);
	}

	/**
	 * GET of url with params as its query; with addParams the common fields are added first. The
	 * outcome goes into http, or a new HttpUtil when it is null.
	 */
	public static HttpUtil get(Context context, String url, String params, boolean addParams, HttpUtil http) {
		if (addParams)
			params = getParams(params);
		return request(context, withQuery(url, params), null, null, null, http);
	}

	/** url with params appended to its query. */
	static String withQuery(String url, String params) {
		if (UString.IsNullOrEmpty(params))
			return url;
		// Uses & when the URL already has a query: "a?x=1" with "y=2" gives "a?x=1&y=2", while "a"
		// gives "a?y=2".
		return url + (url.indexOf('?') > -1 ? "&" : "?") + params;
	}

	/** POST of params as the form body. */
	public static HttpUtil post(Context context, String url, String params) {
		// null becomes "" because request treats a null body as GET; an empty body still makes a
		// POST.
		return request(context, url, params == null ? "" : params, null, null, null);
	}

	/** Multipart POST of the files, with params as the query and progress to the listener. */
	public static HttpUtil postFiles(Context context, String url, String params, String[] files, OnPostedListener listener) {
		// The empty body makes request send a POST; the params go in the URL because the body
		// carries the files.
		return request(context, withQuery(url, params), "", files, listener, null);
	}

	/** postData null means GET. */
	static HttpUtil request(Context context, String url, String postData, String[] files, OnPostedListener listener, HttpUtil http) {
		if (http == null)
			http = new HttpUtil();
		HttpURLConnection conn = getHttpURLConnection(context, url, http, postData != null);
		// getHttpURLConnection has already set the error fields, so http is returned as it is.
		if (conn == null)
			return http;
		try {
			if (postData != null) {
				if (files != null) {
					// Multipart headers come from Http; otherwise the body is sent as a
					// URL-encoded form.
					Http.UploadHeaders(conn);
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				}
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				// The files are written before postData, which is empty for postFiles, so nothing
				// follows them.
				if (files != null)
					Http.UploadFiles(conn, files, listener, dos);
				dos.write(postData.getBytes("UTF-8"));
				dos.flush();
				dos.close();
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// The stream stays open for the caller to read and close.
				http.mInStream = conn.getInputStream();
			} else {
				http.mErrorFlag = true;
				// A 404 answer, for example, leaves mErrorMsg as "HTTP 404" and mInStream null.
				http.mErrorMsg = "HTTP " + code;
			}
		} catch (Exception e) {
			// Any IO failure, timeouts included, becomes the error flag and the exception text
			// instead of propagating.
			ULog.e("HttpUtil request error, msg " + e.toString());
			http.mErrorFlag = true;
			http.mErrorMsg = e.toString();
		}
		return http;
	}

	/**
	 * Fills the network state into http and opens the connection, or gives null with mErrorFlag
	 * set when there is no network or the URL can't be opened.
	 */
	public static HttpURLConnection getHttpURLConnection(Context context, String url, HttpUtil http, boolean isPost) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		http.mHaveNet = info != null && info.isAvailable();
		if (!http.mHaveNet) {
			http.mErrorFlag = true;
			http.mErrorMsg = "no network";
			return null;
		}
		http.mNetType = info.getTypeName();
		// getExtraInfo may be null, so "" is stored in its place.
		http.mAPNType = info.getExtraInfo() == null ? "" : info.getExtraInfo();
		http.mIP = IpAddress.IP;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(ConnectTimeout);
			conn.setReadTimeout(ReadTimeout);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Charset", "UTF-8");
			if (isPost) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setUseCaches(false);
			}
			return conn;
		} catch (Exception e) {
			// A malformed URL, or a scheme whose connection is not an HttpURLConnection, lands
			// here.
			ULog.e("HttpUtil open connection error, msg " + e.toString());
			http.mErrorFlag = true;
			http.mErrorMsg = e.toString();
			return null;
		}
	}
}

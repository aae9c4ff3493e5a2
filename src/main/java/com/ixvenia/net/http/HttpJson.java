package com.ixvenia.net.http;

import com.ixvenia.utils.UJson;

/**
 * * HttpJson,网络请求接收类<br>
 *
 */

public class HttpJson extends HttpString {
	/**
	 * These hide HttpString's methods of the same name. They return HttpJson objects, typed as
	 * HttpString.
	 */
	public static HttpString Get_2(String url) {
		return Get_3(url);
	}

	public static HttpString Post_2(String url, String str) {
		return Post_3(url, str);
	}

	public static HttpString Request_2(String url, String str, String type) {
		return Request_4(url, str, type);
	}

	public static HttpString Request_3(String url, String parms, String type, String[] filepaths, OnPostedListener listener) {
		return Request_5(url, parms, type, filepaths, listener);
	}

	public static HttpString Upload_2(String url, String str, String[] filepaths, OnPostedListener listener) {
		return Upload_3(url, str, filepaths, listener);
	}

	public static HttpJson Get_3(String url) {
		return Request_4(url, "", "get");
	}

	public static HttpJson Post_3(String url, String str) {
		return Request_4(url, str, "post");
	}

	public static HttpJson Upload_3(String url, String str, String[] filepaths, OnPostedListener listener) {
		return Request_5(HttpUtil.withQuery(url, str), "", "upload", filepaths, listener);
	}

	/**
	 * Retries once when ReturnCode is not positive. Request_5 does not retry by itself, so at most
	 * two requests are made.
	 */
	public static HttpJson Request_4(String url, String str, String type) {
		HttpJson json = Request_5(url, str, type, null, null);
		if (json.ReturnCode > 0) return json;

		return Request_5(url, str, type, null, null);
	}

	/**
	 * ReturnCode is 0 unless the response was 200. The body is parsed with UJson.Get, and Content
	 * ends null, so only Json holds the result.
	 */
	public static HttpJson Request_5(String url, String parms, String type, String[] filepaths, OnPostedListener listener) {
		HttpString http = HttpString.Request_3(url, parms, type, filepaths, listener);
		HttpJson json = new HttpJson();
		json.ReturnCode = http.ReturnCode;
		json.Json = UJson.Get(http.Content);
		json.Content = "";
		json.Content = null;
		return json;
	}

	public UJson Json = null;
}

package com.ixvenia.net.http;

import com.ixvenia.utils.UJson;

/**
 * * HttpJson,网络请求接收类<br>
 *
 */

public class HttpJson extends HttpString {
	/**
	 * These hide HttpString's methods of the same name and return HttpJson objects.
	 */
	public static HttpJson Get(String url) {
		return Request(url, "", "get");
	}

	public static HttpJson Post(String url, String str) {
		return Request(url, str, "post");
	}

	public static HttpJson Upload(String url, String str, String[] filepaths, OnPostedListener listener) {
		return Request(HttpUtil.withQuery(url, str), "", "upload", filepaths, listener);
	}

	/**
	 * Retries once when ReturnCode is not positive. The five-argument Request does not retry by
	 * itself, so at most two requests are made.
	 */
	public static HttpJson Request(String url, String str, String type) {
		HttpJson json = Request(url, str, type, null, null);
		if (json.ReturnCode > 0) return json;

		return Request(url, str, type, null, null);
	}

	/**
	 * ReturnCode is 0 unless the response was 200. The body is parsed with UJson.Get, and Content
	 * ends null, so only Json holds the result.
	 */
	public static HttpJson Request(String url, String parms, String type, String[] filepaths, OnPostedListener listener) {
		HttpString http = HttpString.Request(url, parms, type, filepaths, listener);
		HttpJson json = new HttpJson();
		json.ReturnCode = http.ReturnCode;
		json.Json = UJson.Get(http.Content);
		json.Content = null;
		return json;
	}

	public UJson Json = null;
}

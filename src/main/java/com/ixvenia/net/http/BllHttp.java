/*
 * Builds a paged request for a server action and sends it through HttpUtil. The caller's query
 * string is extended with the paging fields of a CPage, passed through HttpUtil.getParams, and
 * sent with HttpUtil.post or HttpUtil.get. Every overload fills in defaults and delegates to the
 * six-argument getHttp, where outstr alone picks the call: true gives POST and false gives GET.
 */
package com.ixvenia.net.http;

import android.content.Context;

import com.ixvenia.bean.CPage;

/**
 * * BllHttp,Bll处理,网络请求接收类<br>
 * 
 */

public class BllHttp {

	public static HttpUtil getHttp(Context context, CPage page, String action, String params, boolean getconn, boolean outstr) {
		// A null page is replaced by a fresh CPage, so p, total and pagesize come from its
		// defaults.
		if (page == null) page = new CPage();
		String knparams = params;
		// The "&" separator is added only when params has more than one character: "a=1" becomes
		// "a=1&p=…", while "" becomes just "p=…". A null params throws NullPointerException here.
		if (params.length() > 1) knparams = params + "&";
		knparams += "p=" + page.getP() + "&total=" + page.getTotal() + "&pagesize=" + page.getPagesize();
		knparams = HttpUtil.getParams(knparams);
		HttpUtil http = null;
		if (getconn) {
			if (outstr) {
				http = HttpUtil.post(context, action, knparams);
			} else {
				http = HttpUtil.get(context, action, knparams);
			}
		} else if (outstr) {
			http = HttpUtil.post(context, action, knparams);
		} else {
			http = HttpUtil.get(context, action, knparams);
		}
		return http;
	}

	public static HttpUtil getHttp(Context context, CPage page, String action, String params) {
		return getHttp(context, page, action, params, false, false);
	}

	public static HttpUtil getHttp(Context context, String action, String params) {
		return getHttp(context, null, action, params, false, false);
	}

	public static HttpUtil getHttp(Context context, String action, String params, boolean getconn) {
		return getHttp(context, null, action, params, getconn, false);
	}

	public static HttpUtil getHttpPost(Context context, CPage page, String action, String params) {
		return getHttp(context, page, action, params, false, true);
	}

	public static HttpUtil getHttpPost(Context context, String action, String params) {
		return getHttp(context, null, action, params, false, true);
	}

	public static HttpUtil GetHttpPost(Context context, String action, String params, boolean getconn) {
		return getHttp(context, null, action, params, getconn, true);
	}

}

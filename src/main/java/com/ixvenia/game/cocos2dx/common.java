/*
 * Sends an HTTP GET or POST through HttpUtil, reads the reply body into a CResult, and turns that
 * into a caller-supplied BaseJsonBean subtype. httpGet and httpPost both call httpReqCResult and
 * then getJsonBean. The passed-in bean is returned, filled with result 0 and a message, when
 * nothing usable came back; otherwise its class is the target for deserialising the JSON.
 */
package com.ixvenia.game.cocos2dx;

import android.content.Context;

import com.ixvenia.bean.CResult;
import com.ixvenia.io.LXStream;
import com.ixvenia.net.http.HttpUtil;
import com.ixvenia.sqlt.framemessageback.bean.BaseJsonBean;
import com.ixvenia.utils.JsonUtil;

import java.io.IOException;

/**
 * 网络访问
 *
 */
public class common {

	/**
	 * Copies HttpUtil's error, network and message flags into a new CResult; the body is read and
	 * the stream closed only when no error was flagged, so mResultJson stays unset on error.
	 */
	private static CResult httpReqCResult(Context context, String url, String reqString, String requestType) {
		HttpUtil httpUtil = null;
		if (requestType == "get") {
			httpUtil = HttpUtil.get(context, url, reqString, false, null);
		} else {
			httpUtil = HttpUtil.post(context, url, reqString);
		}

		CResult result = new CResult();
		result.mIsError = httpUtil.mErrorFlag;
		result.mHaveNet = httpUtil.mHaveNet;
		result.mErrorMsg = httpUtil.mErrorMsg;
		if (!result.mIsError) {
			String jsonStr = LXStream.ToString(httpUtil.mInStream);
			try {
				httpUtil.mInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (jsonStr == null || jsonStr.length() <= 0)
				jsonStr = "";
			result.mResultJson = jsonStr;
		}
		return result;
	}

	private static <T extends BaseJsonBean> T getJsonBean(CResult resultData, T baseData) {
		if (baseData == null) {
			return null;
		}

		if (resultData == null) {
			baseData.msg = "抱歉,暂未获取任何数据.";
			baseData.result = 0;
			return baseData;
		}
		if (resultData.mIsError) {
			baseData.msg = resultData.mResultmsg;
			baseData.result = 0;
			return baseData;
		}

		String jsonData = resultData.mResultJson;
		if (jsonData == null || jsonData.length() <= 0) {
			baseData.msg = "抱歉,暂未获取任何数据.";
			baseData.result = 0;
			return baseData;
		}

		BaseJsonBean bean = JsonUtil.deserialiseFromGson(jsonData, baseData.getClass());
		if (bean == null)
			return null;

		// A reply of result 0 with an empty msg is turned into result 1; a 0 that carries a
		// message stays a failure.
		if (bean.result == 0) {
			if (bean.msg.length() <= 0) {
				bean.result = 1;
			}
		}
		return (T) bean;
	}

	public static <T extends BaseJsonBean> T httpGet(Context context,
													 String url, String reqString, T baseData) {
		CResult resultData = httpReqCResult(context, url, reqString, "get");
		T response = getJsonBean(resultData, baseData);
		// On a transport error, mErrorMsg replaces the message that getJsonBean took from
		// mResultmsg.
		if (resultData.mIsError) {
			response.result = 0;
			response.msg = resultData.mErrorMsg;
		}
		return response;
	}

	public static <T extends BaseJsonBean> T httpPost(Context context,
													  String url, String reqString, T baseData) {
		CResult resultData = httpReqCResult(context, url, reqString, "post");
		return getJsonBean(resultData, baseData);
	}
	public static int getScreenwidth(){
		return 50;
	}

}

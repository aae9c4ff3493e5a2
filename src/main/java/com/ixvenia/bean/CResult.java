/*
 * Holds one request's outcome in two groups of public fields: the transport side (error flag and
 * text, whether there was a network, its type, APN and IP) and the values read from the server's
 * resultinfo. isSucceed needs both a clean transport and code 1.
 */
package com.ixvenia.bean;

import android.content.Context;

import java.io.Serializable;

/**
 * The outcome of one request: the transport state and the server's resultinfo.
 */
public class CResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/** resultinfo code for success */
	public static final int CODE_SUCCESS = 1;

	public boolean mIsError = false;
	public String mErrorMsg = "";
	public boolean mHaveNet = true;
	public String mNetType = "";
	public String mAPNType = "";
	public String mIP = "";

	public int mResultCode = 0;
	public String mResultmsg = "";
	public int mGotoLogin = 0;
	public int mShowMsgCode = 0;
	public String mResultJson = "";

	/** No transport error and a resultinfo code of 1. */
	public boolean isSucceed() {
		return !mIsError && mResultCode == CODE_SUCCESS;
	}

	/**
	 * The context is not used, and a null result counts as a failure.
	 */
	public static boolean isSuccess(Context context, CResult result) {
		return result != null && result.isSucceed();
	}
}

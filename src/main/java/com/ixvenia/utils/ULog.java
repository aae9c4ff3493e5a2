/*
 * Every helper logs under the one public TAG, which is mutable, so changing it retags all later
 * messages. d and db behave the same.
 */
package com.ixvenia.utils;

import android.util.Log;

/**
 * Log helpers over android.util.Log, all under one tag.
 */
public class ULog {
	public static String TAG = "ixvenia";

	public static void Init() {
		Log.i(TAG, "ULog init");
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void db(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}

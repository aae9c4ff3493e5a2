/*
 * Off the main thread, Show posts itself to the main looper, where it runs again and takes the
 * direct path. With no application context, nothing is shown.
 */
package com.ixvenia.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixvenia.app.LXApplication;

/**
 * Toasts on the application's context; callable from any thread.
 */
public class UMessage {

	public static void Show(final String msg) {
		if (LXApplication.getContext() == null)
			return;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(LXApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Show(msg);
			}
		});
	}

	/** From a task's background thread. */
	public static void ShowTask(String msg) {
		Show(msg);
	}
}

/*
 * Abstract AsyncTask whose subclasses supply doInBackground and onPostExecute, with helpers that
 * swap two groups of views around a load. Views added through addContentView and addHitView are
 * kept until switchShowView(false) runs. That call makes the content visible, hides the hit views
 * and drops both lists, so the views must be added again before the next switchShowView(true).
 */
package com.ixvenia.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.ixvenia.utils.ULog;
import com.ixvenia.utils.UMessage;

import java.util.ArrayList;

/**
 * 开辟一个线程,异步任务处理
 * 
 */
public abstract class LXTask extends AsyncTask<String, Integer, String> {
	protected Context mContext;
	private ArrayList<View> mContentViews;
	private ArrayList<View> mHitViews;

	public LXTask(Context context) {
		this.mContext = context;
	}

	/**
	 * Unlike BaseTask.exec, this places no limit on several instances of one type running
	 * together. A failed execute, such as a second start of this instance, is only logged.
	 */
	public void exec() {
		try {
			this.execute("");
		} catch (Exception e) {
			ULog.e("execute one task error,msg  " + e.toString());
		}
	}

	public void showMsg(String msg) {
		UMessage.ShowTask(msg);
	}

	protected void finish() {
		if (mContext instanceof Activity) {
			Activity ac = (Activity) mContext;
			ac.finish();
		}
	}

	/*-----------------------------加载菊花---------------------------*/
	public LXTask addContentView(View v) {
		if (mContentViews == null) {
			// Each list is created on first use with room for three views and grows as needed.
			mContentViews = new ArrayList<View>(3);
		}
		mContentViews.add(v);
		return this;
	}

	public LXTask addHitView(View v) {
		if (mHitViews == null) {
			mHitViews = new ArrayList<View>(3);
		}
		mHitViews.add(v);
		return this;
	}

	/**
	 * true hides the content views and shows the loading views; false does the reverse and then
	 * releases both lists.
	 */
	protected final void switchShowView(boolean show) {
		if (show) {
			changeViewState(mContentViews, View.GONE);
			changeViewState(mHitViews, View.VISIBLE);
		} else {
			changeViewState(mContentViews, View.VISIBLE);
			changeViewState(mHitViews, View.GONE);
			clear();
		}
	}

	void changeViewState(ArrayList<View> views, int state) {
		// Null or empty lists are skipped, so calling this before any view is added does nothing.
		if (views == null || views.size() == 0) {
			return;
		}
		for (View view : views) {
			view.setVisibility(state);
		}
	}

	void clear() {
		if (mContentViews != null) {
			mContentViews.clear();
			mContentViews = null;
		}

		if (mHitViews != null) {
			mHitViews.clear();
			mHitViews = null;
		}

	}

	/*-----------------------------加载菊花---------------------------*/

	/*-----------------------异步方法----------------------------------*/
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected abstract String doInBackground(String... params);

	@Override
	protected abstract void onPostExecute(String result);
	/*-----------------------异步方法----------------------------------*/
}

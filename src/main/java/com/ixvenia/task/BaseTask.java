/*
 * Base AsyncTask that lets only one instance run at a time for each pair of subclass name and task
 * id, tracked in a static map shared by every subclass. exec records the key after starting the
 * task, and onPostExecute or onCancelled removes it. In between, the optional TaskListener gets
 * onTaskStart from onPreExecute and onTaskEnd with the Message from getResult. Here doInBackground
 * and getResult return null, so subclasses override them to do the work and report results.
 */
package com.ixvenia.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.ixvenia.utils.ULog;

import java.util.HashMap;

public class BaseTask extends AsyncTask<String, Integer, String> {
	public static interface TaskListener {
		public void onTaskEnd(int taskId, boolean reload, Message msg);

		public void onTaskStart(int taskId, boolean reload);
	}

	// 正在运行的任务，键为类名加任务类型
	final static private HashMap<String, Object> cacheTask = new HashMap<String, Object>();

	protected int mTaskType;
	protected boolean mReload;
	protected Context mContext;
	protected TaskListener mListener;

	public BaseTask(Context ctx) {
		this(ctx, null, -1, false);
	}

	public BaseTask(Context ctx, boolean reload) {
		this(ctx, null, -1, reload);
	}

	public BaseTask(Context ctx, int taskId) {
		this(ctx, null, taskId, false);
	}

	public BaseTask(Context ctx, TaskListener listener) {
		this(ctx, listener, -1, false);
	}

	public BaseTask(Context ctx, TaskListener listener, int taskId, boolean reload) {
		this.mContext = ctx;
		this.mListener = listener;
		this.mTaskType = taskId;
		this.mReload = reload;
	}

	/**
	 * 执行任务；同一类型的任务正在运行时返回 false
	 */
	public boolean exec() {
		String className = this.getClass().getSimpleName();
		// The key joins the simple class name and the type. For example, LoginTask with type 3
		// gives "LoginTask3", and the constructors without an id use -1, giving "LoginTask-1".
		String key = className + mTaskType;
		if (cacheTask.get(key) != null) {
			return false;
		}
		try {
			// execute throws if this instance was already started; the catch logs the error and
			// returns false without storing the key.
			this.execute("");
			cacheTask.put(key, new Object());
			return true;
		} catch (Exception e) {
			ULog.e("execute one task error,msg  ", e);
		}
		return false;
	}

	@Override
	protected String doInBackground(String... params) {
		return null;
	}

	public BaseTask setReload(boolean reload) {
		this.mReload = reload;
		return this;
	}

	public BaseTask setTaskListener(TaskListener listener) {
		this.mListener = listener;
		return this;
	}

	protected void finish() {
		// Closes the host screen only when the task was built with an Activity; any other context
		// is left as it is.
		if (mContext instanceof Activity) {
			Activity ac = (Activity) mContext;
			ac.finish();
		}
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onTaskStart(mTaskType, mReload);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	public void showMsg(String msg) {

	}

	@Override
	protected void onPostExecute(String result) {
		String className = this.getClass().getSimpleName();
		String key = className + mTaskType;
		// The key is cleared here, or in onCancelled for a cancelled task, so the type can run again.
		cacheTask.remove(key);
		if (mListener != null) {
			mListener.onTaskEnd(mTaskType, mReload, getResult());
		}
	}

	@Override
	protected void onCancelled() {
		cacheTask.remove(this.getClass().getSimpleName() + mTaskType);
	}

	/**
	 * Supplies the Message passed to onTaskEnd; it is null unless a subclass overrides it.
	 */
	protected Message getResult() {
		return null;
	}

}

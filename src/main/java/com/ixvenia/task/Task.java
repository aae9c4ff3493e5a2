/*
 * BaseTask variant that adds the same optional spinner dialog. The dialog is shown in onPreExecute
 * after the listener's onTaskStart, and dismissed in onPostExecute after the running-task key is
 * cleared and onTaskEnd is called. The constructors take an Activity, so finish, which runs when
 * the dialog is cancelled, closes that Activity.
 */
package com.ixvenia.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 添加dialog的Task
 * 
 */
public class Task extends BaseTask {
	protected ProgressDialog mProgressDialog;
	String mDialogmsg = "正在打开...";
	protected boolean mDialogShow = false;

	public Task(Activity ctx) {
		super(ctx);
	}

	/* @param show def false */
	public Task(Activity ctx, boolean show) {
		super(ctx);
		mDialogShow = show;
	}

	public Task setDialog(boolean show, String msg) {
		mDialogShow = show;
		if (msg != null)
			mDialogmsg = msg;
		return this;
	}

	public void showDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							// Cancelling dismisses the dialog and closes the Activity but leaves
							// the background work running; the task's key stays registered until
							// onPostExecute.
							Task.this.finish();
						}
					});
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(mDialogmsg);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setIndeterminate(true);
		}
		mProgressDialog.show();
	}

	public void closeDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected void finish() {
		super.finish();
		closeDialog();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mDialogShow) {
			showDialog();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		closeDialog();
	}

}

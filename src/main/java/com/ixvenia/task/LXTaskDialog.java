/*
 * LXTask that can show a cancelable spinner ProgressDialog while the task runs, and swaps its
 * registered views around the load. onPreExecute shows the loading views and, if enabled, the
 * dialog; onPostExecute restores the views and dismisses the dialog. Cancelling the dialog runs
 * finish, which closes an Activity context and dismisses the dialog but does not cancel the task
 * itself.
 */
package com.ixvenia.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 添加dialog的Task
 * 
 */
public class LXTaskDialog extends LXTask {
	protected ProgressDialog mProgressDialog;
	protected boolean mDialogShow = false;
	String mDialogmsg = "正在打开...";

	public LXTaskDialog(Context context) {
		super(context);
	}

	/* @param show def false */
	public LXTaskDialog(Context context, boolean show) {
		super(context);
		mDialogShow = show;
	}

	/**
	 * A null msg keeps the current message. The setting only has an effect before onPreExecute,
	 * because the dialog text is fixed when the dialog is first built.
	 */
	public LXTaskDialog setDialog(boolean show, String msg) {
		mDialogShow = show;
		if (msg != null)
			mDialogmsg = msg;
		return this;
	}

	public void showDialog() {
		// The dialog is built once and reused until closeDialog clears it. The Cancel button and
		// the back key both end up in onCancel.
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
							LXTaskDialog.this.finish();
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
		// The reference is dropped only while the dialog is showing, so a dialog that was built
		// but is hidden stays cached.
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
		super.switchShowView(true);
		if (mDialogShow) {
			showDialog();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.switchShowView(false);
		closeDialog();
	}

	@Override
	protected String doInBackground(String... params) {
		return null;
	}

}

/*
 * Builds a centered footer row with a small spinner and a label, and switches it between an idle
 * state and a loading state. showRotateIcon shows the spinner, sets TEXT_LOADING and disables the
 * row. hideRotateIcon hides the spinner, restores the label kept in the text view's tag and
 * enables the row again.
 */
package com.ixvenia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvenia.config.Resources;
import com.ixvenia.utils.ViewHelper;

public class LoadMoreFooter extends LinearLayout {

	
	private final String TEXT_SHOW = "查看更多";
	private final String TEXT_LOADING = "正在加载";
	public ProgressBar mProgressBar;
	public TextView mTextViewload;
	
	public LoadMoreFooter(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmallInverse);
		mProgressBar.setLayoutParams(params);
		mProgressBar.setVisibility(View.GONE);
		mProgressBar.setPadding(0, 0, 4, 0);
		
		mTextViewload = new TextView(getContext());
		mTextViewload.setLayoutParams(params);
		mTextViewload.setGravity(Gravity.CENTER);
		mTextViewload.setTextColor(0xFF144860);
		mTextViewload.setText(TEXT_SHOW);
		// The tag keeps the idle label, so hideRotateIcon can put it back after the loading text
		// has replaced it.
		mTextViewload.setTag(mTextViewload.getText());
		mTextViewload.setTextSize(15.0f);

		int id = ViewHelper.getResourceId(getContext(), Resources.list_item_selecte);
		int defaultid = ViewHelper.getResourceId(getContext(), Resources.list_item_default);
		Drawable d = ViewHelper.getDrawable(getContext(), id, defaultid);
		
		setBackgroundDrawable(d);
		addView(mProgressBar);
		addView(mTextViewload);
		
		// footer最小高度65dp
		setMinimumHeight((int) ViewHelper.getDimension(getContext(), 65.0f));
	}
	
	public void showRotateIcon() {
		mProgressBar.setVisibility(View.VISIBLE);
		mTextViewload.setText(TEXT_LOADING);
		// A disabled view does not perform clicks, so the footer's click listener does not fire
		// again while loading.
		setEnabled(false);
	}

	public void hideRotateIcon() {
		mProgressBar.setVisibility(View.GONE);
		mTextViewload.setText((CharSequence) mTextViewload.getTag());
		setEnabled(true);
	}

	public void setFooterViewVisible(boolean isFooterShow) {
		// Changes visibility only; it does not attach the footer to a list or detach it from one.
		if (isFooterShow)
			setVisibility(View.VISIBLE);
		else
			setVisibility(View.GONE);
	}
}

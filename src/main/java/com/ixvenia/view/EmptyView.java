/*
 * A centred placeholder with a small spinner and one text line, switched between three states by
 * changeState. The click listener is always attached but only calls onFresh while the state is
 * ERROR. Taps while loading or empty do nothing.
 */
package com.ixvenia.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * What a list shows while it has no rows: loading, an error to tap for a retry, or empty.
 */
public class EmptyView extends LinearLayout {

	public enum State {
		LOADING, ERROR, EMPTY
	}

	public interface OnFreshListener {
		void onFresh();
	}

	private final String TEXT_LOADING = "正在加载";
	private final String TEXT_ERROR = "加载失败，点击刷新";
	private final String TEXT_EMPTY = "暂无数据";

	public ProgressBar mProgressBar;
	public TextView mTextView;
	private State mState = State.EMPTY;
	private OnFreshListener mFreshListener;

	public EmptyView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// progressBarStyleSmall is passed as the default style attribute to get the small spinner.
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mTextView = new TextView(context);
		mTextView.setTextColor(0xFF144860);
		mTextView.setTextSize(15.0f);
		addView(mProgressBar);
		addView(mTextView);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mState == State.ERROR && mFreshListener != null) {
					mFreshListener.onFresh();
				}
			}
		});
		// Starts as EMPTY, which hides the spinner and shows the no-data text.
		changeState(State.EMPTY);
	}

	public void changeState(State state) {
		mState = state;
		// The spinner shows only in LOADING; GONE takes it out of the layout, so the text stays
		// centred on its own.
		mProgressBar.setVisibility(state == State.LOADING ? View.VISIBLE : View.GONE);
		if (state == State.LOADING) {
			mTextView.setText(TEXT_LOADING);
		} else if (state == State.ERROR) {
			mTextView.setText(TEXT_ERROR);
		} else {
			mTextView.setText(TEXT_EMPTY);
		}
	}

	public void setFreshListener(OnFreshListener listener) {
		mFreshListener = listener;
	}
}

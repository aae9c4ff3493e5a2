/*
 * Builds a horizontal title bar in code with three parts. On the left is a button in a
 * wrap-content container. In the middle is a button in a weight-1 container that takes the
 * leftover width. On the right, a FrameLayout stacks a button over a small centered progress
 * spinner. The setters push text, size, color and background changes to all three buttons, and
 * showProgress and hideProgress swap the right button and the spinner.
 */
package com.ixvenia.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvenia.config.Resources;
import com.ixvenia.utils.ViewHelper;

public class TitleBar extends LinearLayout {
	public FrameLayout mRightFl;// 右侧FrameLayout,定制进度
	public Button mButtonLeft;// 左边按钮
	public Button mButtonCenter;// 中间按钮
	public Button mButtonRight;// 右边按钮
	public LinearLayout mLeftLl;// 左边父控件
	public LinearLayout mCenterLl;// 中间父控件
	public ProgressBar mProgressBar;// 右边进度条

	private ColorStateList mTextColor;
	private float mTextSize;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// These defaults must be set before initChildrenViews, which reads them as fallbacks.
		mTextColor = ColorStateList.valueOf(Color.WHITE);
		mTextSize = 16f;

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(ViewHelper.getResourceId(getContext(), Resources.titlebar_bg));
		initChildrenViews();
	}

	/**
	 * 初始化视图
	 */
	void initChildrenViews() {
		Context context = getContext();
		// 左按钮
		mLeftLl = new LinearLayout(context);
		mLeftLl.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mLeftLl.setGravity(Gravity.CENTER);
		mButtonLeft = new Button(context);
		mButtonLeft.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// A named color resource overrides the default for this button; the code treats an id
		// above zero as found and otherwise uses white.
		int colorResId = ViewHelper.getResourceId(context, "title_bar_c_left", "color");
		if (colorResId > 0) {
			mButtonLeft.setTextColor(context.getResources().getColor(colorResId));
		} else {
			mButtonLeft.setTextColor(mTextColor);
		}
		mButtonLeft.setTextSize(mTextSize);
		// Resource id 0 removes the button's default background so only its text shows.
		mButtonLeft.setBackgroundResource(0);
		mLeftLl.addView(mButtonLeft);

		// 中按钮
		mCenterLl = new LinearLayout(context);
		// The weight of 1 lets this container fill whatever width the two side containers leave,
		// so the center button is centered in that space.
		mCenterLl.setLayoutParams(ViewHelper.getLLParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
		mCenterLl.setGravity(Gravity.CENTER);

		mButtonCenter = new Button(context);
		mButtonCenter.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		colorResId = ViewHelper.getResourceId(context, "title_bar_c_center", "color");
		if (colorResId > 0) {
			mButtonCenter.setTextColor(context.getResources().getColor(colorResId));
		} else {
			mButtonCenter.setTextColor(mTextColor);
		}
		mButtonCenter.setTextSize(mTextSize);
		mButtonCenter.setBackgroundResource(0);
		mCenterLl.addView(mButtonCenter);

		// 右按钮
		mRightFl = new FrameLayout(context);
		mRightFl.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mButtonRight = new Button(context);
		// FrameLayout params are used because this button's parent is mRightFl, not the bar
		// itself.
		mButtonRight.setLayoutParams(ViewHelper.getFLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		colorResId = ViewHelper.getResourceId(context, "title_bar_c_right", "color");
		if (colorResId > 0) {
			mButtonRight.setTextColor(context.getResources().getColor(colorResId));
		} else {
			mButtonRight.setTextColor(mTextColor);
		}
		mButtonRight.setTextSize(mTextSize);
		mButtonRight.setBackgroundResource(0);
		mRightFl.addView(mButtonRight);

		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setLayoutParams(ViewHelper.getFLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// INVISIBLE rather than GONE keeps the spinner in measurement, so the right container is
		// sized for both the button and the spinner.
		mProgressBar.setVisibility(View.INVISIBLE);
		mRightFl.addView(mProgressBar);

		addView(mLeftLl);
		addView(mCenterLl);
		addView(mRightFl);
	}

	void setText(TextView view, CharSequence text) {
		// Null leaves the current text in place, so a caller can pass null for any button it does
		// not want to change.
		if (text != null)
			view.setText(text);
	}

	/**
	 * 设置按钮背景
	 */
	public void setDrawables(int left, int center, int right) {
		// Any negative id skips that button, while 0 passes the check and clears that button's
		// background.
		if (left > -1)
			mButtonLeft.setBackgroundResource(left);
		if (center > -1)
			mButtonCenter.setBackgroundResource(center);
		if (right > -1)
			mButtonRight.setBackgroundResource(right);
	}

	/**
	 * 设置按钮背景
	 */
	public void setDrawables(StateListDrawable left, StateListDrawable center, StateListDrawable right) {
		// A null drawable leaves that button's background unchanged.
		if (left != null)
			mButtonLeft.setBackgroundDrawable(left);
		if (center != null)
			mButtonCenter.setBackgroundDrawable(center);
		if (right != null)
			mButtonRight.setBackgroundDrawable(right);
	}

	/**
	 * 设置文字
	 */
	public void setText(CharSequence left, CharSequence center, CharSequence right) {
		setText(mButtonLeft, left);
		setText(mButtonCenter, center);
		setText(mButtonRight, right);
	}

	/**
	 * 设置字体大小
	 */
	public void setTextSize(float textSize) {
		// An equal size is skipped; otherwise all three buttons take the new size.
		if (this.mTextSize != textSize) {
			this.mTextSize = textSize;
			mButtonLeft.setTextSize(textSize);
			mButtonCenter.setTextSize(mTextSize);
			mButtonRight.setTextSize(mTextSize);
		}
	}

	/**
	 * 设置字体颜色
	 */
	public void setTextColor(int color) {
		setTextColor(ColorStateList.valueOf(color));
	}

	/**
	 * 设置字体颜色
	 */
	public void setTextColor(ColorStateList colorList) {
		// This also replaces any color taken from the title_bar_c_* resources during construction.
		this.mTextColor = colorList;
		mButtonLeft.setTextColor(mTextColor);
		mButtonCenter.setTextColor(mTextColor);
		mButtonRight.setTextColor(mTextColor);
	}

	/**
	 * 显示进度条（右边进度）
	 */
	public void showProgress() {
		// INVISIBLE keeps the right button's space, so the bar does not shift while the spinner
		// shows.
		mButtonRight.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgress() {
		mButtonRight.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
	}
	
	/**
	 *	判断是否在显示进度
	 */
	public boolean isProgress(){
		// This reads the spinner's own visibility, and mProgressBar is public, so changes made
		// outside showProgress and hideProgress also count.
		return mProgressBar.getVisibility() == View.VISIBLE;
	}
}

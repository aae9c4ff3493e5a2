/*
 * Builds a vertical item with a header row above a content text. The header holds a title, a copy
 * button and a download button. Both constructors call initView to create the children, and
 * setValue fills the title and content texts. The buttons are public fields so callers can attach
 * their own click handling.
 */
package com.ixvenia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenia.utils.ViewHelper;

public class WebItem extends LinearLayout {

	public TextView mTitleTv;
	public Button mCopyB;
	public TextView mContentTv;
	public Button mDownloadB;

	public WebItem(Context context) {
		super(context);
		initView();
	}

	public WebItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void initView() {
		setOrientation(VERTICAL);
		Context context = getContext();

		LinearLayout headLayout = new LinearLayout(context);
		addView(headLayout, ViewHelper.getLLParam(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mTitleTv = new TextView(context);
		mTitleTv.setTextColor(Color.BLACK);
		headLayout.addView(mTitleTv, ViewHelper.getLLParam(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mCopyB = new Button(context);
		mCopyB.setText("复制");
		LinearLayout.LayoutParams params = ViewHelper.getLLParam(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The float from ViewHelper.getDimension is truncated to whole pixels and applied to the
		// left and right margins, spacing this button from its neighbours.
		int margin_separate = (int) ViewHelper.getDimension(context, 3.0f);
		params.setMargins(margin_separate, 0, margin_separate, 0);
		headLayout.addView(mCopyB, params);

		mDownloadB = new Button(context);
		mDownloadB.setText("下载");
		LinearLayout.LayoutParams param = ViewHelper.getLLParam(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin_separate1 = (int) ViewHelper.getDimension(context, 3.0f);
		param.setMargins(margin_separate1, 0, margin_separate1, 0);
		headLayout.addView(mDownloadB, param);

		mContentTv = new TextView(context);
		mContentTv.setTextColor(Color.BLACK);
		addView(mContentTv, ViewHelper.getLLParam(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// GONE takes no space, so the header shows only the title and the copy button until a
		// caller makes the download button visible.
		mDownloadB.setVisibility(View.GONE);
	}

	public void setValue(String title, String content) {
		mTitleTv.setText(title);
		mContentTv.setText(content);
	}
}

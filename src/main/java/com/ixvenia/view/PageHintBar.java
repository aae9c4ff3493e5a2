/*
 * Shows one image per page in a centered row and marks the current page by giving its image the
 * active picture while the others keep the normal one. The pictures come from setChildResources or
 * setChildDrawable and reach only images created or relit afterwards. setLightUp takes 1-based
 * pages; lightUp and getCurPage use 0-based indices.
 */
package com.ixvenia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/***
 * A page hint bar, contain current page hint and total page hint
 * 
 */
public class PageHintBar extends LinearLayout {

	private ImageView mImageViews[];
	private int[] mBgIds;
	private Drawable[] mBgdraws;
	private int mTotalPages;
	private int mCurPage;

	public PageHintBar(Context context) {
		this(context, null);
	}

	public PageHintBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		mCurPage = -1;
	}

	public void setTotalPages(int pages) {
		mTotalPages = pages;
		// Resetting mCurPage before lightUp(0) keeps the same-page check from skipping the first
		// highlight.
		mImageViews = new ImageView[pages];
		mCurPage = -1;
		removeAllViews();

		for (int i = 0; i < mTotalPages; i++) {
			mImageViews[i] = creatDoc();
			addView(mImageViews[i]);
		}

		lightUp(0);
	}

	/**
	 * 设置子控件的背景
	 */
	public void setChildResources(int activeId, int nomalId) {
		mBgIds = new int[2];
		mBgIds[0] = nomalId;
		mBgIds[1] = activeId;
	}
	
	/**
	 * 设置子控件的背景
	 */
	public void setChildDrawable(Drawable activeDra, Drawable nomalDra) {
		mBgdraws = new Drawable[2];
		mBgdraws[0] = nomalDra;
		mBgdraws[1] = activeDra;
	}
	

	public ImageView creatDoc() {
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER);
		iv.setFocusable(false);
		setImageSrc(iv, 0);
		return iv;
	}

	void setImageSrc(ImageView iv, int index) {
		// Index 0 is the normal picture and 1 the active one. When both arrays are set, the
		// drawable is applied last and is the one shown.
		if (mBgIds != null)
			iv.setImageResource(mBgIds[index]);
		
		if (mBgdraws != null)
			iv.setImageDrawable(mBgdraws[index]);
	}

	public void setLightUp(int num) {
		// Out-of-range pages are ignored; with 5 pages, setLightUp(5) lights index 4.
		if (num < 1 || num > mTotalPages) {
			return;
		}
		lightUp(num - 1);
	}

	void lightUp(int num) {
		if (mCurPage == num) {
			return;
		}

		setImageSrc(mImageViews[num], 1);
		if (mCurPage >= 0) {
			setImageSrc(mImageViews[mCurPage], 0);
		}
		mCurPage = num;
	}

	public int getCurPage() {
		return mCurPage;
	}

	public int getTotalPage() {
		return mTotalPages;
	}
}

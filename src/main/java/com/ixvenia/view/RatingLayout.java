/*
 * Shows a horizontal row of star images in which the first mStep stars use the selected drawable
 * and the rest use the not-selected one. init discards and rebuilds the children for mStarNum,
 * changeSteps only swaps images on the existing children, and changeListener sets whether stars
 * can be tapped. A tap sets the rating to the tapped star's position.
 */
package com.ixvenia.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvenia.utils.ViewHelper;

public class RatingLayout extends LinearLayout {

	/**
	 * Index 0 holds the not-selected drawable and index 1 the selected one; both are null until
	 * setImageDrawable or setImageResources runs.
	 */
	private Drawable[] mDrawables;
	private boolean mIndicator; // 是否是指示器，设置为true不能设置分数
	private int mStarNum; // 整个rating星星颗数
	private int mStep; // 分数

	public RatingLayout(Context context) {
		this(context, null);
	}

	public RatingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mDrawables = new Drawable[2];
		mIndicator = true;
		mStarNum = 5;
		mStep = 1;
		init();
	}
	
	private void init(){
		removeAllViews();
		for(int i=0; i<mStarNum; i++){
			// With mStep 1 and five stars, child 0 gets the selected drawable and children 1 to 4
			// get the not-selected one.
			ImageView item = createItem(i, i<mStep?mDrawables[1]:mDrawables[0]);
			addView(item,ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		
		// The children are new, so the current indicator mode has to be applied to them again.
		changeListener();
	}

	private ImageView createItem(int index, Drawable drawable){
		ImageView item = new ImageView(getContext());
		item.setScaleType(ImageView.ScaleType.CENTER);
		item.setBackgroundResource(0);
		item.setImageDrawable(drawable);
		// The id is the star's zero-based position, which the click handler reads back to derive
		// the rating.
		item.setId(index);
		return item;
	}
	
	/**
	 * 最多5颗星(默认5颗星)
	 */
	public void setNumStars(int num) {
		// An unchanged count skips the rebuild; a new count recreates every star using the current
		// mStep.
		if (mStarNum != num) {
			mStarNum = num;
			init();
		}
	}
	
	public void setImageResources(int notSelectedId, int selectedId) {
    	Resources r = this.getResources();
    	setImageDrawable(r.getDrawable(notSelectedId), r.getDrawable(selectedId));
    }

	/**
	 *	设置5颗星中那几颗星星亮起
	 */
	public void setRating(int step) {
		// No clamping: a value at or above the star count lights every star, and zero or a
		// negative value lights none.
		mStep = step;
		changeSteps();
	}
	
	public int getRationg(){
		return mStep;
	}

	/**
	 * 设置只用于查看（无法点击设置）
	 */
	public void setIndicator(boolean indicator) {
		if (mIndicator != indicator) {
			mIndicator = indicator;
			changeListener();
		}
	}

	public void setImageDrawable(Drawable notSelected, Drawable selected) {
		mDrawables[0] = notSelected;
		// Only stores the pair; existing stars keep their old images until setRating or a rebuild
		// in setNumStars.
		mDrawables[1] = selected;
	}

	private void changeSteps() {
		int num = getChildCount();
		for (int i = 0; i < num; i++) {
			ImageView item = (ImageView)getChildAt(i);
			item.setImageDrawable(i<mStep?mDrawables[1]:mDrawables[0]);
		}
	}

	private void changeListener() {
		int num = getChildCount();
		for (int i = 0; i < num; i++) {
			ImageView item = (ImageView)getChildAt(i);
			// Clickability should equal !mIndicator, so it is flipped only when it is out of step.
			if(item.isClickable() == mIndicator){
				item.setClickable(!mIndicator);
			}
			if(!mIndicator){
				item.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The id is zero-based, so tapping id 2 gives rating 3, capped at
						// mStarNum.
						setRating(Math.min(v.getId()+1, mStarNum));
					}
				});
			}	
		}
	}
}

/*
 * Lays out child views, mostly Buttons built from label arrays, in one horizontal row. Each
 * visible child gets either an equal share of the width or its own measured width. onMeasure makes
 * that choice per child and stores it in LayoutParams.measureMode, which onLayout reads, so layout
 * relies on the measure pass before it. GONE children are skipped throughout, and selection and
 * click positions count only non-GONE children. The selected item is marked by disabling it and
 * re-enabling the one selected before, which mPreView holds.
 */
package com.ixvenia.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixvenia.utils.ViewHelper;

/**
 * 菜单栏
 * 
 */
public class MenuBar extends ViewGroup {

	/** 记录上次选择的菜单 */
	private View mPreView;

	/** 默认选中位置 */
	private int mDefaultIndex = -1;

	/** 菜单文字颜色 */
	private ColorStateList mColor = ColorStateList.valueOf(Color.WHITE);

	public MenuBar(Context context) {
		this(context, null);
	}

	public MenuBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MenuBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置默认选择位置
	 *
	 * @param index
	 */
	public void setDefaultView(int index) {
		// Kept so setAdapter can reselect it after rebuilding the buttons. It is applied at once
		// only if visible children already exist.
		mDefaultIndex = index;
		if (getVisibleChildCount() > 0)
			setClickedView(index);
	}

	/**
	 * 设置菜单颜色
	 * 
	 * @param color
	 *            颜色
	 */
	public void setColor(int color) {
		// Only buttons created after this call use the new color.
		mColor = ColorStateList.valueOf(color);
	}

	/**
	 * 设置菜单颜色
	 * 
	 * @param color
	 *            颜色
	 */
	public void setColor(ColorStateList color) {
		mColor = color;
	}

	public void setClickedView(View v) {
		// Views that are not direct children are ignored. Both overloads share mPreView, so at
		// most one child is left disabled by them.
		if (v == null || v.getParent() != this) {
			return;
		}

		if (mPreView != null)
			mPreView.setEnabled(true);

		v.setEnabled(false);
		mPreView = v;
	}

	public void setClickedView(int position) {
		// The position counts only visible children: with children A, B (GONE) and C, position 1
		// selects C.
		if (position < 0 || position >= getVisibleChildCount()) {
			return;
		}

		View v = getVisibleChildAt(position);
		if (v == null) {
			return;
		}

		if (mPreView != null)
			mPreView.setEnabled(true);

		v.setEnabled(false);
		mPreView = v;
	}

	private AdapterView.OnItemClickListener mListener;

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListener = listener;
	}

	/**
	 *
	 * @param lables
	 *            菜单标签文字
	 */
	public void setAdapter(String[] lables) {
		setAdapter(lables, -1, false, true);
	}

	/**
	 * 
	 * @param lables
	 *            菜单标签文字
	 * @param resId
	 *            背景drawable
	 */
	public void setAdapter(String[] lables, int resId) {
		setAdapter(lables, resId, false, true);
	}

	/**
	 * 
	 * @param lables
	 *            菜单标签文字
	 * @param resId
	 *            背景drawable
	 * @param needClear
	 *            是否保留旧的菜单
	 */
	public void setAdapter(String[] lables, int resId, boolean needClear) {
		setAdapter(lables, resId, needClear, true);
	}

	/**
	 * 
	 * @param lables
	 *            菜单标签文字
	 * @param resId
	 *            背景drawable
	 * @param needClear
	 *            是否保留旧的菜单
	 * @param isMatchParent
	 *            是否MATCH_PARENT,否则,WRAP_CONTENT
	 */
	public void setAdapter(String[] lables, int resId, boolean needClear, boolean isMatchParent) {

		// When needClear is false, as in the shorter overloads, all existing children are removed
		// first. When it is true, the new buttons are appended after the existing ones.
		if (!needClear)
			removeAllViews();

		if (lables == null || lables.length == 0) {
			return;
		}

		for (String s : lables) {
			addView(s, resId, isMatchParent);
		}

		// Each rebuild reapplies the default index against the new visible children.
		if (mDefaultIndex != -1) {
			setClickedView(mDefaultIndex);
		}
	}

	/**
	 * addView(b) reaches the overridden addView below, so every button gets the click listener.
	 * Its params, unless they already are MenuBar.LayoutParams, are converted by
	 * generateLayoutParams.
	 */
	void addView(String s, int resId, boolean isMatchParent) {
		Button b = new Button(getContext());
		b.setTextColor(mColor);
		// MATCH_PARENT gets an exact equal share in onMeasure. WRAP_CONTENT gets an equal slot
		// only under an EXACTLY width spec.
		int width = isMatchParent ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
		b.setLayoutParams(ViewHelper.getMLParam(width, LayoutParams.WRAP_CONTENT));
		b.setText(s);
		if (resId != -1)
			b.setBackgroundResource(resId);
		addView(b);
	}

	public void addView(int drawable, int itemWidth, String title) {
		Button view = new Button(getContext());
		view.setText(title);
		view.setTextColor(mColor);
		view.setBackgroundResource(drawable);
		// A fixed itemWidth is measured exactly and placed at its own size; index -1 appends.
		addView(view, -1, ViewHelper.getVGParam(itemWidth, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		// Every added child is made clickable and its click listener is replaced, so a listener
		// set on it earlier is lost. A click reports a null parent, the child's visible position,
		// and the visible child count as the id argument.
		super.addView(child, index, params);

		if (!child.isClickable()) {
			child.setClickable(true);
		}

		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(null, v, getVisibleChildPosition(v), getVisibleChildCount());
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int visiCount = getVisibleChildCount();
		if (visiCount == 0) {
			return;
		}

		final int count = getChildCount();
		final int TLeft = getPaddingLeft();
		int y = getPaddingTop();
		// Children are centered vertically in the space inside the padding: with 100 px of space,
		// a 40 px child gets y 30 and bottom 70.
		final int childSpace = getBottom() - getTop() - getPaddingTop() - getPaddingBottom();

		final int parentWidth = getRight() - getLeft() - getPaddingLeft() - getPaddingRight();
		// Width of one even slot: 300 px across 3 visible children gives 100 px each.
		final int itemWidth = parentWidth / visiCount;
		for (int i = 0, tmpW = TLeft; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			int childW = child.getMeasuredWidth();
			int childH = child.getMeasuredHeight();
			LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
			y = getPaddingTop() + (childSpace - childH) / 2;
			int height = y + Math.min(childH, childSpace);
			final int childLeft;
			final int childRight;
			// An evenly measured child is centered in its slot: from tmpW 0 with a 100 px slot, a
			// 60 px child spans 20 to 80.
			if (layoutParams.measureMode == LayoutParams.MEASURE_BY_EVENLY) { // 将child放到中间
				childLeft = tmpW + (itemWidth - childW) / 2;
				childRight = childLeft + Math.min(itemWidth, childW);
			} else {
				childLeft = tmpW;
				childRight = childLeft + childW;
			}

			child.layout(childLeft, y, childRight, height);
			// For even children this moves tmpW exactly one slot further (to 100 in the example).
			// Self-sized children advance by their own width with no gap.
			if (layoutParams.measureMode == LayoutParams.MEASURE_BY_EVENLY)
				tmpW = childLeft + itemWidth - (itemWidth - childW) / 2;
			else
				tmpW += childW;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measurement will ultimately be computing these values.
		int maxHeight = 0;
		int widthSize = 0;

		int containWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int containMode = MeasureSpec.getMode(widthMeasureSpec);
		int containHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		// Iterate through all children, measuring them and computing our
		// dimensions
		// from their size.
		final int count = getChildCount();
		final int visibleChildCount = getVisibleChildCount();// 非GONE的
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

			widthSize += measureOneChild(containMode, containWidth, visibleChildCount, containHeight, child, layoutParams);

			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}

		// Add vertical padding
		maxHeight += getPaddingTop() + getPaddingBottom();

		// Report our final dimensions.
		setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Any other params type is replaced through generateLayoutParams, which keeps only width
		// and height, so margins are dropped.
		return p instanceof LayoutParams;
	}

	// Override to allow type-checking of LayoutParams.
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	/**
	 * Holds, for each child, the width mode that onMeasure chose. onLayout reads it to decide
	 * whether to center the child in an even slot.
	 */
	public static class LayoutParams extends MarginLayoutParams {

		/** 均分 */
		private static final int MEASURE_BY_EVENLY = 0;
		/** 按自身大小 */
		private static final int MEASURE_BY_WEIGHT = 1;

		// 需要保存变量,因为需要根据可视child的数量,对此字段进行使用
		int measureMode;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			measureMode = MEASURE_BY_EVENLY;
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source.width, source.height);
			// 默认
			measureMode = MEASURE_BY_EVENLY;
		}
	}

	/**
	 * Returns the width this child adds to the row total: the full slot in the two even cases, and
	 * the measured width otherwise.
	 */
	int measureOneChild(int containerWidthMode, int conainerWidth, int visiCount, int containerHeight, View child, LayoutParams layoutParams) {
		final int childWidth, childHeight;
		// WRAP_CONTENT lets the child be at most the container height. Any other height, fixed
		// sizes included, is forced to exactly the container height.
		childHeight = MeasureSpec.makeMeasureSpec(containerHeight, layoutParams.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
		// Each pass decides the mode anew, so a child self-sized in an earlier pass can be evened.
		layoutParams.measureMode = LayoutParams.MEASURE_BY_EVENLY;

		if (layoutParams.width == LayoutParams.MATCH_PARENT) { // 均分,最后一个不均分会造成最后一个剩余一段的空间,还不如均分给所有child
			// 301 px across 3 children gives 100 each, and the one remaining pixel stays unused.
			childWidth = conainerWidth / visiCount;
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), childHeight);
			return childWidth;
		} else if (layoutParams.width == LayoutParams.WRAP_CONTENT) {
			// Menubar是一个加强版的LinearLayout,其各子view的宽度可根据自身大小或者是均分,从而充满全屏
			if (containerWidthMode == MeasureSpec.EXACTLY) { // 均分
				// The child may be narrower than its slot, but it still counts as a full slot and
				// onLayout centers it there.
				childWidth = conainerWidth / visiCount;
				child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST), childHeight);
				return childWidth;
			} else { // 自身大小
				// Without an exact parent width, the child sizes itself up to the whole container
				// width and is placed at that width.
				child.measure(MeasureSpec.makeMeasureSpec(conainerWidth, MeasureSpec.AT_MOST), childHeight);
				layoutParams.measureMode = LayoutParams.MEASURE_BY_WEIGHT;
			}
		} else {
			// A fixed pixel width is measured exactly, and the child is laid out at that width,
			// not in an even slot.
			child.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY), childHeight);
			layoutParams.measureMode = LayoutParams.MEASURE_BY_WEIGHT;
		}
		return child.getMeasuredWidth();
	}

	int getVisibleChildCount() {
		int visiChildCount = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			visiChildCount++;
		}

		return visiChildCount;
	}

	/**
	 * 获取可视viewgroup第index项
	 * 
	 * @param index
	 */
	View getVisibleChildAt(int index) {

		// Returns null for a negative index or for one at or beyond the visible count.
		int visiChildCount = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			if (visiChildCount == index) {
				return child;
			} else {
				visiChildCount++;
			}
		}

		return null;
	}

	/**
	 * 获取View在可视Child中的位置
	 * 
	 * @param view
	 */
	int getVisibleChildPosition(View view) {

		// Returns -1 for null, for a view of another parent, and for a child that is GONE.
		if (view == null || view.getParent() != this) {
			return -1;
		}

		int visiChildCount = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			if (child == view) {
				return visiChildCount;
			} else {
				visiChildCount++;
			}
		}

		return -1;
	}
}

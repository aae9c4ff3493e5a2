/*
 * Feeds a list with rows built by ItemHintView, each showing a left icon, a center text, a right
 * text and a right icon taken from parallel arrays by row position. The row count is the length of
 * the center-text array, so any other array with more than one entry must be at least that long. A
 * null array hides its view, and a one-element icon array gives every row the same image.
 */
package com.ixvenia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvenia.view.ItemHintView;

public class ItemHintMoreAdapter extends BaseAdapter {
	
	protected String[] mInfoCenter, mInfoRight;
	protected int[] mIconLeftRes, mIconRightRes;
	protected Context mContext;
	
	/**
	 * @param mIconLeftRes
	 * @param mInfoCenter		- 必须设置
	 * @param mInfoRight
	 * @param mIconRightRes
	 */
	public ItemHintMoreAdapter(Context context, int[] mIconLeftRes, String[] mInfoCenter, String[] mInfoRight, int[] mIconRightRes) {
		this.mIconLeftRes = mIconLeftRes;
		this.mInfoCenter = mInfoCenter;
		this.mInfoRight = mInfoRight;
		this.mIconRightRes = mIconRightRes;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		// A null mInfoCenter throws here, because the constructor does not check it.
		return mInfoCenter.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHintView IHView = ItemHintView.transForm(mContext, convertView);
		
		// Visibility and shared single icons are set only when a fresh row is made; recycled rows
		// keep that setup, which stays correct as long as the arrays are not replaced.
		if(convertView == null) {
			if(null == mIconLeftRes){
				IHView.mIcon.setVisibility(View.GONE);
			}else if( 1 == mIconLeftRes.length){
				IHView.mIcon.setImageResource(mIconLeftRes[0]);
			}else{
				IHView.mIcon.setVisibility(View.VISIBLE);
			}
			
			if(null == mIconRightRes){
				IHView.mIconB.setVisibility(View.GONE);
			}else if( 1 == mIconRightRes.length){
				IHView.mIconB.setImageResource(mIconRightRes[0]);
			}else {
				IHView.mIconB.setVisibility(View.VISIBLE);
			}
			
			if(null == mInfoRight){
				IHView.mInfoB.setVisibility(View.GONE);
			}
		}
		
		// Per-row icons are used only for arrays longer than one, e.g. three icons for three rows
		// give row 2 the image mIconLeftRes[2].
		if(null != mIconLeftRes && 1 < mIconLeftRes.length){
			IHView.mIcon.setImageResource(mIconLeftRes[position]);
		}
		IHView.mInfo.setText(mInfoCenter[position]);
		if(null != mInfoRight){
			IHView.mInfoB.setText(mInfoRight[position]);
		}
		if(null != mIconRightRes && 1 < mIconRightRes.length){
			IHView.mIconB.setImageResource(mIconRightRes[position]);
		}
		return IHView;
	}
}

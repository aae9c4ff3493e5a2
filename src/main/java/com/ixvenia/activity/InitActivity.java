/*
 * Gives a bare activity whose root is a full-size LinearLayout, plus a static hook that passes a
 * folder name to BasePath.init.
 */
package com.ixvenia.activity;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.ixvenia.config.BasePath;
import com.ixvenia.utils.ViewHelper;

/**
 * 基础类
 */
public class InitActivity extends baseActivity{
	
	protected LinearLayout mRootView = null;
	
	boolean isExit = false;
	
	@Override
	public void createView() {
		mRootView = new LinearLayout(mSelf);
		mRootView.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setContentView(mRootView);
	}
	
	@Override
	public void exec() {
		super.exec();
	}
	
	public void setBackgroundRes(int res){
		mRootView.setBackgroundResource(res);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume only sets the flag; any later resume finishes the activity, so coming
		// back to it closes it.
		if(!isExit){
			isExit = true;
		}else {
			finish();
		}
	}
	
	public static void softInit(Context context, String folderName){
		BasePath.init(context, folderName);
	}
}

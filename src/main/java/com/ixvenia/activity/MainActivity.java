/*
 * Builds a vertical screen of a title bar, a top container, a weighted main container and a bottom
 * container, and gives the root a background looked up from Resources.background. Subclasses fill
 * the public containers, and setBackground can replace the background later.
 */
package com.ixvenia.activity;

import android.widget.LinearLayout;

import com.ixvenia.config.Resources;
import com.ixvenia.utils.ViewHelper;
import com.ixvenia.view.TitleBar;

/**
 * 格式项
 */
public class MainActivity extends baseActivity {

	protected LinearLayout mRootView = null;
	/**
	 * 标题栏
	 */
	protected TitleBar mTitle = null;
	/**
	 * 上部容器
	 */
	public LinearLayout mTopContainer = null;
	/**
	 * 中间容器
	 */
	public LinearLayout mMainContainer = null;
	/**
	 * 下方容器
	 */
	public LinearLayout mBottomContainer = null;

	@Override
	public void createView() {
		mRootView = new LinearLayout(mSelf);
		mTitle = new TitleBar(mSelf);
		mTopContainer = new LinearLayout(mSelf);
		mMainContainer = new LinearLayout(mSelf);
		mBottomContainer = new LinearLayout(mSelf);

		// -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
		mRootView.setLayoutParams(ViewHelper.getVGParam(-1, -1));
		mRootView.setOrientation(LinearLayout.VERTICAL);

		mTitle.setLayoutParams(ViewHelper.getLLParam(-1, -2));
		mTopContainer.setLayoutParams(ViewHelper.getLLParam(-1, -2));
		// Weight 1 lets the main container take whatever height the title, top and bottom
		// containers leave.
		mMainContainer.setLayoutParams(ViewHelper.getLLParam(-1, -1, 1f));
		mMainContainer.setBackgroundResource(0);

		mBottomContainer.setLayoutParams(ViewHelper.getLLParam(-1, -2)); 
		mRootView.addView(mTitle);
		mRootView.addView(mTopContainer);
		mRootView.addView(mMainContainer);
		mRootView.addView(mBottomContainer);

		setContentView(mRootView);
		
		// The resource id is looked up by name through ViewHelper and applied after the view is
		// set.
		mRootView.setBackgroundResource(ViewHelper.getResourceId(mSelf, Resources.background));
	}
	
	protected void setBackground(int res){
		mRootView.setBackgroundResource(res);
	}
}

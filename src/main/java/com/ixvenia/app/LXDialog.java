/*
 * Dialog without a title bar that closes on an outside touch and keeps its window and layout
 * attributes so callers can adjust position, gravity, size, animation, dim and transparency.
 * InitWindow runs from both constructors and must precede the other setters, which use the saved
 * window and attributes.
 */
package com.ixvenia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/****************************************************************************
 * 
 * 模态对话框窗口
 * 
 *******************/

public class LXDialog extends Dialog {

	Window window;
	WindowManager.LayoutParams lp;
	
	/**
	 * 继承父类 
	 * @param activity
	 */
	public LXDialog(Activity activity) {
		super(activity,android.R.style.Theme_Dialog);
		// requestWindowFeature must run before content is set, which calling it from the
		// constructor ensures.
		InitWindow();
	}
	public LXDialog(Context ctx, int resid) {
		super(ctx, resid);		
		InitWindow();
	}
	
	public void InitWindow(){
		
		this.setCanceledOnTouchOutside(true);
     	// 无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
        // 取得对话框的window及布局属性
		window = this.getWindow();
		lp = window.getAttributes();
	}
	/**
	 * 显示位置
	 */
	public void ShowPosition(int x,int y){	
		// x and y are offsets from the edge chosen by gravity, e.g. Gravity.TOP|Gravity.LEFT with
		// 20, 40 places the window 20 px right and 40 px down; the value goes into the attributes
		// object from getAttributes.
		lp.x = x;
		lp.y = y;
	}
	
	/**
	 * 设置Gravity
	 * @param gravity		Gravity.LEFT 
	 */
	public void SetGravity(int gravity){	
		window.setGravity(gravity);
	}
	
	/**
	 * 设置窗口尺寸
	 * @param width		宽度
	 * @param Height	高度
	 */
	public void SetLayout(int width,int Height){	
		window.setLayout(width, Height);
	}
	
	/**
	 * 设置窗口动画，开关的效果
	 * @param animationStyle
	 */
	public void SetWindowAnimations(int animationStyle){
		window.setWindowAnimations(animationStyle);
	}
	
	/**
	 * 设置窗体背后透明度
	 * @param amount
	 */
	public void SetAmount(float amount){

		// dimAmount runs from 0, no dimming, to 1, fully dark; alpha below likewise runs from 0,
		// transparent, to 1, opaque.
		lp.dimAmount = amount;
	}
	
	/**
    * 设置窗体透明度
     * @param amount
     */
    public void SetAlpha(float amount){
        lp.alpha = amount;
    }
	
}

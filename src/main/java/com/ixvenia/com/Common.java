package com.ixvenia.com;

import com.ixvenia.app.LXApplication;

/**
 * 设备信息
 *
 */
public class Common {
	/*
	 * 屏幕密度
	 */
	public static final float Density = LXApplication.getContext().getResources().getDisplayMetrics().density;
}

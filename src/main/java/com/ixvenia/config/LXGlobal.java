/*
 * Keeps orientation and auto-load-more in public static fields read through LXSetting, using the
 * same key strings as BaseGlobal. Init reads orientation first, then auto-load-more; before that
 * the fields keep their declared defaults.
 */
package com.ixvenia.config;

import com.ixvenia.data.LXSetting;

public class LXGlobal {

	static final String KEY_AUTO_LOADMORE_PREFERENCE = "auto_loadmore_preference";
	static final String KEY_ORIENTATION_PREFERENCE = "orienation_preference";
	/** 是否自动加载更多*/
	public static boolean IsAutoLoadMore = false;
	// 当前渠道key
	public static String ChannelKey = "";
	public static String KeyValue = "";
	// 竖屏 1 横屏 0 自动感应 -1
	public static int ScreenOrientation = -1;

	/** 初始化 */
	public static void Init() {
		InitScreenOrientation();
		InitAutoLoadMore();
	}

	/** 初始化屏幕方向 */
	public static void InitScreenOrientation() {
		int orientation = LXSetting.GetInt(KEY_ORIENTATION_PREFERENCE);
		SetScreenOrientation(orientation);
	}

	/** 设置屏幕方向 */
	public static void SetScreenOrientation(int orientation) {
		// Unlike BaseGlobal.setCustomOrientation, any value other than 1 or 2 resets the field to
		// -1 instead of leaving it unchanged.
		switch (orientation) {
			case 1 :
				// 竖屏
				ScreenOrientation = 1;
				break;
			case 2 :
				// 横屏
				ScreenOrientation = 0;
				break;
			default :
				// 自动感应
				ScreenOrientation = -1;
				break;
		}
	}

	/** 初始化是否自动加载更多 */
	public static void InitAutoLoadMore() {
		IsAutoLoadMore = LXSetting.GetBoolean(KEY_AUTO_LOADMORE_PREFERENCE);
	}
}

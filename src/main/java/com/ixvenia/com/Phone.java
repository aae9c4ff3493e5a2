/*
 * Device model, SDK and release strings read once from android.os.Build, plus an IMEI field for
 * other code to assign.
 */
package com.ixvenia.com;

/**
 * 手机设备信息
 *
 */
public class Phone {
    public static final String Model = android.os.Build.MODEL;//获取设备型号
	public static final String VsSDK = android.os.Build.VERSION.SDK;
	public static final String VsRelease = android.os.Build.VERSION.RELEASE;
	public static String IMEI = "";
}

/*
 * Exposes the package name, version name and version code as constants read once, when the class
 * is first loaded, through the context stored by LXApplication. The class must therefore not be
 * touched before LXApplication.onCreate has stored that context.
 */
package com.ixvenia.app;

import android.content.pm.PackageManager;

import com.ixvenia.utils.ULog;

public class LXApp {
	
	/**
	 * Declaration order matters: PackageName is set first because both version lookups pass it to
	 * getPackageInfo.
	 */
	public final static String PackageName = GetPackageName();
	public final static String VersionName = GetVersionName();
	public final static int VersionCode = GetVersionCode();
	
	public static String GetPackageName() {

		return LXApplication.getContext().getPackageName();
	}

	/**
	 * 返回当前版本名称
	 */
	public static String GetVersionName() {
		 
		try {
			return LXApplication.getContext().getPackageManager().getPackageInfo(PackageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			ULog.e("AppInfo GetVersionName error msg:" + e.toString());
			return "";
			
		}
	}

	/**
	 * 返回当前版本号
	 */
	public static int GetVersionCode() {
		 
		try {
			return LXApplication.getContext().getPackageManager().getPackageInfo(PackageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			ULog.e("AppInfo GetVersionCode error msg:" + e.toString());
			return 0;
		}
	}	
}

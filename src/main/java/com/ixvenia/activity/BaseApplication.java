/*
 * Sets up the process at startup: it stores the device id in Phone.IMEI when the phone-state
 * permission allows it, then initializes BaseGlobal with this application and starts ULog.
 */
package com.ixvenia.activity;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixvenia.com.Phone;
import com.ixvenia.config.BaseGlobal;
import com.ixvenia.utils.ULog;

public class BaseApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			Phone.IMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// Without the phone-state permission the id stays unknown.
		}
		// Runs whether or not the id lookup threw.
		BaseGlobal.init(this);
		ULog.Init();
	}
	
}

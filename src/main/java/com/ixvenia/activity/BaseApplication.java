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
		// Runs once per process before any activity. The device id is stored first, then globals
		// and logging are set up.
		Phone.IMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		BaseGlobal.init(this);
		ULog.Init();
	}
	
}

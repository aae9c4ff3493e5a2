/*
 * Base Application that stores itself as a static context, then fills global settings from the
 * device and from values its subclass must supply, and optionally installs the crash logger.
 * onCreate keeps a fixed order: context, device id, LXGlobal, ULog and LXPath setup, channel and
 * app keys, crash handler, then the subclass hook Init.
 */
package com.ixvenia.app;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.ixvenia.com.Phone;
import com.ixvenia.config.LXGlobal;
import com.ixvenia.config.LXPath;
import com.ixvenia.data.LXCache;
import com.ixvenia.utils.ULog;

/****************************************************************************
 * 
 * Application 上下文类
 * 
 *******************/

public abstract class LXApplication extends Application {

	public static LXCache Cache = new LXCache();

	private static LXApplication context;
	// 是否开启异常捕捉
	boolean IsRunExceptionCaught = false;

	public static LXApplication getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first because LXApp and other static helpers read getContext(), which returns null
		// until this line runs.
		context = this;

		try {
			Phone.IMEI = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// Without the phone-state permission the id stays unknown.
		}

		LXGlobal.Init();
		ULog.Init();
		// Runs before the crash handler is installed, because its saveLog builds file names from
		// LXPath.GetPathError().
		LXPath.Init(getExStoragePath());

		LXGlobal.ChannelKey = getChannelKey();
		LXGlobal.KeyValue = getKeyValue();

		// 是否开启异常捕捉
		IsRunExceptionCaught = getExceptionCaught();
		if (IsRunExceptionCaught) {
			new LXExceptioncatch(this).Run();
		}

		// Called last, so subclass code can rely on every global set above.
		Init();
	}
	/**
	 * onCreate 初始化完成后调用，供子类扩展
	 */
	public void Init() {
		
		
	}
	/**
	 * 得到外部存储路径
	 */
	public abstract String getExStoragePath();

	/**
	 * 是否开启Exception捕捉
	 */
	public abstract boolean getExceptionCaught();

	/**
	 * 得到channelkey
	 */
	public abstract String getChannelKey();

	/**
	 * 得到应用key
	 */
	public abstract String getKeyValue();
}

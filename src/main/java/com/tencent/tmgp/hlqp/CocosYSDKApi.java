/*
 * Connects the Lua game code to the YSDK: Lua calls the static methods to initialise, log in, log
 * out, pay and register an anti-addiction handler, passing Lua function handles that are kept in
 * static fields. Results come back through YSDKCallback, which calls letUserLogin, letUserLogout,
 * luaCall and executeInstruction on the shared instance, and these post result strings to the
 * stored Lua function. sdkInit must run before login or pay so that the listeners are registered.
 * The anti-addiction handle and the mAntiAddictExecuteState flag are reset by login and
 * antiAddictCallback.
 */
package com.tencent.tmgp.hlqp;

import android.util.Log;
import android.widget.Toast;

import com.ixvenia.game.cocos2dx.Lua_SDK;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

//渠道登录类
public class CocosYSDKApi{
	public static final String LOG_TAG = "CocosYSDKApi";
	private static volatile CocosYSDKApi instance = null;
	public static String title = "";
	public static String desripton = "";
	public static String callAPI = "";

	/**
	 * Handle of the Lua function from the latest login, logout or pay call, where zero means no
	 * callback; each of those calls overwrites it, so a result reaches only the most recent
	 * caller.
	 */
	static int mLuaCallback = 0;
	static protected int platform = ePlatform.None.val();

	public static CocosYSDKApi getInstance() {
		if (instance == null) {
			instance = new CocosYSDKApi();
		}
		return instance;
	}

	public static void sdkInit() {

		YSDKApi.onCreate(Lua_SDK.context); // 必须
		// Each YSDKCallback constructor stores getInstance() in YSDKCallback.sdkApi, so all three
		// listeners forward to the same instance.
		YSDKApi.setAntiAddictListener(new YSDKCallback(getInstance())); // 防沉迷反馈监听方式
		YSDKApi.setUserListener(new YSDKCallback(getInstance()));
		YSDKApi.setBuglyListener(new YSDKCallback(getInstance()));
	}

	//登录
	public static void login(String platform, int luaCallback) {
		// A handle retained by antiAddict is released here so it is not kept once a new login
		// starts.
		if (mAntiLuaCallback != 0) {// 兼容不退出游戏，直接关闭防沉迷界面的情况。
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mAntiLuaCallback);
			mAntiLuaCallback = 0;
		}
		mAntiAddictExecuteState = false; // 兼容多次登录
		mLuaCallback = luaCallback;
		// Any other platform string starts no login, so the callback just stored gets no answer
		// for this call.
		if (platform.equals("qq")) {
			YSDKApi.login(ePlatform.QQ);
		} else if (platform.equals("wechat")) {
			YSDKApi.login(ePlatform.WX);
		} else if (platform.equals("guest")) {
			YSDKApi.login(ePlatform.Guest);
		}
	}

	//注销（退出游戏使用）
	public static void logout(int luaCallback) {
		mLuaCallback = luaCallback;
		YSDKApi.logout();
	}

	//QQ换号
	public static void switchAccount(boolean isQQ) {
		YSDKApi.switchUser(isQQ);
	}

	//支付
	public static void pay(String appItemId, int luaCallback) {

		mLuaCallback = luaCallback;
		// The result arrives in YSDKCallback.OnPayNotify, which answers this callback only for
		// some failure flags.
		YSDKApi.buyGoods("1", appItemId, null, "ysdkExt",new YSDKCallback(getInstance()));
	}

	public void letUserLogin() {
		//登录成功
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);

		Log.d(LOG_TAG, "flag: " + ret.flag);
		Log.d(LOG_TAG, "platform: " + ret.platform);

		// A nonzero ret sends the user through letUserLogout, so Lua receives "-1" instead of
		// credentials.
		if (ret.ret != 0) {
			showToastTips("用户登录异常，请尝试重新登录。");
			Log.d(LOG_TAG, "UserLogin error!!!");

			letUserLogout();
			return;
		}

		//         svrInfo : String => sOpenId , sPf , sPfKey , sAccessToken , sPayToken
		String svrInfo = ret.open_id + "," + ret.pf + "," + ret.pf_key + "," + ret.getAccessToken() + ","
				+ ret.getPayToken();
        // Lua receives five comma-separated fields in this order, for example
        // "openid,pf,pfkey,token,paytoken".
        luaCall(svrInfo);
	}

	public void letUserLogout(){
		YSDKApi.logout();
        // The string "-1" tells the current Lua callback that login failed or the user was logged
        // out.
        luaCall("-1");
    }

	//LUA回调
	public void luaCall(final String ret){
		if (mLuaCallback != 0) {
			// The Lua call is posted to the Cocos GL thread, and mLuaCallback is read only when
			// the Runnable runs.
			Lua_SDK.context.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaCallback, ret);
				}
			});
		}
	}

	public static void showToastTips(String msg) {
		Toast.makeText(Lua_SDK.context, msg, Toast.LENGTH_LONG).show();
	}

	public ePlatform getPlatform() {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		// A nonzero flag yields ePlatform.None.
		if (ret.flag == 0) {
			return ePlatform.getEnum(ret.platform);
		}
		return ePlatform.None;
	}

	/**
	 * @param ret
	 * @param poptype 弹出方式，0：登录时的防沉迷反馈。1：游戏中的防沉迷反馈
	 */
	public void executeInstruction(AntiAddictRet ret, int poptype) {
		Log.d(LOG_TAG,"executeInstruction");

		//modal = 0，非模态窗口
		//modal = 1，模态窗口
		int modal = ret.modal;
		Log.d(LOG_TAG, "modal="+modal);
		Log.d(LOG_TAG, "ret.type="+ret.type);
		// Types 1 and 2 send "-1|content|modal|poptype" and type 3 sends "-2|url|modal|poptype",
		// for example "-1|text|1|0" for a modal notice at login. Other types do nothing, and once
		// set, the flag blocks further notices until login or antiAddictCallback clears it.
		switch (ret.type) {

			case 1:
			case 2:
				if (!mAntiAddictExecuteState) {
					mAntiAddictExecuteState = true;// 防止多次触发
					AntiluaCall("-1"+"|"+ret.content+"|"+modal+"|"+poptype);
					YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				}
				break;
			case 3:
				if (!mAntiAddictExecuteState) {
					mAntiAddictExecuteState = true;// 防止多次触发
					AntiluaCall("-2"+"|"+ret.url+"|"+modal+"|"+poptype);
					YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				}
				break;
		}
	}

	static int mAntiLuaCallback = 0; // 防沉迷Lua回调
	public static boolean mAntiAddictExecuteState; // 防止多次触发


	//防沉迷
	public static void antiAddict(int luaCallback){
		mAntiLuaCallback = luaCallback;

		if (mAntiLuaCallback != 0) {
			// Retaining the handle keeps it valid for later AntiluaCall posts until login releases
			// it.
			Cocos2dxLuaJavaBridge.retainLuaFunction(mAntiLuaCallback);
		}
	}

	//返回Anti回调
	public static void AntiluaCall(final String ret){
		if (mAntiLuaCallback != 0) {
			Lua_SDK.context.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mAntiLuaCallback, ret);
				}
			});
		}
	}

	public static void antiAddictCallback(int response,int poptype) {
		// Response 1 logs out through YSDK without any message to Lua. The flag is cleared either
		// way so the next notice can be shown.
		if (response == 1) {
			YSDKApi.logout();
		}
		mAntiAddictExecuteState = false; // 防止多次触发
	}

}

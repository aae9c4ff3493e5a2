/*
 * On a connectivity-change broadcast, starts the app's own service with saved push data once a
 * mobile or Wi-Fi network is connected. The data is read from UPreference under
 * GamePushService.GamePushKey; if none is stored, nothing is started.
 */
package com.ixvenia.game.cocos2dx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixvenia.game.cocos2dx.GamePushService;
import com.ixvenia.game.cocos2dx.UPreference;

public class GameNetworkChangReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		
		String action = intent.getAction();
		if (action == null || !action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			return;
		}

		// 得到手机当前正在使用的无线网络信息
		 ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
		 Context.CONNECTIVITY_SERVICE);
		 
		 // Mobile is checked first and returns after starting the service, so when both mobile and
		 // Wi-Fi are connected the service is started once.
		 NetworkInfo net3G = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		 if (net3G != null && net3G.isConnected()) {
			 String gameData = UPreference.getString(context, GamePushService.GamePushKey, "");
			 if (TextUtils.isEmpty(gameData)) {
				 return;
			 }
			 String packageName = context.getPackageName();
			 // The intent is limited to this package, uses packageName + ".action.MAIN" as its
			 // action, and carries the stored data under the same key it was read from.
			 Intent intent2 = new Intent(packageName + ".action.MAIN");
			 intent2.setPackage(packageName);
			 intent2.putExtra(GamePushService.GamePushKey, gameData);
			 context.startService(intent2);
			 return;
		 }
		
		 NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		 if (wifi != null && wifi.isConnected()) {
			 String gameData = UPreference.getString(context, GamePushService.GamePushKey, "");
			 if (TextUtils.isEmpty(gameData)) {
				 return;
			 }
			 String packageName = context.getPackageName();
			 Intent intent2 = new Intent(packageName + ".action.MAIN");
			 intent2.setPackage(packageName);
			 intent2.putExtra(GamePushService.GamePushKey, gameData);
			 context.startService(intent2);
		 }
	}

}

/*
 * A background service that polls a push URL on a worker thread and shows the first message it
 * gets back as a notification. A start intent carries the URL under GamePushKey, which starts the
 * daemon thread. The thread's run loop fetches, notifies and then sleeps DaySpace or NightSpace
 * according to isNight. The isMainThreadRunning flag and mMainThread are shared by onStart,
 * checkMainThread, the run loop and onDestroy. Network, screen-on and unlock broadcasts call
 * checkMainThread, which restarts the thread if it has died.
 */
package com.ixvenia.game.cocos2dx;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.Date;

public class GamePushService extends Service implements Runnable{
	
	public static final String GamePushKey = "GamePushData";
	
	
	
	/**
	 * The interval between polls outside the night hours, in milliseconds: 1000 * 60 * 5 = 300000,
	 * which is five minutes.
	 */
	public static long DaySpace = 1000L * 60 * 5;
	
	/**
	 * The interval used during night hours, 3600000 ms, which is one hour.
	 */
	public static long NightSpace = 1000L * 60 * 60;
	

	
	/**
	 * The setters take minutes and compute the product as an int before it is widened to long; for
	 * example, 10 minutes gives 600000 ms.
	 */
	public static void setDaySpace(int minutes){
		DaySpace = minutes * 60 * 1000;
	}
	public static void setNightSpace(int minutes){
		NightSpace = minutes * 60 * 1000;
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * The receiver is registered here and unregistered in onDestroy, so it only lives while the
	 * service exists.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			registerReceiver(mReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mContext = getBaseContext();
	}
	
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// START_STICKY can restart the service with a null intent; the service then stays idle
		// until a start that carries a URL.
		if(intent == null){
			return;
		}
		
		String pushUrl = intent.getStringExtra(GamePushKey);
		if(pushUrl == null || "".equals(pushUrl)){
			return;
		}
		mGamePushParam = pushUrl;
		// The URL is also saved to preferences.
		UPreference.putString(mContext, GamePushKey, pushUrl);
		// The first start creates the thread. Later starts only replace the URL, which the running
		// loop reads on its next poll.
		if(!isMainThreadRunning  && mMainThread == null){
			isMainThreadRunning = true;
			mMainThread = new Thread(this);
			mMainThread.setDaemon(true);
			mMainThread.start();
		}
		checkMainThread();
		// While the game is in the foreground, any push notification that is showing is removed.
		if(GameNotifyManager.getInstance(mContext).isRunningForeground()){
			GameNotifyManager.getInstance(mContext).canncelNotify();
		}
	}

	public Thread mMainThread = null;
	public boolean isMainThreadRunning = false;
	/**
	 * This is only a starting value. The run loop overwrites it before every sleep.
	 */
	public long mlSleepTime = DaySpace;
	
	private Context mContext = null;
	private String mGamePushParam = null;
	
	/**
	 * Returns without action when the flag is set and the thread is alive, or when no URL has been
	 * received yet. Otherwise it interrupts any old thread and starts a new one on this service.
	 */
	public void checkMainThread(){
		if(isMainThreadRunning == true){
			if(mMainThread != null && mMainThread.isAlive())
				return;
		}
		if(TextUtils.isEmpty(mGamePushParam)){
			return;
		}
		isMainThreadRunning = true;
		if(mMainThread != null){
			try {
				mMainThread.interrupt();
				mMainThread = null;
				isMainThreadRunning = true;
				mMainThread = new Thread(this);
				mMainThread.setDaemon(true);
				mMainThread.start();
			} catch (Exception e) {
			}
		}else{
			isMainThreadRunning = true;
			mMainThread = new Thread(this);
			mMainThread.setDaemon(true);
			mMainThread.start();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		// Clearing the flag ends the loop once its current poll or sleep finishes. The thread is
		// not interrupted here.
		isMainThreadRunning = false;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Service.onStartCommand forwards to onStart, which is where the intent is handled.
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	@Override
	public void run() {
		while(isMainThreadRunning){
			// Exceptions from the request or the sleep are swallowed, so a failed poll does not
			// end the loop, and the loop still waits out the interval before the next poll.
			try {
				// The response is parsed into a fresh bean on each poll. Only the first entry of
				// msglist is shown, and only when it has both a title and content.
				GamePushDataJsonBean pushData = common.httpGet(mContext, mGamePushParam, null, new GamePushDataJsonBean());
				if(pushData != null && pushData.msglist != null && !pushData.msglist.isEmpty()){
					if(pushData.msglist.get(0) != null && pushData.msglist.get(0).title != null && pushData.msglist.get(0).content != null){
						GameNotifyManager.getInstance(mContext).notifation(pushData.msglist.get(0).title,pushData.msglist.get(0).content);
					}
				}
			} catch (Exception e) {
			}
			try {
				if(isNight()){
					mlSleepTime = NightSpace;
				}else {
					mlSleepTime = DaySpace;
				}
				Thread.sleep(mlSleepTime);
			} catch (Exception e) {
			}
		}
	}
	// Night runs from 2:00 to 8:59.
	public boolean isNight(){
		Date now = new Date();
		// Date.getHours returns the hour in the device's local time zone, from 0 to 23. For
		// example, hour 1 gives false and hour 5 gives true.
		int hour = now.getHours();
		if((hour >= 9 && hour <= 24) || (hour >=0 && hour <= 1))
			return false;
		else 
			return true;
		
	}
	/**
	 * Each of the three registered broadcasts can revive a dead poll thread.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// If there is no active network, nothing happens. Otherwise the thread is checked as
			// soon as Wi-Fi or mobile data is reported available.
			if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				
				if(connectivityManager == null)
					return;
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if(networkInfo == null)
					return;
				
				networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(networkInfo != null && networkInfo.isAvailable()){
					checkMainThread();
					return;
				}
				networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if(networkInfo != null && networkInfo.isAvailable()){
					checkMainThread();
					return;
				}
			}else if(action.equals(Intent.ACTION_SCREEN_ON)){
				checkMainThread();
			}else if(action.equals(Intent.ACTION_USER_PRESENT)){
				checkMainThread();
			}
		}
	};
}

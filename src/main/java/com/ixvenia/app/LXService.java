/*
 * Unbindable service that, from creation to destruction, runs a background thread waking once a
 * second and looping until a stop flag is set. onDestroy sets the flag and interrupts the thread,
 * cutting its current sleep short.
 */
package com.ixvenia.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/****************************************************************************
 * 
 * 服务类
 * 
 *******************/

public class LXService extends Service {

	private Thread thread = null;
	private boolean threadDisable = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Each onCreate starts a new thread, stopped only through onDestroy.
		thread = new Thread(new ServiceRunnable());		// 线程实例化
		thread.start();		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		threadDisable = true;
		
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}
	
	/**
	 * 线程方法
	 */	
	class ServiceRunnable implements Runnable {

		@Override
		public void run() {
			// “守护线程”循环
			while (threadDisable != true) {
				try {
					// The interrupt is swallowed, so only the flag ends the loop, when it is next
					// read as true.
					Thread.sleep(1000); // 线程休眠时间
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	private LXBroadcastReceiver bcReceiver = new LXBroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
		}
		
	};
}

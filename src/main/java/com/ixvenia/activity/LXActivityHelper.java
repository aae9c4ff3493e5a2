/*
 * Static helpers that start activities of LXApp.PackageName by class name and check whether such
 * an activity resolves. They also run a double-press Back exit, which all LXActivity instances
 * share through the static IsExit flag.
 */
package com.ixvenia.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;

import com.ixvenia.app.LXApp;
import com.ixvenia.app.LXApplication;
import com.ixvenia.os.LXHandler;
import com.ixvenia.utils.UMessage;
import com.ixvenia.utils.Util;

public class LXActivityHelper {
	
	public LXActivityHelper() {
	}
	
	public static void StatActivity(String className){
		Intent i = new Intent();
		// NEW_TASK is required because this start goes through the application context, not an
		// activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setClassName(LXApp.PackageName, className);
        LXApplication.getContext().startActivity(i);
	}
	
	public static void StatActivity(android.app.Activity mContext, String className){
		Intent i = new Intent();
        i.setClassName(LXApp.PackageName, className);
        mContext.startActivity(i);
	}
	
	private static boolean IsExit = false;
	
	/**
	 * Clears IsExit when the delayed message arrives, which ends the window for a second press.
	 */
	private static LXHandler ExitHandler = new LXHandler(){
		public void handleMessage(Message msg) {
			IsExit = false;
		};
	};
	
	public static void ExitSystem(int keyCode, KeyEvent event, 
			android.app.Activity mActivity){
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				// The first Back sets IsExit, shows a prompt in Chinese or English and schedules a
				// reset 2000 ms later. A second Back before the reset sets
				// LXActivity.IsStopProsses, cancels notifications and finishes mActivity; the
				// other LXActivity instances then finish as they resume. Other key codes do
				// nothing.
				if(!IsExit){
					IsExit = true;
					if(Util.IsLanguageCN()){
						UMessage.Show("再按一次退出程序");
					}else {
						UMessage.Show("Press again to exit");
					}
					ExitHandler.sendEmptyMessageDelayed(0, 2000);
				}else {
					LXActivity.IsStopProsses = true;
					NotificationManager nam = (NotificationManager) LXApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
					nam.cancelAll();
					mActivity.finish();
				}
				break;
		}
	}
	
	/**
	 * 判断Activity是否存在
	 * @param className 全类名
	 * @return 结果 true 存在 false 不存在
	 */
	public static boolean IsExistsActivity(String className) {  
	    Intent intent = new Intent();  
	    intent.setClassName(LXApp.PackageName, className); 
	    // resolveActivity returns null when no activity with that class name is registered under
	    // the package.
	    return LXApplication.getContext().getPackageManager().resolveActivity(intent, 0) != null;  
	} 
}

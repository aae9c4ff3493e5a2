/*
 * FragmentActivity base with a direct lifecycle. onCreate fills the bundles and calls Config() so
 * a subclass can set its title, status-bar, full-screen and orientation fields. It then applies
 * the window flags, shows the view returned by Show() and calls Exec(). onResume applies
 * ShowScreen and reads public static state that LXActivityHelper also writes. It finishes when
 * IsStopProsses is set, or else records itself as RunActivity. With IsDoubleExit on, onKeyUp sends
 * Back to the helper's double-press exit.
 */
package com.ixvenia.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.ixvenia.utils.ULog;

import java.io.Serializable;
import java.util.HashMap;

public abstract class LXActivity extends FragmentActivity {
		
	/**
	 * mHandler sends this code to Exec(); every other code goes to handleMsg.
	 */
	static final int MSG_FIRST_SHOW = -1;
	/**
	 * 当前运行的窗体
	 */
	public static android.app.Activity RunActivity;
	/**
	 * 当前活动的窗体
	 */
	public LXActivity CurActivity;
	/**
	 * Set true by LXActivityHelper.ExitSystem on a second Back press; cleared in onDestroy when
	 * ActCount returns to zero.
	 */
	public static volatile boolean IsStopProsses;
	/**
	 * Live instance count shared by all subclasses.
	 */
	public static int ActCount;
	/**
	 * Global switch; when true, every LXActivity intercepts Back in onKeyUp.
	 */
	public static boolean IsDoubleExit;
	
	protected Bundle bundle = null;
	protected Bundle bundleReceive = null;
	
	/**
	 * 是否显示标题，默认为false
	 */
	public boolean IsShowTitle = false;
	/**
	 * 是否显示状态栏，默认为true
	 */
	public boolean IsShowStatus = true;
	/**
	 * 是否全屏
	 */
	public boolean IsFullScreen = false;
	/**
	 * 显示方向: 0 跟随系统 1 垂直(竖屏) 2 水平(横屏)
	 */
	public int ShowScreen = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = savedInstanceState != null ? savedInstanceState : new Bundle();
		if(getIntent() != null && getIntent().getExtras() != null){
			bundleReceive = getIntent().getExtras();
		}else{
			bundleReceive = new Bundle();
		}
		// goToHome acts on this reference, which is set to this instance here.
		CurActivity = this;
		ActCount++;
		// Config() runs before requestWindowFeature, which has to come before setContentView.
		Config();
		if(!IsShowTitle){
			requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
		}
		if(!IsShowStatus){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// IsFullScreen and a false IsShowStatus set the same flag, so either one hides the status
		// bar.
		if(IsFullScreen){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(Show());
		// Exec() runs synchronously, right after setContentView and before the first layout pass.
		Exec();
	}
	
	
	@Override
	protected void onResume() {
		// Orientation is requested before super.onResume and only when it differs. For example,
		// ShowScreen 1 under a sensor-driven request switches to portrait, while 0 or any other
		// value leaves it as it is.
		switch (ShowScreen){
		case 1 :
			if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case 2 :
			if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		default :break;
		}
		super.onResume();
		
		// A pending double-press exit makes each activity that resumes close itself.
		if(IsStopProsses){
			finish();
		}else {
			RunActivity =this;
		}
	}
	
	public LXActivity() {
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActCount--;
		if(RunActivity == this){
			RunActivity = null;
		}
		// Resetting on the last destroy lets the next launch in the same process run normally.
		if(ActCount == 0){
			IsStopProsses = false;
		}
	}
	
	/**
	 * 创建View
	 */
	protected abstract View Show();
	
	/**
	 * 读取配置
	 */
	protected void Config() {
		
	}
	
	/**
	 * 呈现数据
	 */
	public void Exec() {
		
	}
	
	/**
	 * 退到后台
	 */
	public void goToHome() {
		if(CurActivity.isChild()){
			CurActivity.getParent().moveTaskToBack(true);
		}else{
			CurActivity.moveTaskToBack(true);
		}
	}
	
	public HashMap<String, Object> onRetainNonConfigurationChildInstances() { 
        return null;
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The two orientation branches are empty, so only the log line and the framework handling
		// take effect.
		ULog.db("ActivityBase onConfigurationChanged");
		super.onConfigurationChanged(newConfig);   
		if (this.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE) {
		} else if (this.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT) {
		}
	}
	
	public void setObject(String key, Serializable value){
		bundle.putSerializable(key, value);
	}
	
	@SuppressLint("NewApi")
	public Object getObject(String key){
		// The state bundle is checked first, then the intent's Parcelable extra of that key.
		if(bundle.containsKey(key)){
			return bundle.getSerializable(key);
		}
		if(getIntent() != null){
			return getIntent().getParcelableExtra(key);
		}
		return null;
	}
	
	/**
	 * 获取从Activity传来的数据
	 * @param key
	 * @return
	 */
	public Object getExtras(String key){
		// Extras are taken once in onCreate; a missing key gives null.
		return bundleReceive.get(key);
	}
	
	/**
	 * 延时调用方法
	 * @param what
	 * @param delayMillis
	 */
	public final void executeMethodDelay(int what, long delayMillis){
		executeMethodDelay(what, delayMillis, null);
	}
	
	/**
	 * 延时调用方法
	 * @param what
	 * @param delayMillis
	 */
	public final void executeMethodDelay(int what, long delayMillis, Bundle b){
		// A non-null Bundle is attached as message data for handleMsg to read.
		Message msg = mHandler.obtainMessage(what);
		if(b != null){
			msg.setData(b);
		}
		mHandler.sendMessageDelayed(msg, delayMillis);
	}
	
	/**
	 * 消息处理
	 * @param msg
	 */
	protected void handleMsg(int what, Message msg) {
		
	}
	
	/**
	 * 消息控制
	 */
	protected Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(MSG_FIRST_SHOW == msg.what){
				Exec();
			}else {
				handleMsg(msg.what, msg);
			}
		}
	};
	
	/**
	 * 创建全屏
	 */
	public void FullScreen(){
		// Adds the flag without removing FLAG_FORCE_NOT_FULLSCREEN if FullScreenNot set it
		// earlier.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/*
	* 取消全屏
	*/
	public void FullScreenNot() {
		// Adds the force-not-full-screen flag while leaving FLAG_FULLSCREEN in place.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// When the switch is on, Back is consumed: the helper gets the up event, and returning
		// true keeps super.onKeyUp from running its default Back handling.
		if(IsDoubleExit){
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				if(event.getAction() == KeyEvent.ACTION_UP){
					LXActivityHelper.ExitSystem(event.getKeyCode(), event, this);
				}
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}

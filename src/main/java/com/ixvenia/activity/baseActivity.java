/*
 * Base activity with a fixed creation order: bundles first, then config() for the showTitle and
 * showStatus choices, window features, and createView(). exec() follows through mHandler once the
 * first frame is about to draw. Static fields shared across subclasses count live instances, point
 * at the most recently resumed one and carry a stop flag. exitSystem() sets that flag, and every
 * instance that resumes afterwards finishes until the count returns to zero. executeMethodDelay
 * posts messages that reach handleMsg().
 */
package com.ixvenia.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.io.Serializable;

public abstract class baseActivity extends android.app.Activity {
	
	/**
	 * mHandler maps -1 to exec(), so messages sent through executeMethodDelay need other codes.
	 */
	static final int MSG_FIRST_SHOW = -1;
	/**
	 * 当前活动窗体
	 */
	public static baseActivity mCurActivity;
	/**
	 * While true, resumed instances finish; onDestroy clears it once mActCount hits zero.
	 */
	private volatile static boolean mIsStopProsses;
	/**
	 * Counts instances between onCreate and onDestroy for all subclasses together.
	 */
	private static int mActCount;
	
	/**
	 * 本类
	 */
	protected baseActivity mSelf;
	
	protected Bundle bundle = null;
	protected Bundle bundleReceive = null;
	
	protected boolean showTitle = false;
	protected boolean showStatus = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh Bundle stands in when there is no saved state, so the setObject and getObject
		// calls have a bundle to use.
		bundle = savedInstanceState != null ? savedInstanceState : new Bundle();
		if(getIntent() != null && getIntent().getExtras() != null){
			bundleReceive = getIntent().getExtras();
		}else{
			bundleReceive = new Bundle();
		}
		mSelf = this;
		mActCount++;
		// The window feature request below depends on showTitle, so config() has to set it first,
		// before createView() adds content.
		config();
		if(!showTitle){
			requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
		}
		if(!showStatus){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		createView();
		
		// The listener stays attached, but isFirst lets only the first pre-draw post the message,
		// so exec() runs once, queued a millisecond after the view has been laid out.
		getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
			boolean isFirst = true;

			@Override
			public boolean onPreDraw() {
				if(isFirst){
					isFirst = false;
					mHandler.sendEmptyMessageDelayed(MSG_FIRST_SHOW, 1);
				}
				return true;
			}
		});
	}
	
	/**
	 * 手动退出
	 */
	public void exitSystem(){
		// Other instances in the back stack close as they come to the front, and the app's
		// notifications are cleared.
		mIsStopProsses = true;
		NotificationManager nam = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nam.cancelAll();
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mIsStopProsses){
			finish();
		}else{
			mCurActivity = this;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActCount--;
		if(mCurActivity == this){
			mCurActivity = null;
		}
		// When no instance remains the stop flag resets, so a new launch in this process is not
		// closed on resume.
		if(mActCount == 0){
			mIsStopProsses = false;
		}
	}
	
	/**
	 * 退到后台
	 */
	public void goToHome() {
		// A child activity sends its parent's task to the back.
		if(mSelf.isChild()){
			mSelf.getParent().moveTaskToBack(true);
		}else{
			mSelf.moveTaskToBack(true);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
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
		// A key saved through setObject wins; otherwise the intent's Parcelable extra under that
		// key is returned.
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
		// Uses the extras copy made in onCreate; returns null for absent keys.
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
		// Data from the Bundle, when given, reaches handleMsg through msg.getData().
		Message msg = mHandler.obtainMessage(what);
		if(b != null){
			msg.setData(b);
		}
		mHandler.sendMessageDelayed(msg, delayMillis);
	}
	
	/**
	 * 读取配置
	 */
	protected void config() {
		
	}
	
	/**
	 * 创建View
	 */
	public void createView() {
		
	}
	
	/**
	 * 呈现数据
	 */
	public void exec() {
		
	}
	
	/**
	 * 消息处理
	 * @param msg
	 */
	protected void handleMsg(int what, Message msg) {
		
	}
	
	/**
	 * 数据刷新会掉入口
	 */
	public void reFresh(){
		
	}
	
	/**
	 * 消息控制
	 */
	protected Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// The first-draw code runs exec(); every other code is forwarded to handleMsg with its
			// what value.
			if(MSG_FIRST_SHOW == msg.what){
				exec();
			}else {
				handleMsg(msg.what, msg);
			}
		}
	};
}

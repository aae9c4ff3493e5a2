/*
 * Static entry points that Lua code calls through the Cocos2d-x bridge to reach the platform.
 * Every call works through the activity held in Lua_SDK.context and returns without action when it
 * is null. Work on views, the clipboard and dialogs is posted with runOnUiThread. Results go back
 * to Lua on the GL thread through Cocos2dxLuaJavaBridge.callLuaFunctionWithString, with the
 * callback handle passed in by Lua. A handle of 0 means no callback. The push service is started
 * and stopped here with the same package-scoped action intent.
 */
package com.ixvenia.game.cocos2dx;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.DatePicker;

import java.io.File;
import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class GameServerManager {
	/**
	 * This holds the Lua handle of the latest camera or gallery request. There is one slot, so a
	 * second request replaces the first.
	 */
	public static int mPickPhotoCallBack ;
	/**
	 * Returns true only for the MEDIA_MOUNTED state. A read-only mount counts as unusable.
	 */
	static public boolean isSDCardUseAble(){
	    String status = Environment.getExternalStorageState();
	    boolean bIsSDUseAble = false;
	    if (Environment.MEDIA_MOUNTED.equals(status)) {
	        bIsSDUseAble = true;
	    }else{
	    	bIsSDUseAble = false;
	    }
	    return bIsSDUseAble;
	}
	
	static public String getExternalStorageDirectory(){
	    File file = Environment.getExternalStorageDirectory();
	    return file.getAbsolutePath();
	}
	
	
	// Requesting portrait switches the screen to landscape and vice versa.
	public static void setOrientation(int orientation){
		if(Lua_SDK.context == null){
			return;
		}
		// Values other than the two Configuration constants are ignored.
		switch(orientation){
			case Configuration.ORIENTATION_PORTRAIT:{
				Lua_SDK.context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
			case Configuration.ORIENTATION_LANDSCAPE:{
				Lua_SDK.context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
			default:break;
		}
	}
	
	public static void restartApp() {
		if(Lua_SDK.context ==  null)
			return;
		// The launch intent with FLAG_ACTIVITY_CLEAR_TOP returns to the launcher activity and
		// clears the activities above it.
		Intent intent = Lua_SDK.context.getPackageManager().getLaunchIntentForPackage(Lua_SDK.context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Lua_SDK.context.startActivity(intent);
	}
	
	
	public static void callPhone(String phoneNumber) {
		if(phoneNumber == null){
			return ;
		}
		if(Lua_SDK.context == null){
			return;
		}
		// ACTION_CALL places the call directly instead of opening the dialer, and it needs the
		// CALL_PHONE permission. For example, "12345" becomes tel:12345.
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNumber));
		Lua_SDK.context.startActivity(intent);
	}
	
	/**
	 * daySpace and nightSpace are in minutes. The service is reached through the action
	 * packageName + ".action.MAIN", limited to this package (service intents must be explicit).
	 */
	public static void startGamePushService(String pushData , int daySpace,int nightSpace){
		if(Lua_SDK.context == null)
			return;
		// The intervals are static fields that the service's loop reads before each sleep, so they
		// are set before the start. For example, 5 and 60 give 300000 and 3600000 ms.
		GamePushService.setDaySpace(daySpace);
		GamePushService.setNightSpace(nightSpace);
		String packageName = Lua_SDK.context.getPackageName();
		Intent GamePushintent = new Intent(packageName + ".action.MAIN");
		GamePushintent.setPackage(packageName);
		GamePushintent.putExtra(GamePushService.GamePushKey, pushData);
		Lua_SDK.context.startService(GamePushintent);
	}
	
	public static void stopGamePushService(){
		if(Lua_SDK.context == null)
			return;
		String packageName = Lua_SDK.context.getPackageName();
		// The intent must match the one used to start the service. Stopping it runs onDestroy,
		// which clears the loop flag.
		Intent GamePushintent = new Intent(packageName + ".action.MAIN");
		GamePushintent.setPackage(packageName);
		Lua_SDK.context.stopService(GamePushintent);
	}
	
	public static void setNetWorkChangeCallBack(int cb){
		if(Lua_SDK.context == null)
			return;
		// The callback is only forwarded when the context is an AppActivity. Otherwise the call
		// does nothing.
		if(!( Lua_SDK.context instanceof AppActivity))
			return;
		((AppActivity)Lua_SDK.context).setNetWorkCallBack(cb);
	}
	
	public static void setText(final String destStr){
		// A null or empty string leaves the clipboard unchanged.
		if(destStr == null || TextUtils.isEmpty(destStr)){
			return;
		}
		if(Lua_SDK.context == null)
			return;
		Lua_SDK.context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					ClipboardManager clipboard = (ClipboardManager) Lua_SDK.context.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(destStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	public static void getText(final int call){
		if(Lua_SDK.context == null)
			return ;
		try {
			Lua_SDK.context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						ClipboardManager clipboard = (ClipboardManager) Lua_SDK.context.getSystemService(Context.CLIPBOARD_SERVICE);
						final CharSequence cs = clipboard.getText();
						// A null clipboard becomes "". Text that is present is trimmed before it
						// is passed to Lua.
						final String retStr = cs != null ? cs.toString().trim():"";
						// The result is handed to the GL thread, where the Lua state runs, rather
						// than calling Lua from the UI thread.
						Lua_SDK.context.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								if(call != 0)
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(call, retStr);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
		}
		
	}
	
	public static String currentPhoneNumber() {
		String s = "";
		if(Lua_SDK.context == null){
			return s;
		}
		TelephonyManager tm=(TelephonyManager)Lua_SDK.context.getSystemService(Context.TELEPHONY_SERVICE);
		
		s = tm.getLine1Number();
		// getLine1Number can return null or empty when no number is available. Both cases become
		// "".
		if(s == null || TextUtils.isEmpty(s)){
			s = "";
		}
		return s;
	}
	
	public static void pickDateDialog(final int datecallback) {
		if(Lua_SDK.context == null)
			return;
		Lua_SDK.context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				OnDateSetListener dateSetlistener = new OnDateSetListener(){

					@Override
					public void onDateSet(DatePicker view, int year, int monthofyear,int dayofmonth) {
						// DatePicker months start at 0, hence the +1. For example, year 7, month
						// index 0 and day 5 give "0007-01-05".
						final String  retstr = String.format("%04d-%02d-%02d", year,monthofyear + 1,dayofmonth);
						Log.d("pickDateDialog", retstr);
						Lua_SDK.context.runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								if(datecallback != 0)
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(datecallback, retstr);
							}
						});
						
					}
				};
			
				// The dialog opens on today's date.
				final Calendar ca = Calendar.getInstance(); 
				
				final int currentYear = ca.get(Calendar.YEAR);
				final int currentMonth = ca.get(Calendar.MONTH);
				final int currentDay = ca.get(Calendar.DAY_OF_MONTH);
				
				DatePickerDialog dd = new DatePickerDialog(Lua_SDK.context, dateSetlistener, currentYear, currentMonth, currentDay);
				dd.show();
			}
		});
		
		
	}
	public static void openCamera(final int openFlag,int callback,final int width,final int height){

		// The callback is stored before the null check, so it replaces the previous one even when
		// no camera opens.
		mPickPhotoCallBack = callback;
		if(Lua_SDK.context == null)
			return;
		Lua_SDK.context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				((AppActivity)Lua_SDK.context).openCamera(openFlag,width,height);
			}
		});
	}
	public static void openGallary(final int openFlag,int callback,final int width,final int height){
		// The gallery request follows the same path as openCamera, through the activity's
		// OpenGallaryForSmall.
		mPickPhotoCallBack = callback;
		if(Lua_SDK.context == null)
			return;
		Lua_SDK.context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				((AppActivity)Lua_SDK.context).OpenGallaryForSmall(openFlag,width,height);
			}
		});
	}
	
}

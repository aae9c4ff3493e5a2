/*
 * Drives GameServerManager's static entry points the way Lua code calls them, with a live
 * AppActivity under Robolectric. The device effects are read back through Robolectric shadows:
 * started activities and services, requested orientation, the telephony line number and the latest
 * dialog. Results sent back to Lua are captured by Cocos2dxLuaJavaBridge. The test clears that
 * bridge first and then reads it per callback id, 5 and 6. Calls that post to the main thread are
 * followed by idling the main looper, so their work runs before the asserts.
 */
package com.ixvenia.game.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

/** GameServerManager's static calls as Lua makes them, with AppActivity running. */
@RunWith(RobolectricTestRunner.class)
public class GameServerManagerTest {

	@Test
	public void luaCallsReachTheDevice() {
		// The activity has to exist first, because the static calls below act on it without being
		// given it.
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Drops results recorded by earlier work, so getCalls sees only what this test triggers.
		Cocos2dxLuaJavaBridge.clear();

		// In the default shadow state the check is false, and read-only mounting is refused too;
		// only MEDIA_MOUNTED makes it true.
		assertFalse(GameServerManager.isSDCardUseAble());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(GameServerManager.isSDCardUseAble());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(GameServerManager.isSDCardUseAble());
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), GameServerManager.getExternalStorageDirectory());

		// As written, asking for portrait turns the screen to landscape and the other way round.
		GameServerManager.setOrientation(Configuration.ORIENTATION_PORTRAIT);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		GameServerManager.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		// restartApp starts AppActivity again; the flag check masks one bit, so other flags may be
		// set as well.
		GameServerManager.restartApp();
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// A null number starts nothing. Only one intent follows the two calls, and the queue is
		// empty afterwards.
		GameServerManager.callPhone(null);
		GameServerManager.callPhone("10086");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The text comes back trimmed. getText(5) delivers it to callback 5 through the main
		// looper, so the looper must idle before getCalls(5) holds it.
		GameServerManager.setText("  copied text \n");
		GameServerManager.getText(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("copied text"), Cocos2dxLuaJavaBridge.getCalls(5));

		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// With no line number set, the result is an empty string, not null.
		assertEquals("", GameServerManager.currentPhoneNumber());
		shadowOf(tm).setLine1Number("13800000000");
		assertEquals("13800000000", GameServerManager.currentPhoneNumber());

		// The dialog is shown from the main looper. Picking year 2021, month index 0 and day 5 and
		// pressing the positive button sends "2021-01-05" to callback 6. So month index 0 is
		// written as 01, with one added and a zero pad.
		GameServerManager.pickDateDialog(6);
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(2021, 0, 5);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("2021-01-05"), Cocos2dxLuaJavaBridge.getCalls(6));
	}

	@Test
	public void pushServiceIsStartedAndStopped() {
		Robolectric.buildActivity(AppActivity.class).setup();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// The URL travels in the GamePushKey extra. The two numbers are minutes, stored in the
		// static DaySpace and NightSpace as milliseconds: 10 × 60 × 1000 = 600000.
		GameServerManager.startGamePushService("http://127.0.0.1:1/push", 10, 120);
		Intent started = app.getNextStartedService();
		assertEquals("http://127.0.0.1:1/push", started.getStringExtra(GamePushService.GamePushKey));
		// resolveService shows that the intent reaches GamePushService through the manifest.
		assertEquals(GamePushService.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveService(started, 0).serviceInfo.name);
		assertEquals(10 * 60 * 1000L, GamePushService.DaySpace);
		assertEquals(120 * 60 * 1000L, GamePushService.NightSpace);

		// Stopping sends an intent that resolves to the same service.
		GameServerManager.stopGamePushService();
		Intent stopped = app.getNextStoppedService();
		assertEquals(GamePushService.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveService(stopped, 0).serviceInfo.name);
	}
}

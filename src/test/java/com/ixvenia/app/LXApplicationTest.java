/*
 * Starts a subclass of the game application with external storage mounted and a fake device id. It
 * checks the globals, package info and folders that onCreate sets, then calls the
 * uncaught-exception catcher that onCreate installs and reads the log the catcher writes. The
 * catcher posts a kill message to its own handler; that message is removed before the main looper
 * can run it, so the process keeps going. A second start with the phone-state permission turned
 * off must also complete.
 */
package com.ixvenia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.ixvenia.com.Phone;
import com.ixvenia.config.LXGlobal;
import com.ixvenia.config.LXPath;
import com.ixvenia.data.LXSetting;
import com.tencent.tmgp.csbywpb.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The game's LXApplication start with a card mounted, and its crash catcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LXApplicationTest.HookApp.class)
public class LXApplicationTest {

	/**
	 * Appends the current LXGlobal.KeyValue on each Init call, so app.inits shows both how often
	 * Init ran and what the key was at that time.
	 */
	public static class HookApp extends GameApplication {
		String inits = "";
		@Override public void Init() { inits += LXGlobal.KeyValue + " "; }
	}

	@Test
	public void startWithCardAndCrashLog() throws Exception {
		HookApp app = (HookApp) RuntimeEnvironment.getApplication();
		// Set before onCreate so the paths it builds are rooted on external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The fake device id is what should appear in Phone.IMEI.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		// A stored orientation of 2 comes out as ScreenOrientation 0. The setting is removed right
		// after the start.
		LXSetting.Set("orienation_preference", 2);
		final boolean[] loggedBeforeHandOn = { false };
		// This first handler is replaced by the catcher during onCreate. Because the flag ends up
		// true, the catcher hands the exception on to this handler, and at that point the error
		// folder already holds a file.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> loggedBeforeHandOn[0] = new File(LXPath.GetPathError()).list().length > 0);
		app.onCreate();
		LXSetting.Remove("orienation_preference");

		assertEquals("860000000000001", Phone.IMEI);
		assertEquals(0, LXGlobal.ScreenOrientation);
		// ChannelKey and KeyValue are compared as the fixed strings the application sets.
		assertEquals("8FFD966A", LXGlobal.ChannelKey);
		assertEquals("10086", LXGlobal.KeyValue);
		// Init has run twice by now, once when the application was created and once from the
		// explicit onCreate. KeyValue was already set both times.
		assertEquals("10086 10086 ", app.inits);
		assertEquals(app.getPackageName(), LXApp.PackageName);
		assertEquals("1.0", LXApp.VersionName);
		assertEquals(1, LXApp.VersionCode);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "csbywpb") + "/", LXPath.GetPathRoot());
		for (String p : new String[] { LXPath.GetPathRoot(), LXPath.GetPathDownload(), LXPath.GetPathCommon(),
				LXPath.GetPathUnClear(), LXPath.GetPathError() })
			assertTrue(p, new File(p).isDirectory());

		// The catcher writes error_<time>.log, then posts the kill; it is removed before any idle.
		LXExceptioncatch catcher = (LXExceptioncatch) Thread.getDefaultUncaughtExceptionHandler();
		// mHandler is private, so it is read by reflection to watch for the kill message (what 1)
		// the catcher posts.
		Handler kill = ReflectionHelpers.getField(catcher, "mHandler");
		catcher.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		// The message may arrive from another thread, so this polls for up to 5 s.
		long end = System.currentTimeMillis() + 5000;
		while (!kill.hasMessages(1) && System.currentTimeMillis() < end) Thread.sleep(10);
		assertTrue(kill.hasMessages(1));
		assertTrue(loggedBeforeHandOn[0]);
		kill.removeMessages(1);
		// The catcher writes exactly one file named error_ followed by digits and .log.
		File[] logs = new File(LXPath.GetPathError()).listFiles((d, n) -> n.matches("error_\\d+\\.log"));
		assertEquals(1, logs.length);
		java.util.List<String> lines = Files.readAllLines(logs[0].toPath());
		// The first line is a yyyy-MM-dd HH:mm:ss time, and the second is the exception's
		// toString.
		assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("java.lang.IllegalStateException: boom", lines.get(1));

		// Without the phone-state permission the start goes on.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// Passes if this second start returns without throwing.
		app.onCreate();
	}
}

/*
 * Drives a small LXActivity subclass through Robolectric to check the order of its hooks, its
 * requested orientation, its extras and object store, and the double-back exit that also clears
 * notifications and finishes the activity beneath. It then checks that LXActivityHelper starts
 * activities with and without a caller and tells known activity class names from unknown ones. The
 * first method changes two process-wide values, LXActivity.IsDoubleExit and the default Locale,
 * and restores both in finally so other tests start from the defaults.
 */
package com.ixvenia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

/** LXActivity's start, orientation and double-back exit; LXActivityHelper. */
@RunWith(RobolectricTestRunner.class)
public class LXActivityTest {

	/**
	 * Each hook appends its name to log, so the assertion can check that Config, Show and Exec run
	 * in that order. Exec also records whether the view returned by Show already has a parent,
	 * which shows the view is attached before Exec runs.
	 */
	public static class Screen extends LXActivity {
		String log = "";
		TextView view;
		@Override protected void Config() { log += "Config "; ShowScreen = 2; }
		@Override protected View Show() { log += "Show "; return view = new TextView(this); }
		@Override public void Exec() { log += "Exec " + (view.getParent() != null); }
	}

	@Test
	public void startOrientationAndDoubleBackExit() {
		Locale locale = Locale.getDefault();
		// IsDoubleExit is static and read by every LXActivity, so it is set before either activity
		// is built.
		LXActivity.IsDoubleExit = true;
		try {
			// The first activity is built and paused so that a second one sits beneath the top
			// one. After the top one exits, resuming it shows that it finishes as well.
			ActivityController<Screen> below = Robolectric.buildActivity(Screen.class).setup().pause();
			ActivityController<Screen> top = Robolectric.buildActivity(Screen.class).setup();
			Screen a = top.get();
			assertEquals("Config Show Exec true", a.log);
			assertTrue(a.view.isShown());
			assertNull(a.getExtras("k"));
			a.setObject("o", "v");
			assertEquals("v", a.getObject("o"));
			// The value 2 that Config stores in ShowScreen ends up as a landscape request.
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

			NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
			// A pending notification lets the exit be checked to cancel all of them: the count is
			// 0 once the activity finishes.
			nm.notify(1, new Notification());
			// The toast text follows the default locale: US gives the English text, and simplified
			// Chinese gives the Chinese text below.
			Locale.setDefault(Locale.US);
			SimpleWebViewActTest.back(a);
			assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
			// Past 2 s the first press no longer counts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
			// Because 2 s have passed, this press counts as a first press again, so it shows the
			// toast and the activity keeps running.
			SimpleWebViewActTest.back(a);
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
			// A second press inside the window finishes the activity.
			SimpleWebViewActTest.back(a);
			assertTrue(a.isFinishing());
			assertEquals(0, shadowOf(nm).size());
			below.resume();
			assertTrue(below.get().isFinishing());
			top.pause().stop().destroy();
			below.pause().stop().destroy();
			// IsStopProsses is false once both activities are destroyed.
			assertFalse(LXActivity.IsStopProsses);
			// Advancing the main looper past the window runs any delayed work the exit posted
			// before the statics are restored.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		} finally {
			LXActivity.IsDoubleExit = false;
			Locale.setDefault(locale);
		}
	}

	@Test
	public void helperStartsAndResolvesActivities() {
		Application app = RuntimeEnvironment.getApplication();
		// When no activity is given, the start goes through the application. The intent therefore
		// names the application's package and carries FLAG_ACTIVITY_NEW_TASK.
		LXActivityHelper.StatActivity(MainActivity.class.getName());
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getPackageName() + "/" + MainActivity.class.getName(), i.getComponent().flattenToString());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
		// When a caller is given, the start is recorded on that activity rather than on the
		// application.
		LXActivityHelper.StatActivity(c.get(), InitActivity.class.getName());
		assertEquals(InitActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		ActivityController<Screen> d = Robolectric.buildActivity(Screen.class).setup();
		// Destroying the older activity after d is set up leaves RunActivity pointing at d, the
		// newest one.
		c.pause().stop().destroy();
		assertSame(d.get(), LXActivity.RunActivity);
		d.pause().stop().destroy();

		// IsExistsActivity answers true for an activity class in this package and false for a name
		// that no class carries.
		assertTrue(LXActivityHelper.IsExistsActivity(SimpleWebViewAct.class.getName()));
		assertFalse(LXActivityHelper.IsExistsActivity("com.ixvenia.activity.NoSuchActivity"));
	}
}

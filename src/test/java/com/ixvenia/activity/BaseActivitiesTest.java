/*
 * Runs one lifecycle scenario against both baseActivity and Activity, through tiny subclasses that
 * log each hook into a shared list. It checks hook order at create and resume, window flags,
 * extras and object storage, and a delayed message reaching handleMsg. It also checks that
 * exitSystem closes the stack and clears notifications, that goToHome moves the task back, and
 * which instance the superclass keeps as mCurActivity. Each step builds on the previous one, so
 * their order matters.
 */
package com.ixvenia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** baseActivity and its twin Activity, on the same path. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {
	/**
	 * Static so both subclasses write to it; it is cleared at the start of each class's round.
	 */
	static final List<String> LOG = new ArrayList<>();

	public static class Base extends baseActivity {
		@Override protected void config() { LOG.add("config"); showStatus = false; }
		@Override public void createView() { LOG.add("createView"); setContentView(new android.widget.TextView(this)); }
		@Override public void exec() { LOG.add("exec"); }
		/**
		 * Logs the message's what followed by the bundle's k value, so message 7 with k=v logs
		 * "7v".
		 */
		@Override protected void handleMsg(int what, Message msg) { LOG.add(what + msg.getData().getString("k")); }
	}

	public static class Other extends Activity {
		@Override protected void config() { LOG.add("config"); showStatus = false; }
		@Override public void createView() { LOG.add("createView"); setContentView(new android.widget.TextView(this)); }
		@Override public void exec() { LOG.add("exec"); }
		@Override protected void handleMsg(int what, Message msg) { LOG.add(what + msg.getData().getString("k")); }
	}

	@Test
	public void lifecycleMessagesExitAndHome() {
		for (Class<? extends android.app.Activity> cls : Arrays.asList(Base.class, Other.class)) {
			// Runs delayed work left from the previous round before the log is cleared.
			idle(50);
			LOG.clear();
			ActivityController<? extends android.app.Activity> first = Robolectric.buildActivity(cls).create();
			idle(50);
			// create alone runs config and then createView; exec waits for the resume below.
			assertEquals(Arrays.asList("config", "createView"), LOG);
			// Members are called by name through reflection; no extras were given, so k is null.
			assertNull(ReflectionHelpers.callInstanceMethod(first.get(), "getExtras", from(String.class, "k")));
			ReflectionHelpers.callInstanceMethod(first.get(), "setObject", from(String.class, "o"), from(java.io.Serializable.class, "v"));
			assertEquals("v", ReflectionHelpers.callInstanceMethod(first.get(), "getObject", from(String.class, "o")));
			Window w = first.get().getWindow();
			assertTrue(w.hasFeature(Window.FEATURE_NO_TITLE));
			assertTrue((w.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
			first.start().resume().visible();
			idle(50);
			assertEquals(Arrays.asList("config", "createView", "exec"), LOG);

			Bundle b = new Bundle();
			b.putString("k", "v");
			// Posts message 7 to run after 100 ms: at 99 ms the log still has 3 entries, and the
			// last 1 ms delivers "7v".
			ReflectionHelpers.callInstanceMethod(first.get(), "executeMethodDelay",
					from(int.class, 7), from(long.class, 100L), from(Bundle.class, b));
			idle(99);
			assertEquals(3, LOG.size());
			idle(1);
			assertEquals("7v", LOG.get(3));

			// exitSystem: the top one finishes, the one below finishes as it resumes.
			first.pause();
			// first was paused, so second becomes the top screen; the notification posted on it
			// must be gone after exitSystem.
			ActivityController<? extends android.app.Activity> second = Robolectric.buildActivity(cls).setup();
			NotificationManager nm = second.get().getSystemService(NotificationManager.class);
			nm.notify(1, new Notification());
			ReflectionHelpers.callInstanceMethod(second.get(), "exitSystem");
			assertTrue(second.get().isFinishing());
			assertEquals(0, shadowOf(nm).size());
			// The lower screen finishes as soon as it resumes after exitSystem ran on the upper
			// one.
			first.resume();
			assertTrue(first.get().isFinishing());
			second.pause().stop().destroy();
			first.pause().stop().destroy();

			// With all gone a new launch stays; goToHome moves its task back.
			ActivityController<? extends android.app.Activity> third = Robolectric.buildActivity(cls).setup();
			assertFalse(third.get().isFinishing());
			ReflectionHelpers.callInstanceMethod(third.get(), "goToHome");
			assertTrue(shadowOf(third.get()).isTaskMovedToBack());
			// A screen destroyed after the next one resumed leaves that one current.
			ActivityController<? extends android.app.Activity> fourth = Robolectric.buildActivity(cls).setup();
			third.pause().stop().destroy();
			// cls.getSuperclass() is baseActivity or Activity, whose static field is read
			// directly.
			assertSame(fourth.get(), ReflectionHelpers.getStaticField(cls.getSuperclass(), "mCurActivity"));
			fourth.pause().stop().destroy();
		}
	}

	/**
	 * Advances the paused main looper by ms and runs everything that falls due.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}

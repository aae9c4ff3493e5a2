/*
 * Smoke run of the launch path: it asks the package manager for the launch intent of the app's own
 * package, loads that component's class and takes it through create, start and resume with the
 * same intent. Along the way it prints the Application class, the launcher and whether the window
 * is shown. It fails with an AssertionError when Lua_SDK.context is not the launched activity, and
 * with a NullPointerException when the manifest declares no launcher.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;

import com.ixvenia.game.cocos2dx.Lua_SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start, as the README runs it: the manifest's launcher is launched with the
 * manifest's Application and left resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + app.getClass().getName());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("Launcher: " + launch.getComponent().getClassName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
		Activity activity = controller.get();
		System.out.println("Created, started and resumed: " + activity.getClass().getName() + ", window shown: " + activity.getWindow().getDecorView().isShown());
		System.out.println("Lua_SDK.context: " + Lua_SDK.context);
		if (Lua_SDK.context != activity) throw new AssertionError("Lua_SDK.context is not the launched activity");
	}
}

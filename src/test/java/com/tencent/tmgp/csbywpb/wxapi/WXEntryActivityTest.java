/*
 * Checks that the manifest declares WXEntryActivity (getActivityInfo throws NameNotFoundException
 * otherwise) and that taking it through create, start and resume leaves it finishing itself.
 */
package com.tencent.tmgp.csbywpb.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's sign-in answer activity is declared in the manifest and starts. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void declaredAndStarts() throws PackageManager.NameNotFoundException {
		android.app.Application app = RuntimeEnvironment.getApplication();
		app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}

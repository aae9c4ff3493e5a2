/*
 * Checks how SystemUtil picks its base path from storage state: the app's files folder while
 * external storage is unmounted, and the external storage root once it is mounted. It also checks
 * that readFileContent and writeFileContent round-trip a save file. A running AppActivity is
 * needed because the file calls take no context.
 */
package com.ixvenia.sqlt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** SystemUtil's file round trip under the running game, and its storage paths. */
@RunWith(RobolectricTestRunner.class)
public class SystemUtilTest {

	@Test
	public void filesRoundTripAndPathsFollowStorage() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertFalse(SystemUtil.IsCanUseSdCard());
		assertEquals(activity.getFilesDir().getAbsolutePath(), SystemUtil.getLexunBasePath(activity));
		// With no context and no storage, the path is an empty string rather than null.
		assertEquals("", SystemUtil.getLexunBasePath(null));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(SystemUtil.IsCanUseSdCard());
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), SystemUtil.getLexunBasePath(null));

		// A missing file reads as an empty string.
		assertEquals("", SystemUtil.readFileContent("save.txt"));
		// The shorter second write replaces the longer first one completely, with nothing left
		// trailing.
		SystemUtil.writeFileContent("save.txt", "a longer first save");
		SystemUtil.writeFileContent("save.txt", "level=3;coins=120");
		assertEquals("level=3;coins=120", SystemUtil.readFileContent("save.txt"));
		// The file is stored in the app's external files folder.
		assertTrue(new java.io.File(activity.getExternalFilesDir(null), "save.txt").isFile());
	}
}

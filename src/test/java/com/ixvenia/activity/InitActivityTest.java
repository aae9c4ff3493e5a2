/*
 * Takes InitActivity through a full lifecycle, then calls softInit on its own. The root view must
 * be the content's first child and fill its height, and a second resume finishes the activity.
 * With external storage mounted, softInit sets the BasePath folders under the files dir and under
 * external storage plus the given name, and creates all four.
 */
package com.ixvenia.activity;

import static org.junit.Assert.*;

import android.os.Environment;

import com.ixvenia.config.BasePath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** InitActivity's root view, its close on a second resume, and softInit. */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

	@Test
	public void rootViewSecondResumeAndSoftInit() {
		ActivityController<InitActivity> c = Robolectric.buildActivity(InitActivity.class).setup();
		InitActivity a = c.get();
		android.view.ViewGroup content = a.findViewById(android.R.id.content);
		assertSame(a.mRootView, content.getChildAt(0));
		assertEquals(content.getHeight(), a.mRootView.getHeight());
		assertTrue(a.mRootView.getHeight() > 0);
		assertFalse(a.isFinishing());
		// This pause and resume is the second resume that closes the activity.
		c.pause().resume();
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();

		// Marked as mounted so the external paths are set and created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		InitActivity.softInit(RuntimeEnvironment.getApplication(), "game");
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		assertEquals(files + "/Common/", BasePath.DATA_INTER_COMMON_PATH);
		assertEquals(Environment.getExternalStorageDirectory() + "/game/", BasePath.DATA_EXSTORAGE_PATH);
		for (String p : new String[] { BasePath.DATA_INTER_COMMON_PATH, BasePath.DATA_INTER_UNCLEAR_PATH,
				BasePath.DATA_EXSTORAGE_PATH, BasePath.DATA_EXSTORAGE_DOWN })
			assertTrue(p, new File(p).isDirectory());
	}
}

/*
 * Checks how LXGlobal and BaseGlobal derive the screen orientation and the auto-load-more flag
 * from stored preferences. It also covers what LXSetting and LXCache return for missing, cleared
 * and removed keys, and which folders LXPath and BasePath create with and without mounted external
 * storage.
 */
package com.ixvenia.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;

import com.ixvenia.data.LXCache;
import com.ixvenia.data.LXSetting;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Settings, cache, globals and paths as the application reads them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	@Test
	public void globalsComeFromStoredSettingsAndCacheKeepsValues() {
		// A stored orientation of 2 comes out as ScreenOrientation 0. With both keys removed, a
		// new Init gives -1 and false, so Init must run again to pick up changed settings.
		LXSetting.Set(LXGlobal.KEY_ORIENTATION_PREFERENCE, 2);
		LXSetting.Set(LXGlobal.KEY_AUTO_LOADMORE_PREFERENCE, true);
		LXGlobal.Init();
		assertEquals(0, LXGlobal.ScreenOrientation);
		assertTrue(LXGlobal.IsAutoLoadMore);
		LXSetting.Remove(LXGlobal.KEY_ORIENTATION_PREFERENCE);
		LXSetting.Remove(LXGlobal.KEY_AUTO_LOADMORE_PREFERENCE);
		LXGlobal.Init();
		assertEquals(-1, LXGlobal.ScreenOrientation);
		assertFalse(LXGlobal.IsAutoLoadMore);
		LXSetting.Set("name", "x");
		// Clare drops the key, so Contains is false and each getter returns the default it is
		// given.
		LXSetting.Clare("name");
		assertFalse(LXSetting.Contains("name"));
		assertEquals("d", LXSetting.GetString("name", "d"));
		assertEquals(5, LXSetting.GetInt("name", 5));
		assertEquals(6L, LXSetting.GetLong("name", 6));
		assertEquals(1.5f, LXSetting.GetFloat("name", 1.5f), 0f);

		ArrayAdapter<String> adapter = new ArrayAdapter<>(RuntimeEnvironment.getApplication(), 0);
		// LXCache keeps the object itself, so the same adapter instance comes back.
		LXCache.Set("list", adapter);
		assertSame(adapter, LXCache.GetAdapter("list"));
		LXCache.Set("page", "12");
		// Clear keeps the key (Contains stays true) but GetString then returns the default. Only
		// Remove drops the key.
		LXCache.Clear("page");
		assertTrue(LXCache.Contains("page"));
		assertEquals("none", LXCache.GetString("page", "none"));
		LXCache.Set("page", 2.5f);
		assertEquals(2.5f, LXCache.GetFloat("page"), 0f);
		// Missing keys fall back to the given default for float, int and long.
		assertEquals(1.5f, LXCache.GetFloat("none", 1.5f), 0f);
		assertEquals(5, (int) LXCache.GetInt("none", 5));
		assertEquals(6L, (long) LXCache.GetLong("none", 6));
		LXCache.Remove("page");
		assertFalse(LXCache.Contains("page"));
	}

	@Test
	public void baseGlobalMapsStoredOrientation() {
		Context context = RuntimeEnvironment.getApplication();
		// Each pair is a stored string and the orientation it should give: "1" gives 1, "2" gives
		// 0, an unlisted value such as "7" also gives 0, and "0" gives -1.
		String[][] cases = { { "1", "1" }, { "2", "0" }, { "7", "0" }, { "0", "-1" } };
		for (String[] c : cases) {
			// Values are stored as strings in the default shared preferences. commit writes them
			// synchronously, so init reads the new values.
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString(BaseGlobal.KEY_ORIENTATION_PREFERENCE, c[0])
					.putBoolean(BaseGlobal.KEY_AUTO_LOADMORE_PREFERENCE, false).commit();
			BaseGlobal.init(context);
			// The stored value is the assert message, so a failure names its case.
			assertEquals(c[0], Integer.parseInt(c[1]), BaseGlobal.getCustomOrientation());
			assertFalse(BaseGlobal.isAutoLoadMore());
		}
	}

	@Test
	public void pathsUnderMountedCard() {
		// Without a card only the internal folders are made.
		LXPath.Init("game");
		assertTrue(new File(LXPath.GetPathUnClear()).isDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		String card = Environment.getExternalStorageDirectory().toString();

		// Once the card is mounted, BasePath roots its outer path at <card>/game/ and creates the
		// download and Cache folders there.
		BasePath.init(context, "game");
		assertEquals(card + "/game/", BasePath.getOuternalPath());
		assertTrue(new File(card + "/game/download").isDirectory());
		assertEquals(card + "/game/Cache/", BasePath.getCachePath());
		assertTrue(new File(card + "/game/Cache").isDirectory());

		// Running Init again after mounting moves LXPath's root onto the card, with error and
		// download folders below it.
		LXPath.Init("game");
		assertEquals(card + "/game/", LXPath.PATH_ROOT);
		assertEquals(card + "/game/error/", LXPath.GetPathError());
		assertEquals(card + "/game/download/x/", LXPath.GetPathDownload("x"));
		assertTrue(new File(LXPath.GetPathCommon()).isDirectory());
		// GetPath returns an empty base as it is, and leaves the base unchanged when the name is
		// null.
		assertEquals("", LXPath.GetPath("", "x"));
		assertEquals("/a", LXPath.GetPath("/a", null));
	}
}

/*
 * Checks that GameResourceManager turns resource names into the generated R ids and values. The
 * lookups run from an activity, from the application context and from a view, with a
 * Robolectric-built AppActivity as the host. On an unknown name the two lookups behave
 * differently: a drawable id comes back as 0, while a string lookup throws
 * Resources.NotFoundException.
 */
package com.ixvenia.game.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;

import com.tencent.tmgp.csbywpb.R;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Resources looked up by name, as the game's own names spell them. */
@RunWith(RobolectricTestRunner.class)
public class GameResourceManagerTest {

	@Test
	public void namesResolveToTheProjectsResources() {
		// setup() takes the activity through create, start and resume, so its resources and window
		// exist before any lookup.
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertEquals(R.drawable.background, GameResourceManager.getResource(activity, GameResourceManager.ResType.drawable, "background"));
		assertEquals(R.drawable.bg_item_default, GameResourceManager.getResDrawId(activity, "bg_item_default"));
		assertNotNull(GameResourceManager.getDrawable(activity, "bg_item_selecte"));
		assertNotNull(GameResourceManager.getDrawable(activity.getApplicationContext(), "bg_titlebar"));
		// The view overload takes the resource type as a plain string rather than a ResType.
		assertEquals(R.drawable.icon, GameResourceManager.getResource(activity.getWindow().getDecorView(), "drawable", "icon"));
		assertEquals(activity.getString(R.string.app_name), GameResourceManager.getStringValue(activity, "app_name"));
		assertEquals(0, GameResourceManager.getResDrawId(activity, "no_such_drawable"));
		// The AssertionError line is reached only if the lookup returned; the expected exception
		// jumps past it.
		try {
			GameResourceManager.getStringValue(activity.getApplicationContext(), "no_such_string");
			throw new AssertionError("an unknown string name resolved");
		} catch (Resources.NotFoundException expected) {
		}
	}
}

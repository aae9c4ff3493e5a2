/*
 * Launches AppActivity under Robolectric and drives it through GameServerManager's static calls,
 * as Lua would, reading back from Cocos2dxLuaJavaBridge what each Lua handle received. The network
 * test swaps the active network on the ConnectivityManager shadow and broadcasts
 * CONNECTIVITY_ACTION after each change. The photo tests answer the camera and gallery intents
 * with ShadowActivity.receiveResult and decode the file whose path reached Lua to check its size.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.ixvenia.game.cocos2dx.GameServerManager;
import com.ixvenia.game.cocos2dx.Lua_SDK;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

/** The launcher as Lua reaches it through GameServerManager. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void networkStateGoesToLua() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// setup() is what leaves Lua_SDK.context pointing at this activity.
		assertSame(activity, Lua_SDK.context);
		// Cleared after setup so only this test's calls are counted.
		Cocos2dxLuaJavaBridge.clear();
		GameServerManager.setNetWorkChangeCallBack(7);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric's own NetworkInfo has no type name; a device's says "WIFI".
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// Each change is followed by its own broadcast and idle, so the receiver reads one state
		// at a time.
		shadowOf(cm).setActiveNetworkInfo(wifi);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// The type name reaches Lua in lower case, and a null active network is reported as
		// "none".
		assertEquals(Arrays.asList("wifi", "none"), Cocos2dxLuaJavaBridge.getCalls(7));
	}

	@Test
	public void pickedPhotoIsScaledSavedAndItsPathGoesToLua() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		Cocos2dxLuaJavaBridge.clear();

		// Handle 11 receives the result; the last two numbers match the 40 by 30 size asserted
		// below.
		GameServerManager.openCamera(1, 11, 40, 30);
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// An 80 by 60 thumbnail in the "data" extra is scaled to 40 by 30, written to a file, and
		// only that file's path is sent.
		shadow.receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Cocos2dxLuaJavaBridge.getCalls(11).size());
		Bitmap saved = BitmapFactory.decodeFile(Cocos2dxLuaJavaBridge.getCalls(11).get(0));
		assertEquals(40, saved.getWidth());
		assertEquals(30, saved.getHeight());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/5");
		// The content URI is backed by a real PNG, so the activity can open and decode the picked
		// image.
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		GameServerManager.openGallary(2, 12, 20, 10);
		ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Cocos2dxLuaJavaBridge.getCalls(12).size());
		saved = BitmapFactory.decodeFile(Cocos2dxLuaJavaBridge.getCalls(12).get(0));
		// A 50 by 50 source becomes exactly 20 by 10, so the requested size wins over the source's
		// aspect ratio.
		assertEquals(20, saved.getWidth());
		assertEquals(10, saved.getHeight());

		// A cancelled pick hands Lua nothing.
		GameServerManager.openGallary(3, 13, 20, 10);
		// RESULT_CANCELED with null data sends no call at all to handle 13.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.emptyList(), Cocos2dxLuaJavaBridge.getCalls(13));
	}
}

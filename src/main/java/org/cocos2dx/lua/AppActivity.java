/*
 * Hosts the Lua game and serves its Java calls for network-change reports and photo picking. Every
 * Lua callback is run on the GL thread through runOnGLThread. A pick keeps its flag and size in
 * fields between the pick call and onActivityResult, so a second pick before the first result
 * overwrites them. Lua_SDK.context is set in onCreate and cleared in onDestroy only while it still
 * points to this activity.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ixvenia.game.cocos2dx.GameServerManager;
import com.ixvenia.game.cocos2dx.Lua_SDK;
import com.ixvenia.utils.UFile;
import com.ixvenia.utils.ULog;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.io.File;
import java.io.InputStream;

/**
 * The game's launcher. Lua reaches Java through Lua_SDK.context, which is this activity.
 */
public class AppActivity extends Cocos2dxActivity {
	/**
	 * Request codes that tell camera results from gallery results in onActivityResult.
	 */
	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_GALLERY = 2;

	private BroadcastReceiver mNetReceiver;
	/**
	 * Set by pick and read in onActivityResult: the flag names the saved file, and the width and
	 * height set the output size.
	 */
	private int mPickFlag;
	private int mPickWidth;
	private int mPickHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Lua_SDK.context = this;
	}

	@Override
	protected void onDestroy() {
		if (mNetReceiver != null) {
			unregisterReceiver(mNetReceiver);
			mNetReceiver = null;
		}
		// A newer activity may already hold Lua_SDK.context; clearing it only when it is this one
		// keeps the newer one.
		if (Lua_SDK.context == this) {
			Lua_SDK.context = null;
		}
		super.onDestroy();
	}

	/** On each connectivity change Lua's callback gets "none" or the network's type, such as "wifi". */
	public void setNetWorkCallBack(final int callback) {
		// Unregistering the old receiver first means only the latest callback gets reports.
		if (mNetReceiver != null) {
			unregisterReceiver(mNetReceiver);
		}
		mNetReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				// A connected network gives its type in lower case, such as "wifi" or "mobile"; no
				// network, or one not yet connected, gives "none".
				final String state = info != null && info.isConnected() ? info.getTypeName().toLowerCase() : "none";
				// The broadcast arrives on the main thread, but the Lua call is made on the GL
				// thread.
				runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, state);
					}
				});
			}
		};
		registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void openCamera(int flag, int width, int height) {
		pick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA, flag, width, height);
	}

	public void OpenGallaryForSmall(int flag, int width, int height) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		pick(intent, REQUEST_GALLERY, flag, width, height);
	}

	private void pick(Intent intent, int requestCode, int flag, int width, int height) {
		mPickFlag = flag;
		mPickWidth = width;
		mPickHeight = height;
		startActivityForResult(intent, requestCode);
	}

	/** The picked photo, scaled to the asked size, is saved and its path goes to Lua; a cancelled pick sends nothing. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null)
			return;
		Bitmap photo = null;
		try {
			if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
				// Without an output URI, the camera returns only a small thumbnail in the "data"
				// extra.
				photo = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// An undecodable image gives null and ends the method below.
				photo = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			ULog.e("AppActivity read picked photo error, msg " + e.toString());
		}
		if (photo == null)
			return;
		// The aspect ratio is not kept; the photo is stretched to exactly width x height.
		Bitmap scaled = Bitmap.createScaledBitmap(photo, mPickWidth, mPickHeight, true);
		// App-specific external storage is used when present, otherwise internal files; the same
		// flag always overwrites the same file, so flag 3 always writes photo_3.jpg.
		final String path = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), "photo_" + mPickFlag + ".jpg").getAbsolutePath();
		if (!UFile.bitmapToFile(scaled, path))
			return;
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// The callback id is read from GameServerManager when the runnable runs.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GameServerManager.mPickPhotoCallBack, path);
			}
		});
	}
}

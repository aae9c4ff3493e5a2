/*
 * Stand-in for the Cocos2d-x engine's activity (a host that is not rebuilt here): a plain
 * Activity with no GL view. runOnGLThread runs the Runnable on the main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable runnable) {
		// Cocos2d-x instead queues it on the GL view's render thread.
		runOnUiThread(runnable);
	}
}

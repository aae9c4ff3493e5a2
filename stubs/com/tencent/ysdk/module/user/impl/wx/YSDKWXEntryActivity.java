/*
 * Stand-in for Tencent YSDK (a sign-in and pay service that is not rebuilt here).
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.os.Bundle;

/** WeChat hands its sign-in answer to this activity; with no WeChat here it only closes. */
public class YSDKWXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

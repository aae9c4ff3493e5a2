/*
 * Makes each subclass supply handleMessage by declaring the Handler callback abstract.
 */
package com.ixvenia.os;

import android.os.Handler;
import android.os.Message;

public abstract class LXHandler extends Handler {

	@Override
	public abstract void handleMessage(Message msg);
}

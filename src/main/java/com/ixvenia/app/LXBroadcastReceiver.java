package com.ixvenia.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播处理
 *
 */
 public abstract class LXBroadcastReceiver extends BroadcastReceiver {

	 
     /**
      * 监听
      */
     @Override
     public abstract void onReceive(Context context,Intent intent);

}

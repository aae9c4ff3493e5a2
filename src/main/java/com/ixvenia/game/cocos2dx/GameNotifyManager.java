/*
 * Shows pushed text as a system notification and tells whether the game is in front. One
 * process-wide instance, bound to the application context, keeps the NotificationManager. Every
 * post uses the same id, so a new message replaces the one shown and canncelNotify removes it.
 * isRunningForeground lets a caller decide whether to post at all.
 */
package com.ixvenia.game.cocos2dx;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

/**
 * Posts the pushed message as the game's one notification; tapping it opens the game.
 */
public class GameNotifyManager {
	/**
	 * Shared by notify and cancel, so at most one of these notifications is visible.
	 */
	static final int NOTIFY_ID = 1;
	static final String CHANNEL_ID = "game_push";

	private static GameNotifyManager instance;
	private final Context mContext;
	private final NotificationManager mManager;

	private GameNotifyManager(Context context) {
		// The application context is kept so the singleton holds no activity; the passed context
		// is used only when there is none.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The first caller's context wins and later ones are ignored.
	 */
	public static synchronized GameNotifyManager getInstance(Context context) {
		if (instance == null) {
			instance = new GameNotifyManager(context);
		}
		return instance;
	}

	public void notifation(String title, String content) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android O a channel is required; creating it again with the same id keeps the
			// existing channel, so doing it on every post is allowed.
			mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(mContext, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(mContext);
		}
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
		// Without a launch intent the notification still shows but does nothing when tapped.
		if (intent != null) {
			// Recent Android requires a mutability flag on PendingIntents; UPDATE_CURRENT reuses
			// and refreshes an earlier matching intent.
			builder.setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		builder.setSmallIcon(mContext.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(content)
				.setAutoCancel(true);
		mManager.notify(NOTIFY_ID, builder.build());
	}

	public void canncelNotify() {
		mManager.cancel(NOTIFY_ID);
	}

	/** Whether the game's process is the one in front. */
	public boolean isRunningForeground() {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(mContext.getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}

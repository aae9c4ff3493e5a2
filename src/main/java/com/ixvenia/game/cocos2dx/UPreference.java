/*
 * Reads and writes strings in one private preferences file shared by all callers. putString uses
 * commit, so it writes to disk synchronously and blocks the calling thread until done.
 */
package com.ixvenia.game.cocos2dx;

import android.content.Context;
import android.content.SharedPreferences;

public class UPreference {
	static final String NAME = "game_preference";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return get(context).getString(key, defValue);
	}
}

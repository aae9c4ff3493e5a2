/*
 * Stores typed user settings in the private SharedPreferences file named usersetting, opened once
 * when the class loads. LXApplication.getContext() must therefore already return a context by
 * then. Each setter writes through its own editor with commit, which blocks until the write
 * finishes and returns whether it succeeded. Getters that take a default check Contains first. The
 * one-argument getters fall back to an empty string, zero or false.
 */
package com.ixvenia.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvenia.app.LXApplication;

public class LXSetting {

    final static SharedPreferences sp = LXApplication.getContext()
            .getSharedPreferences("usersetting", Context.MODE_PRIVATE);

    /**
     * Erases every entry in the file, not only the given key, and commits at once.
     */
    public static void Clare(String key) {
        sp.edit().clear().commit();
    }

    public static boolean Contains(String key) {
        if (sp.contains(key))
            return true;
        return false;
    }

    public static boolean Remove(String key) {
        return sp.edit().remove(key).commit();
    }

    public static boolean Set(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    /**
     * Java picks the overload by the argument's static type. For example, Set("n", 5) stores an
     * int, and reading it later with GetLong("n") throws ClassCastException because
     * SharedPreferences does not convert between types.
     */
    public static boolean Set(String key, int value) {
        return sp.edit().putInt(key, value).commit();
    }

    public static boolean Set(String key, long value) {
        return sp.edit().putLong(key, value).commit();
    }

    public static boolean Set(String key, float value) {
        return sp.edit().putFloat(key, value).commit();
    }

    public static boolean Set(String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    public static String GetString(String key, String defValue) {
        if (!Contains(key))
            return defValue;
        return sp.getString(key, defValue);
    }

    public static String GetString(String key) {
        return sp.getString(key, "");
    }

    public static int GetInt(String key, final int defValue) {
        if (!Contains(key))
            return defValue;
        return sp.getInt(key, defValue);
    }

    public static int GetInt(String key) {
        return sp.getInt(key, 0);
    }

    public static long GetLong(String key, final long defValue) {
        if (!Contains(key))
            return defValue;
        return sp.getLong(key, defValue);
    }

    public static long GetLong(String key) {
        return sp.getLong(key, 0);
    }

    public static float GetFloat(String key, final float defValue) {
        if (!Contains(key))
            return defValue;
        return sp.getFloat(key, defValue);
    }

    public static float GetFloat(String key) {
        return sp.getFloat(key, 0.0f);
    }

    public static boolean GetBoolean(String key, final boolean defValue) {
        if (!Contains(key))
            return defValue;
        return sp.getBoolean(key, defValue);
    }

    public static boolean GetBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}

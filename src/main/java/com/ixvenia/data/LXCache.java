/*
 * Keeps a process-wide, in-memory key/value store in one static HashMap that lasts until the
 * process ends or Clear is called. Set and Get move raw objects. Each typed getter turns the
 * stored value into a string through GetString, then hands it to UConvert together with a default.
 */
package com.ixvenia.data;

import android.widget.ListAdapter;

import com.ixvenia.utils.UConvert;

import java.util.HashMap;

public class LXCache {

    /**
     * Every caller shares this map through the static methods, and nothing in it is written to
     * disk.
     */
    private static HashMap<String, Object> items = new HashMap<String, Object>();

    public static boolean Contains(String key) {
        return items.containsKey(key);
    }

    public static void Set(String key, Object value) {
        if (Contains(key))
            Remove(key);
        items.put(key, value);
    }

    /**
     * Returns null both for a missing key and for a key whose stored value is null.
     */
    public static Object Get(String key) {
        if (items.containsKey(key) == false)
            return null;
        return items.get(key);
    }

    public static ListAdapter GetAdapter(String key) {
        Object obj = Get(key);
        if (obj == null)
            return null;
        // If the stored value is of another type, this cast throws ClassCastException.
        return (ListAdapter) obj;
    }

    public static String GetString(String key, String defValue) {
        Object obj = Get(key);
        if (obj == null)
            return defValue;
        return obj.toString();
    }

    public static String GetString(String key) {
        return GetString(key, "");
    }

    /**
     * Goes through the one-argument GetString, so a missing or null entry reaches UConvert as the
     * empty string rather than as null.
     */
    public static Integer GetInt(String key, int defValue) {
        return UConvert.ToInt(GetString(key), defValue);
    }

    public static Integer GetInt(String key) {
        return GetInt(key, 0);
    }

    public static Long GetLong(String key, final long defValue) {
        return UConvert.ToLong(GetString(key), defValue);
    }

    public static Long GetLong(String key) {
        return GetLong(key, 0);
    }

    public static float GetFloat(String key, final float defValue) {
        return UConvert.ToFloat(GetString(key), defValue);
    }

    public static float GetFloat(String key) {
        return GetFloat(key, 0.0f);
    }

    public static boolean GetBoolean(String key, final boolean defValue) {
        return UConvert.ToBoolean(GetString(key), defValue);
    }

    public static boolean GetBoolean(String key) {
        return GetBoolean(key, false);
    }

    public static void Clear() {
        items.clear();
    }

    public static void Remove(String key) {
        items.remove(key);
    }

    /**
     * Unlike Remove, this keeps the key, so Contains stays true while Get returns null.
     */
    public static void Clear(String key) {
        items.put(key, null);
    }
}

/*
 * Wraps a single key/value pair in a new Bundle through typed Set overloads, and reads a value
 * back through typed Get methods that return a caller-given default when the key is absent. Each
 * two-argument getter passes a fixed default to its three-argument form: null for Serializable and
 * Parcelable, an empty string for String, and zero for the numeric types. The class keeps no
 * state, so its calls need no particular order.
 */
package com.ixvenia.os;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Static helpers that build a Bundle holding exactly one entry, and read one entry from a given
 * Bundle. The Set overload is chosen at compile time from the value's static type.
 */
public class LXBundle {

	/**
	 * Every Set overload allocates a new Bundle holding only this entry, so two Set calls give two
	 * separate Bundles, not one Bundle with two keys.
	 */
	public static Bundle Set(String key, Serializable value) {
		Bundle bd = new Bundle();
		bd.putSerializable(key, value);
		return bd;
	}

	public static Bundle Set(String key, Parcelable value) {
		Bundle bd = new Bundle();
		bd.putParcelable(key, value);
		return bd;
	}

	public static Bundle Set(String key, String value) {
		Bundle bd = new Bundle();
		bd.putString(key, value);
		return bd;
	}

	public static Bundle Set(String key, int value) {
		Bundle bd = new Bundle();
		bd.putInt(key, value);
		return bd;
	}

	public static Bundle Set(String key, long value) {
		Bundle bd = new Bundle();
		bd.putLong(key, value);
		return bd;
	}

	public static Bundle Set(String key, float value) {
		Bundle bd = new Bundle();
		bd.putFloat(key, value);
		return bd;
	}

	public static Bundle Set(String key, double value) {
		Bundle bd = new Bundle();
		bd.putDouble(key, value);
		return bd;
	}

	public static Serializable GetSerializable(Bundle bd, String key,
			Serializable defaultvalue) {
		// The default is used only when the key is missing. A key stored with a null value still
		// counts as present, so null is returned instead of the default.
		if (bd.containsKey(key)) {
			return bd.getSerializable(key);
		}
		return defaultvalue;
	}
	public static Serializable GetSerializable(Bundle bd, String key) {
		return GetSerializable(bd, key, null);
	}

	public static Parcelable GetParcelable(Bundle bd, String key,
			Parcelable defaultvalue) {
		if (bd.containsKey(key)) {
			return bd.getParcelable(key);
		}
		return defaultvalue;
	}
	public static Parcelable GetParcelable(Bundle bd, String key) {
		return GetParcelable(bd, key, null);
	}	

	public static String GetString(Bundle bd, String key,
			String defaultvalue) {
		if (bd.containsKey(key)) {
			return bd.getString(key);
		}
		return defaultvalue;
	}	
	public static String GetString(Bundle bd, String key) {
		// A missing string comes back as an empty string, while the object getters return null.
		return GetString(bd, key, "");
	}	
	/**
	 * containsKey does not check the stored type. If the key holds a value of another type,
	 * Bundle.getInt returns its own 0 rather than defaultvalue.
	 */
	public static int GetInt(Bundle bd, String key, int defaultvalue) {
		if (bd.containsKey(key)) {
			return bd.getInt(key);
		}
		return defaultvalue;
	}
	public static int GetInt(Bundle bd, String key) {
		return GetInt(bd, key, 0);
	}
	
	public static long GetLong(Bundle bd, String key, long defaultvalue) {
		if (bd.containsKey(key)) {
			return bd.getLong(key);
		}
		return defaultvalue;
	}
	
	public static long GetLong(Bundle bd, String key) {
		return GetLong(bd, key, 0);
	}
	public static double GetDouble(Bundle bd, String key, double defaultvalue) {
		if (bd.containsKey(key)) {
			return bd.getDouble(key);
		}
		return defaultvalue;
	}
	public static double GetDouble(Bundle bd, String key) {
		return GetDouble(bd, key, 0);
	}
	
	public static float GetFloat(Bundle bd, String key, float defaultvalue) {
		if (bd.containsKey(key)) {
			return bd.getFloat(key);
		}
		return defaultvalue;
	}
	
	public static float GetFloat(Bundle bd, String key) {
		return GetFloat(bd, key, 0);
	}
}

/*
 * Parses strings into numbers and booleans and returns a caller-chosen default instead of
 * throwing. Surrounding whitespace is trimmed first; ToInt and toInt give the same result.
 */
package com.ixvenia.utils;

public class UConvert {

	public static int ToInt(String s) {
		return ToInt(s, 0);
	}

	/** defValue for null or text that is not a whole number. */
	public static int ToInt(String s, int defValue) {
		if (s == null)
			return defValue;
		try {
			// Text out of int range, such as "3000000000", throws NumberFormatException and so
			// gives defValue rather than a wrapped number.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public static int toInt(String s, int defValue) {
		return ToInt(s, defValue);
	}

	public static long ToLong(String s) {
		return ToLong(s, 0L);
	}

	public static long ToLong(String s, long defValue) {
		if (s == null)
			return defValue;
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/** defValue for null or text that is not a number. */
	public static float ToFloat(String s, float defValue) {
		if (s == null)
			return defValue;
		try {
			return Float.parseFloat(s.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/** "true" or "1" and "false" or "0", any case; defValue for anything else. */
	public static boolean ToBoolean(String s, boolean defValue) {
		if (s == null)
			return defValue;
		s = s.trim();
		// Only these exact words count, so "yes" or "2" fall back to defValue.
		if (s.equalsIgnoreCase("true") || s.equals("1"))
			return true;
		if (s.equalsIgnoreCase("false") || s.equals("0"))
			return false;
		return defValue;
	}
}

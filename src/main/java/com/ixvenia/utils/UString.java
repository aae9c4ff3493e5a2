/*
 * Null and zero length count as empty; a string of spaces does not.
 */
package com.ixvenia.utils;

public class UString {

	public static boolean IsNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}

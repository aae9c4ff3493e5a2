/*
 * Converts between int and String through native methods in the Utils library, which is loaded
 * when the class initializes.
 */
package com.ixvenia.jni;

public class Utils {
	private native String CallToString(int value);

	private native int CallToInt(String value);

	static {
		System.loadLibrary("Utils");
	}

	public String itos(int value) {
		return CallToString(value);
	}

	public int stoi(String value) {
		return CallToInt(value);
	}
}

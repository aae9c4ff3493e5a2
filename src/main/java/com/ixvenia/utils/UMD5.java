/*
 * Hashes text with MD5 and returns the digest as hex.
 */
package com.ixvenia.utils;

import java.security.MessageDigest;

public class UMD5 {

	/** The MD5 of the UTF-8 text, as 32 lower-case hex digits. */
	public static String GetMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff stops a negative byte from being sign-extended, so each byte gives
				// exactly two digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			ULog.e("UMD5 GetMD5 error, msg " + e.toString());
			return "";
		}
	}
}

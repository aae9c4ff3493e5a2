/*
 * Formats the current local time on a 24-hour clock.
 */
package com.ixvenia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UDateTime {

	public static String getNow() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

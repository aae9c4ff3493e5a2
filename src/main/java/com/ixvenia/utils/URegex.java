/*
 * Regular-expression helpers.
 */
package com.ixvenia.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URegex {
	/** The file name with its extension at the end of a URL's path, before any query. */
	public static final String RegUrlName = "(?<=[^/]/)[^/?#]+\\.\\w+(?=([?#].*)?$)";

	/** The first match, or "" when there is none. */
	public static String Match(String input, String regex) {
		if (input == null)
			return "";
		Matcher matcher = Pattern.compile(regex).matcher(input);
		return matcher.find() ? matcher.group() : "";
	}
}

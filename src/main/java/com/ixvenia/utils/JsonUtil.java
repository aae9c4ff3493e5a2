/*
 * Wraps Gson so that any parse failure is logged and gives null; callers check for null instead of
 * catching.
 */
package com.ixvenia.utils;

import com.google.gson.Gson;

public class JsonUtil {

	/** null when the text is not JSON of that shape. */
	public static <T> T deserialiseFromGson(String json, Class<T> clazz) {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (Exception e) {
			ULog.e("JsonUtil deserialiseFromGson error, msg " + e.toString());
			return null;
		}
	}
}

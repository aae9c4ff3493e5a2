/*
 * Get turns null, empty or malformed text, or a JSON array, into null after logging the error.
 */
package com.ixvenia.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parsed JSON object.
 */
public class UJson extends JSONObject {

	public UJson(String json) throws JSONException {
		super(json);
	}

	/** null for empty text or text that is not a JSON object. */
	public static UJson Get(String json) {
		if (UString.IsNullOrEmpty(json))
			return null;
		try {
			return new UJson(json);
		} catch (JSONException e) {
			ULog.e("UJson Get error, msg " + e.toString());
			return null;
		}
	}
}

/*
 * Completion callback with a plain form and a form that passes an int code.
 */
package com.ixvenia.utils;

public interface OnFinishedListener {
	void finish();

	void finish(int what);
}

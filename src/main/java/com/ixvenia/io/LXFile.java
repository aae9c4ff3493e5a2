/*
 * CreateDir refuses null or empty paths and counts a folder that already exists as success without
 * calling mkdirs.
 */
package com.ixvenia.io;

import android.text.TextUtils;

import java.io.File;

public class LXFile {

	/** Makes the folder and its parents; true when the folder exists. */
	public static boolean CreateDir(String path) {
		if (TextUtils.isEmpty(path))
			return false;
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}

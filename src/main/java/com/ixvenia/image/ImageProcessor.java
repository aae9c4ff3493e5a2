/*
 * Contract for decoding an image from a path or stream, with progress, local-path, description and
 * cache queries.
 */
package com.ixvenia.image;

import android.graphics.Bitmap;

import java.io.InputStream;

public interface ImageProcessor {
	Bitmap processImage(String path);

	Bitmap processImage(InputStream in);

	void setProgress(boolean needProgress);

	String getLocalPath();
	
	boolean hasProgress();
	
	String getAttcheDesc();

	int hasNeedCache();
}

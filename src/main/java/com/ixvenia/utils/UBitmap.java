/*
 * Loads bitmaps decoded at a reduced size to save memory.
 */
package com.ixvenia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UBitmap {

	/** Decodes the file scaled down by a power of two to about width x height; null when it fails. */
	public static Bitmap getThumbnailBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while half the current size still covers the target. A 4000x3000
		// image for 1000x700 goes to 2, then to 4 (1000x750), and stops because 500 is below 1000.
		// A zero or negative target keeps 1.
		while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}

/*
 * Mostly thin forwards to LXFile, Util and LXStream; bitmapToFile does its own writing.
 */
package com.ixvenia.utils;

import android.graphics.Bitmap;

import com.ixvenia.io.LXFile;
import com.ixvenia.io.LXStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UFile {

	/** Makes the folder when it is missing; true when it exists. */
	public static boolean openOrCreatDir(String path) {
		return LXFile.CreateDir(path);
	}

	public static String getExCardPath() {
		return Util.GetExCardPath();
	}

	public static String toString(InputStream is) {
		return LXStream.ToString(is);
	}

	/** Writes the bitmap as a JPEG, or a PNG for a path ending in .png. */
	public static boolean bitmapToFile(Bitmap bitmap, String path) {
		File file = new File(path);
		// The parent folder is made first, and failing to make it ends the call before any file is
		// opened.
		if (file.getParent() != null && !LXFile.CreateDir(file.getParent()))
			return false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The extension check ignores case, so "a.PNG" is saved as PNG; every other name, even
			// ".webp", gets JPEG.
			Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			// Quality 90 only affects JPEG; PNG is lossless and ignores it.
			return bitmap.compress(format, 90, out);
		} catch (Exception e) {
			ULog.e("UFile bitmapToFile error, msg " + e.toString());
			return false;
		} finally {
			// The stream is closed on every path, and a close failure is only logged, so the
			// compress result is still returned.
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				ULog.e("UFile bitmapToFile close error, msg " + e.toString());
			}
		}
	}
}

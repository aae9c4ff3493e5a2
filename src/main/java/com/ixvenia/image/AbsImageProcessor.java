/*
 * Base image processor that decodes a stream directly with BitmapFactory and stores the progress
 * flag set through setProgress; subclasses supply path decoding and the local path.
 */
package com.ixvenia.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

public abstract class AbsImageProcessor implements ImageProcessor {

	private boolean mNeedProgress;

	@Override
	public Bitmap processImage(InputStream in) {
		return BitmapFactory.decodeStream(in);
	}

	/**
	 * Deletes the file at filePath when decoding yielded no bitmap and returns whether the delete
	 * succeeded; an empty path or a non-null bitmap returns true.
	 */
	public boolean checkBitmap(Bitmap bitmap, String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return true;
		}

		if (bitmap == null) {
			File file = new File(filePath);
			return file.delete();
		}
		return true;
	}

	@Override
	public void setProgress(boolean needProgress) {
		mNeedProgress = needProgress;
	}

	@Override
	public boolean hasProgress() {
		return mNeedProgress;
	}

	@Override
	public String getAttcheDesc() {
		return null;
	}

	@Override
	public int hasNeedCache() {
		return 0;
	}
}

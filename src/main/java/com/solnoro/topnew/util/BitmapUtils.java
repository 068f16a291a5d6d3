/*
 * Decodes an image file downscaled by a power of two: a first pass reads only the size, and a
 * second decodes with the chosen sample size.
 */
package com.solnoro.topnew.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Example: for 2000×1500, the first check passes (1000×750), so the size becomes 2. The
		// next check fails on height (500×375), so the image decodes at 1000×750.
		while (options.outWidth / (inSampleSize * 2) >= 480
				&& options.outHeight / (inSampleSize * 2) >= 480) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}

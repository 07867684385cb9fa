/*
 * Loads pictures from content URIs for forms, shrinking them in two steps: a power-of-two sample
 * while decoding to save memory, then an exact scale so the longest side is at most maxSize.
 * openPictureStream chains the loading with JPEG compression at quality 90 and returns the bytes
 * as an in-memory stream for upload. prepareBitmap converts other pixel formats to ARGB_8888 for
 * drawing.
 */
package com.brinetec.key73345482.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures picked for forms: thumbnails, and the JPEG bytes that are uploaded. Sizes are the
 * longest side in pixels.
 */
public class ImageUtils {

	/**
	 * The picture at uri, decoded no larger than needed and scaled to fit maxSize; null when it
	 * cannot be read.
	 */
	public static Bitmap loadScaledBitmap(Context context, Uri uri, int maxSize) {
		if (uri == null)
			return null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The stream is opened twice because the bounds pass consumes it, so the second pass
			// needs a new one.
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			// Example: 4000x3000 with maxSize 800 goes to sample 2 (2000 and 1500 both >=800),
			// then stops (750<800), so it decodes at 2000x1500 and scaleBitmap brings it to
			// 800x600.
			while (options.outWidth / (options.inSampleSize * 2) >= maxSize && options.outHeight / (options.inSampleSize * 2) >= maxSize)
				options.inSampleSize *= 2;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bmp = BitmapFactory.decodeStream(in, null, options);
			in.close();
			// A failed decode gives null, which scaleBitmap passes through.
			return scaleBitmap(context, bmp, maxSize);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * bmp itself when it fits maxSize, else a copy scaled down to fit, keeping its proportions.
	 */
	public static Bitmap scaleBitmap(Context context, Bitmap bmp, int maxSize) {
		if (bmp == null)
			return null;
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		if (w <= maxSize && h <= maxSize)
			return bmp;
		// The longer side becomes maxSize and the other is scaled by integer division, at least 1;
		// e.g. 1000x10 at 50 gives 50x1, since 10*50/1000 is 0. A square takes this first branch.
		if (w >= h)
			return Bitmap.createScaledBitmap(bmp, maxSize, Math.max(1, h * maxSize / w), true);
		return Bitmap.createScaledBitmap(bmp, Math.max(1, w * maxSize / h), maxSize, true);
	}

	/**
	 * A bitmap that can be drawn as a thumbnail: bitmaps in another pixel format are copied to
	 * ARGB_8888.
	 */
	public static Bitmap prepareBitmap(Bitmap bmp) {
		if (bmp == null || bmp.getConfig() == Bitmap.Config.ARGB_8888)
			return bmp;
		return bmp.copy(Bitmap.Config.ARGB_8888, false);
	}

	/**
	 * A picture that cannot be read becomes a FileNotFoundException in openBitmapStream.
	 */
	public static InputStream openPictureStream(Context context, Uri uri, int maxSize) throws FileNotFoundException {
		return openBitmapStream(context, loadScaledBitmap(context, uri, maxSize), maxSize);
	}

	/**
	 * JPEG bytes of bmp scaled to fit maxSize; FileNotFoundException when there is no picture.
	 */
	public static InputStream openBitmapStream(Context context, Bitmap bmp, int maxSize) throws FileNotFoundException {
		if (bmp == null)
			throw new FileNotFoundException("no picture");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The bitmap is scaled again because openBitmapStream is public and takes any bitmap; one
		// already within maxSize is compressed as it is.
		scaleBitmap(context, bmp, maxSize).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}

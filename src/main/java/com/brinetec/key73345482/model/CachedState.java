/*
 * Decodes image files into bitmaps and keeps them in an LRU cache whose size is counted in bytes,
 * keyed by path and requested size. A repeat request for the same path and size returns the cached
 * bitmap without reading the file again. Otherwise a first pass reads only the picture's
 * dimensions to choose a power-of-two sample size, and a second pass decodes the pixels.
 */
package com.brinetec.key73345482.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * The bitmap cache: pictures decoded from files, kept by path and size while memory allows.
 */
public class CachedState {

	/**
	 * Capacity is counted in bytes because sizeOf returns each bitmap's byte count, so at most 8
	 * MiB of pixels stay cached; the least recently used entries are evicted first.
	 */
	private final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * The picture at full size, or null when the file can't be decoded.
	 */
	public Bitmap loadBitmap(String path) {
		return loadScaledBitmap(path, 0, 0);
	}

	/**
	 * The picture decoded at the largest power-of-two reduction that still covers width x height
	 * (0 for no limit), or null when the file can't be decoded.
	 */
	public Bitmap loadScaledBitmap(String path, int width, int height) {
		// Width and height are part of the key, so one file requested at two sizes is cached
		// twice, e.g. "a.png@0x0" and "a.png@100x100".
		String key = path + "@" + width + "x" + height;
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// Example: a 1000x800 image asked at 200x150 goes to sample 2 (500>=200, 400>=150),
			// then 4 (250>=200, 200>=150), then stops (125<200), so it decodes at 250x200. With
			// width or height 0 the loop never runs and sample stays 1.
			while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
					&& options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			// New options, so inJustDecodeBounds from the first pass no longer applies and the
			// pixels are really decoded.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(path, options);
			// A failed decode is not cached, so a later call reads the file again.
			if (bitmap != null) bitmaps.put(key, bitmap);
		}
		return bitmap;
	}
}

/*
 * Builds fill and stroke Paint objects from color strings, falling back to black when a string
 * cannot be parsed.
 */
package com.brinetec.key73345482.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

public class PaintFactory {
	
	/**
	 * The alpha is a 0..100 percentage applied by ViewStyler.withAlpha, so color must be #RRGGBB;
	 * a null color is not caught here.
	 */
	public static Paint createPaint(String color, int alpha)
	{
		Paint paint = new Paint();
		try {
			paint.setColor(Color.parseColor(ViewStyler.withAlpha(color, alpha)));
		} catch ( IllegalArgumentException ex ) {
			paint.setColor(Color.BLACK);
		}
		paint.setDither(false);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}
	
	public static Paint createStrokePaint(Context context, String color, int width)
	{
		Paint paint;
		// A zero width returns null instead of a Paint, so callers must check before drawing;
		// other widths go through AppUtils.dpToPx.
		if ( width == 0) {
			paint = null;
		} else {
			paint = new Paint();
			try {
				paint.setColor(Color.parseColor(color));
			} catch ( IllegalArgumentException ex ) {
				paint.setColor(Color.BLACK);
			}
			paint.setStrokeWidth(AppUtils.dpToPx(context, width));
			paint.setDither(false);
			paint.setStyle(Paint.Style.STROKE);
		}
		return paint;
	}
}

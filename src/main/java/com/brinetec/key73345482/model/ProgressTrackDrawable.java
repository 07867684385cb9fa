/*
 * Draws a seek bar track: a full-size gradient background with a rounded border, and over it a
 * darker, reversed gradient clipped to the current level. The constructor derives every color from
 * the color strings. onLevelChange stores the level, which Android drawables use on a 0 to 10000
 * scale. onBoundsChange keeps the bounds that draw reads, and draw combines the two. setBounds
 * must run before the first draw because bounds starts null; ViewStyler calls it right after
 * installing this drawable.
 */
package com.brinetec.key73345482.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import com.brinetec.key73345482.R;

class ProgressTrackDrawable extends Drawable {

	int level = 0;
	/**
	 * Radius in pixels; each of the four corners takes an x and a y value, hence the eight-entry
	 * arrays built from it.
	 */
	int cornerRadius = 7;
	Rect bounds;
	LayerDrawable layers;
	GradientDrawable topGradient;
	public ProgressTrackDrawable(
		Context context, String color1, String color2, 
		String borderColor)
	{
		float r = cornerRadius;
		float[] outerR = new float[] { r, r, r, r, r, r, r, r };
		int endColor = Color.parseColor(color1);
		int midColor = Color.parseColor(color2);
		int strokeColor = Color.parseColor(borderColor);
		// startColor darkens color1 by 68 on each of red, green and blue, floored at 0, and keeps
		// its alpha: for #FF8040A0, red 128-68=60, green 64-68 is clamped to 0, and blue
		// 160-68=92.
		int startColor = Color.alpha(endColor) << 24;
		startColor |= Math.max(Color.red(endColor) - 68, 0) << 16;
		startColor |= Math.max(Color.green(endColor) - 68, 0) << 8;
		startColor |= Math.max(Color.blue(endColor) - 68, 0);
		int[] colors = new int[] { startColor, midColor };
		
		// Background track: the darkened color at the top fades to color2 at the bottom, with a 1
		// px translucent black border.
		topGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		topGradient.setCornerRadii(outerR);
		topGradient.setStroke(1, Color.parseColor("#55000000"));
		
		// midDkColor darkens color2 the same way, but by 34 per channel.
		int midDkColor = Color.alpha(midColor) << 24;
		midDkColor |= Math.max(Color.red(midColor) - 34, 0) << 16;
		midDkColor |= Math.max(Color.green(midColor) - 34, 0) << 8;
		midDkColor |= Math.max(Color.blue(midColor) - 34, 0);
		int[] colorsFlip = new int[] { startColor, midDkColor };

		// The fill runs bottom to top, the reverse of the background, ending in the darker middle
		// color.
		GradientDrawable progressTrack = new GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP, colorsFlip);
		progressTrack.setCornerRadii(outerR);
		progressTrack.setStroke(1, Color.parseColor("#55000000"));
		
		Bitmap b = BitmapFactory.decodeResource(
			context.getResources(), R.drawable.stripes);
		BitmapDrawable bmpTile = new BitmapDrawable(b);
		bmpTile.setTileModeX(Shader.TileMode.REPEAT);
		Drawable[] bmparray = {progressTrack};
		// Only progressTrack goes into the layer list that draw clips.
		layers = new LayerDrawable(bmparray);
	}
	
	/**
	 * Sizes both drawables to the new bounds and keeps them, because draw computes the fill width
	 * from them.
	 */
	@Override
	protected void onBoundsChange(Rect bounds)
	{
		topGradient.setBounds(bounds);
		layers.setBounds(bounds);
		this.bounds = bounds;
	}

	/**
	 * Any state change only triggers a redraw; returning false reports no change of its own.
	 */
	@Override
	protected boolean onStateChange(int[] state)
	{
		invalidateSelf();
	    return false;
	}
	
	@Override
	public boolean isStateful()
	{
		return true;
	}
	
	/**
	 * Stores the level and returns true, so the change counts as visible.
	 */
	@Override
	protected boolean onLevelChange(int level)
	{
		this.level = level;
		return true;
	}

	@Override
	public void draw(Canvas canvas)
	{
		new Path();
		// Fill width is proportional to level: bounds 200 px wide at level 5000 give
		// 200*5000/10000 - 2 = 98 px, while level 0 gives -2 and so an empty clip.
		int w = (bounds.width() * level / 10000) - 2;
		int h = bounds.height() - 1;
		topGradient.draw(canvas);
		canvas.save();
		// The clip spans from the canvas origin to w by h; save and restore keep it from affecting
		// anything drawn later.
		canvas.clipRect(0, 0, w, h);
		layers.draw(canvas);
		canvas.restore();
	}
	
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {		
	}

	/**
	 * Reported as translucent because the borders are drawn with a partly transparent color.
	 */
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}

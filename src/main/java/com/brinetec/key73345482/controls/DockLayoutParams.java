/*
 * Margin layout params carrying a weight that defaults to 1 and a gravity that defaults to
 * centered.
 */
package com.brinetec.key73345482.controls;

import android.view.Gravity;
import android.view.ViewGroup;

public class DockLayoutParams extends ViewGroup.MarginLayoutParams
{
	public float weight = 1F;
	public int gravity = Gravity.CENTER;
	
	public DockLayoutParams(int width, int height)
	{
		super(width, height);
	}
}

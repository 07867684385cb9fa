/*
 * ImageButton that adds no behaviour; its only constructor takes an AttributeSet, as layout
 * inflation calls it.
 */
package com.brinetec.key73345482.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button that the theme styles like an MMDButton (background only).
 */
public class MMDImageButton extends ImageButton {

	public MMDImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

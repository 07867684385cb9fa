/*
 * A LinearLayout that passes itself to ViewStyler each time it gets a nonzero size. Construction
 * and drawing otherwise behave exactly as in LinearLayout.
 */
package com.brinetec.key73345482.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brinetec.key73345482.model.ViewStyler;

public class ClippedLinearLayout extends LinearLayout
{
	public ClippedLinearLayout(Context context) 
	{
		super(context);
	}

	public ClippedLinearLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
    	// Apply the view style once the view has a size.
		super.onSizeChanged(w, h, oldw, oldh);
		// This runs on every nonzero resize, not only the first, so styling always sees the
		// current dimensions.
		if (w != 0 && h != 0)
			ViewStyler.applyStyle(this);
    }
	
	protected void dispatchDraw(android.graphics.Canvas canvas)
	{
		super.dispatchDraw(canvas);
	}
}

/*
 * A LinearLayout that, once it has a control, measures itself to the full screen width and to a
 * height taken from the control's line height plus its vertical padding. It can also fill its
 * padded area with one solid paint. Styling comes from ViewStyler each time the view gets a
 * non-zero size. onDraw paints only after setFillPaint has been called with a non-zero opacity.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.brinetec.key73345482.model.PaintFactory;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.model.AppUtils;

public class ColoredLinearLayout extends LinearLayout
{
	protected com.brinetec.key73345482.controls.content.Control control = null;
	
	// Paints
	
	protected Paint fillPaint = null;
	
	public ColoredLinearLayout(Context context) { super(context); }
	
	public void setControl(com.brinetec.key73345482.controls.content.Control control) { this.control = control; }
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Size changes to zero width or height skip styling, so ViewStyler only sees laid-out
		// dimensions.
		if ((w != 0) && (h != 0))
		{
			ViewStyler.applyStyle(this);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (control == null)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
		else
		{
			// The context must be an Activity, or this cast throws ClassCastException.
			int measuredWidth = AppUtils.getScreenWidth((Activity) getContext());
			
			// resolveSize keeps the screen width under AT_MOST, lowers it to the parent's size if
			// that is smaller, and uses the parent's size under EXACTLY.
			measuredWidth = resolveSize(measuredWidth, widthMeasureSpec);
			
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
			
			// Example: lineHeight 40 with top and bottom padding 5 px gives dpToPx(40) + 10, then
			// capped by the parent spec.
			measuredWidth = AppUtils.dpToPx(getContext(), control.layout.lineHeight) + getPaddingTop() + getPaddingBottom();
			// The width variable is reused here to hold the height.
			measuredWidth = resolveSize(measuredWidth, heightMeasureSpec);
			
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
			
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (fillPaint != null)
		{
			canvas.drawRect(new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()), fillPaint);
		}
	}
	
	public void setFillPaint(String fillColor, int fillOpacity)
	{
		// Zero opacity leaves any earlier paint in place, not cleared.
		if (fillOpacity != 0)
		{
			fillPaint = PaintFactory.createPaint(fillColor, fillOpacity);
			// LinearLayout skips onDraw by default, so drawing must be turned on for the fill to
			// appear.
			setWillNotDraw(false);
		}
	}
}

/*
 * A Spinner whose setSelection always reports the chosen position to a separate listener, even
 * when the selection does not change. It also sizes itself from an attached control's layout. Each
 * dimension is taken either as a percent of the screen or as dp, and a layout value of zero keeps
 * the parent's spec. Styling comes from ViewStyler whenever the view gets a non-zero size.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.model.AppUtils;

public class ControlSpinner extends Spinner
{
	/**
	 * Set only through setOnItemSelectedEvenIfUnchangedListener. It is separate from the Spinner's
	 * own listener, which stays silent when the position repeats.
	 */
	protected AdapterView.OnItemSelectedListener itemSelectedListener;
	protected com.brinetec.key73345482.controls.content.Control control = null;
	
	protected boolean enabled = true;
	
	public ControlSpinner(Context context) { super(context); }
	
	@Override
	public void setSelection(int position)
	{
		super.setSelection(position);
		
		if (itemSelectedListener != null)
		{
			// The listener gets a null parent, a null view and an id of 0, so it can rely only on
			// the position.
			itemSelectedListener.onItemSelected(null, null, position, 0L);
		}
	}
	
	public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener)
	{
		itemSelectedListener = listener;
	}
	
	public void setControl(com.brinetec.key73345482.controls.content.Control control) { this.control = control; }
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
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
			// A width of zero leaves widthMeasureSpec as the parent passed it.
			if (control.layout.width != 0)
			{
				int measuredWidth;
				
				if (control.layout.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
				{
					// Example: 50 percent of a 1080 px screen gives 1080 * 50 / 100 = 540 px.
					// Integer division drops any fraction.
					measuredWidth = (AppUtils.getScreenWidth((Activity) getContext()) * control.layout.width) / 100;
					measuredWidth = resolveSize(measuredWidth, widthMeasureSpec);
				}
				
				else
				{
					measuredWidth = AppUtils.dpToPx(getContext(), control.layout.width);
					measuredWidth = resolveSize(measuredWidth, widthMeasureSpec);
				}
				
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
			}
			
			// Height follows the same rule. In percent mode it uses the screen height, not the
			// width.
			if (control.layout.height != 0)
			{
				int measuredHeight;
				
				if (control.layout.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
				{
					measuredHeight = (AppUtils.getScreenHeight((Activity) getContext()) * control.layout.height) / 100;
					measuredHeight = resolveSize(measuredHeight, heightMeasureSpec);
				}
				
				else
				{
					measuredHeight = AppUtils.dpToPx(getContext(), control.layout.height);
					measuredHeight = resolveSize(measuredHeight, heightMeasureSpec);
				}
				
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
			}
			
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

/*
 * A ListView that applies ViewStyler styling whenever it gets a nonzero size.
 */
package com.brinetec.key73345482.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.brinetec.key73345482.model.ViewStyler;

public class MMDListView extends ListView
{
	public MMDListView(Context context)
	{
		super(context);
	}

	public MMDListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Zero sizes are skipped, and super.onSizeChanged is not called.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH)
	{
		if(w != 0 && h != 0)
		{
			ViewStyler.applyStyle(this);
		}
	}
}

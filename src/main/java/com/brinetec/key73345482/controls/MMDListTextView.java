/*
 * A MMDTextView subclass that adds nothing; both constructors pass straight to the parent.
 */
package com.brinetec.key73345482.controls;

import android.content.Context;
import android.util.AttributeSet;

public class MMDListTextView extends MMDTextView
{
	public MMDListTextView(Context context)
	{
		super(context);
	}

	public MMDListTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}

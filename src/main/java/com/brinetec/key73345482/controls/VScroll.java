/*
 * A ScrollView that does not scroll by touch and, after each layout, scrolls its first child to
 * the vertical centre.
 */
package com.brinetec.key73345482.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class VScroll extends ScrollView {
	public VScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VScroll(Context context) {
		super(context);
	}
	
    @Override  
    public boolean onTouchEvent(MotionEvent ev) {  
        // Returns false without calling ScrollView, so touches never scroll it.
        return false;
    }
    
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

        View view = getChildAt(0);
        // A child is required here. For example, a child 1000 px tall in a 400 px view scrolls to
        // 300; ScrollView limits the value to the scroll range.
        scrollTo(0, view.getHeight() / 2 - getHeight() / 2);
	}
}

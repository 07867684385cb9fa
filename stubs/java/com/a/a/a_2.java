package com.a.a;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding-menu library's holder: child 0 is the menu, child 1 the page's
 * content. The menu is hidden until toggle() opens it; c() closes it.
 */
public class a_2 extends FrameLayout {

	public a_2(Context context) {
		super(context);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		if (getChildCount() == 2) {
			bringChildToFront(getChildAt(0));
			getChildAt(1).setVisibility(View.GONE);
		}
	}

	public void toggle() {
		View menu = getChildAt(getChildCount() - 1);
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void c() {
		getChildAt(getChildCount() - 1).setVisibility(View.GONE);
	}
}

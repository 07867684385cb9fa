package com.a.a;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding-menu library's holder: child 0 is the menu, behind; child 1 the page's
 * content, in front. toggle() opens the menu (the content slides aside by the menu's width to
 * reveal it) or closes it again; c() closes it.
 */
public class a_2 extends FrameLayout {

	private boolean open = false;

	public a_2(Context context) {
		super(context);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		if (getChildCount() == 2) {
			getChildAt(0).setVisibility(View.INVISIBLE);
		}
	}

	public void toggle() {
		if (open) {
			c();
			return;
		}
		open = true;
		View menu = getChildAt(0);
		menu.setVisibility(View.VISIBLE);
		getChildAt(1).animate().translationX(menu.getLayoutParams().width).setDuration(250);
	}

	public void c() {
		if (!open) {
			return;
		}
		open = false;
		final View menu = getChildAt(0);
		getChildAt(1).animate().translationX(0).setDuration(250).withEndAction(new Runnable() {
			public void run() {
				if (!open) menu.setVisibility(View.INVISIBLE);
			}
		});
	}
}

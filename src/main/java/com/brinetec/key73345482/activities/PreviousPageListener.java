/*
 * Moves the activity's gallery selection back one item, animated, clamped at index 0 so the first
 * page stays selected.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class PreviousPageListener implements View.OnClickListener {
	PreviousPageListener(DisplayTextActivity activity) {
		this.activity = activity;
	}
	final DisplayTextActivity activity;
	@Override
	public void onClick(View v) {
		activity.gallery.setSelection(Math.max(activity.gallery.getSelectedItemPosition()-1, 0), true);
	}
}

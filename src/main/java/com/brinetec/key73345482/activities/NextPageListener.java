/*
 * Moves the activity's gallery selection forward one item, animated, clamped to the last index so
 * the final page stays selected.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class NextPageListener implements View.OnClickListener {
	NextPageListener(DisplayTextActivity activity) {
		this.activity = activity;
	}
	final DisplayTextActivity activity;
	@Override
	public void onClick(View v) {
		activity.gallery.setSelection(Math.min(activity.gallery.getSelectedItemPosition()+1, activity.gallery.getCount()-1), true);
	}
}

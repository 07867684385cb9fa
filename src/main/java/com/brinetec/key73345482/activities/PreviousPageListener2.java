/*
 * Click handler that moves the thread view back one page of ten messages and reloads.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class PreviousPageListener2 implements View.OnClickListener {
	final ContactActivity activity;
	
	PreviousPageListener2(ContactActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.selectedIndex -= 10;
		
		// Clamps at the first page, so from index 5 it goes to 0, not -5.
		if (activity.selectedIndex < 0) {
			activity.selectedIndex = 0;
		}
		
		activity.refresh();
	}
}

/*
 * Click handler that moves the thread view ten messages forward and reloads; the loader steps back
 * if the new page is empty.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class NextPageListener2 implements View.OnClickListener {
	final ContactActivity activity;
	
	NextPageListener2(ContactActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.selectedIndex += 10;		
		activity.refresh();
	}
}

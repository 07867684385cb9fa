/*
 * Click handler that reloads the current page of the thread, leaving the selected index unchanged.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class RefreshListener implements View.OnClickListener {
	final ContactActivity activity;
	
	RefreshListener(ContactActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.refresh();
	}
}

/*
 * Click handler for the incompatible-update screen that just closes it; nothing is installed or
 * recorded first.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class UpdateDismissListener implements View.OnClickListener {
	final UpdateAvailableIncompatibleActivity activity;
	
	UpdateDismissListener(UpdateAvailableIncompatibleActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View b) {
	    // Close the activity.
	    activity.finish();
	}
}

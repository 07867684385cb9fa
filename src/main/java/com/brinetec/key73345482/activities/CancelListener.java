/*
 * Click handler that closes the user-config screen by finishing the activity, with nothing saved
 * first.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class CancelListener implements View.OnClickListener {
	final ContactUserConfigActivity activity;
	
	CancelListener(ContactUserConfigActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
    	activity.finish();
	}
}

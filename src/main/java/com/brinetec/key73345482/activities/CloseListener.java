/*
 * Click handler that closes the new-message screen by finishing its activity, with nothing sent or
 * saved.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class CloseListener implements View.OnClickListener {
	final ContactTabNewMsgActivity activity;
	
	CloseListener(ContactTabNewMsgActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}

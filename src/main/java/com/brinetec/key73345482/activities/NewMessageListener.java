/*
 * Click handler that opens an empty composer for the current thread, passing the thread title as
 * the page key and blank title and message fields.
 */
package com.brinetec.key73345482.activities;

import android.content.Intent;
import android.view.View;

class NewMessageListener implements View.OnClickListener {
	final ContactActivity activity;
	
	NewMessageListener(ContactActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent i = new Intent(v.getContext(), ContactTabNewMsgActivity.class);
		i.putExtra("stateid", activity.thread.title);
		i.putExtra("title", "");
		i.putExtra("message", "");
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		// Request code 0 matches the one used when replying from a list item.
		activity.startActivityForResult(i, 0);
	}
}

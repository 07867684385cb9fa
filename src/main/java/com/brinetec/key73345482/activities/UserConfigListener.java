/*
 * Click handler that opens the nickname and avatar settings screen for the current thread, passing
 * the thread title as the page key; no result is expected back.
 */
package com.brinetec.key73345482.activities;

import android.content.Intent;
import android.view.View;

class UserConfigListener implements View.OnClickListener {
	final ContactActivity activity;
	
	UserConfigListener(ContactActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent i = new Intent(v.getContext(), ContactUserConfigActivity.class);
		i.putExtra("stateid", activity.thread.title);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		activity.startActivity(i);
	}
}

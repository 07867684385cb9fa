/*
 * Broadcast receiver bound to the contact list screen that hands any broadcast to the config
 * holder, ignoring the intent's contents.
 */
package com.brinetec.key73345482.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.AppUtils;

class ContactReceiver extends BroadcastReceiver {
	final ContactActivity activity;
	
	ContactReceiver(ContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
		// With no activity to act on, the broadcast is dropped.
		if (activity == null) {
			return;
		}
		
		// Global state is rebuilt from the activity, and a null result skips handling.
		GlobalState globalState = AppUtils.initGlobalState(activity);
		
		if (globalState != null) {
			globalState.getConfigHolder().handleBroadcast(activity);
		}
	}
}

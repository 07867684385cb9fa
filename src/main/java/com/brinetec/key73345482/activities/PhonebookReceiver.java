/*
 * Forwards each broadcast it receives to the config holder's handleBroadcast for its
 * PhonebookActivity, whatever the intent contains.
 */
package com.brinetec.key73345482.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhonebookReceiver extends BroadcastReceiver {
	
	final PhonebookActivity activity;
	
	PhonebookReceiver(PhonebookActivity contextIn) {
		this.activity = contextIn;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
		activity.globalState.getConfigHolder().handleBroadcast(activity);
	}
}

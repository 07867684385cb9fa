/*
 * Broadcast receiver that, for every broadcast it receives, asks the config holder to
 * cascade-close its contact configuration activity, ignoring the intent's contents.
 */
package com.brinetec.key73345482.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContactConfigReceiver extends BroadcastReceiver {

	final ContactUserConfigActivity activity;
	
	ContactConfigReceiver(ContactUserConfigActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.globalState.getConfigHolder().cascadeClose(activity);		
	}
}

/*
 * Broadcast receiver bound to the composer that passes every broadcast to the config holder
 * through the activity's existing global state, ignoring the intent.
 */
package com.brinetec.key73345482.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TabReceiver extends BroadcastReceiver {
	final ContactTabNewMsgActivity activity;
	
	TabReceiver(ContactTabNewMsgActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        activity.globalState.getConfigHolder().handleBroadcast(activity);
	}
}

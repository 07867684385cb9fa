package com.brinetec.key73345482.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receiver for scheduled ping.
public class PingReceiver extends BroadcastReceiver {
	
	final PushNotificationManager manager;
	
	public PingReceiver(PushNotificationManager pushMgr) {
		manager = pushMgr;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {               
		// A check always reschedules the ping itself; the else branch keeps the alarm chain going
		// while offline.
		if (manager.isNetworkAvailable()) {
			manager.checkMessages(); // check server if enough time elapsed
		}
		else {
			// if network not available, schedule next ping, no need to wait for broadcast event.
			manager.scheduleNextPing();
		}
	}
}

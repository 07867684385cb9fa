/*
 * Wakes a push check when connectivity changes. Under a partial wake lock it tests the network
 * and, if the network is up, starts the manager's check task. That task throttles itself and takes
 * its own lock.
 */
package com.brinetec.key73345482.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

// Receiver for connectivity change.
class ConnectivityReceiver extends BroadcastReceiver {
	
	final PushNotificationManager manager;
	
	ConnectivityReceiver(PushNotificationManager pushMgr) {
		manager = pushMgr;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		PowerManager pm = (PowerManager) PushNotificationManager.context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MMD");
		wl.acquire();
		
		if (manager.isNetworkAvailable()) {
			manager.checkMessages(); // check server for new messages
		}
		wl.release();
	}
}

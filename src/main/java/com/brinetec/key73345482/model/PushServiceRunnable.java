/*
 * Carries the manager and context to the thread that start creates, and calls handleStart there,
 * off the caller's thread.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

class PushServiceRunnable implements Runnable {
	
	final PushNotificationManager manager;
	final Context context;
	
	PushServiceRunnable(PushNotificationManager pNotifyManager, Context pContext) {
		manager = pNotifyManager;
		context = pContext;
	}
	
	public void run() {
		manager.handleStart(context);
	}

}

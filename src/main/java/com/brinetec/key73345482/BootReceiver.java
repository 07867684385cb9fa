/*
 * Starts the app's background service whenever this receiver gets a broadcast; it never checks the
 * intent's action, so any broadcast routed here starts the service.
 */
package com.brinetec.key73345482;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinetec.key73345482.services.AppBackgroundService;

/**
 * <p>
 * При получении события запускает фоновый сервис приложения.
 * </p>
 */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, AppBackgroundService.class);
		context.startService(service);
	}
}

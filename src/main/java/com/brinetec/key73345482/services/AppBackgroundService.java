/*
 * Runs an Android service that drives a PushNotificationManager through its life: the manager is
 * set up on create, handed each start request and stopped on destroy. Clients that bind get the
 * binder of a Messenger whose handler plays or stops sounds. Returning START_STICKY asks the
 * system to recreate the service after it has been killed.
 */
package com.brinetec.key73345482.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.brinetec.key73345482.model.PushNotificationManager;

public class AppBackgroundService extends Service {
    private final IBinder binder = new ServiceBinder(this);
    private final PushNotificationManager pushManager = new PushNotificationManager(this);
    final Messenger messenger = new Messenger(new ServiceMessageHandler(this));

    @Override
    public void onCreate() {
        Log.i("BrineTec", "App background service is starting");
        pushManager.initNotificationManager(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        pushManager.handleStart(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pushManager.handleStart(this);
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("BrineTec", "App background service is being destroyed");
        pushManager.stop(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients get the Messenger's binder, so they talk to the service only by sending
        // Message objects to ServiceMessageHandler.
        return this.messenger.getBinder();
    }
}

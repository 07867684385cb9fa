package com.brinetec.key73345482.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

/**
 * Sets up ServiceBridge's messenger and worker thread when the service connects.
 */
final class BackgroundServiceConnection implements ServiceConnection {
	final Context context;

	BackgroundServiceConnection(Context context) {
		this.context = context;
	}

	public void onServiceConnected(ComponentName className, IBinder binder) {
		Log.v("BrineTec", "Background service connected to context.");

		// Only the first connection builds the messenger and worker; later connections keep the
		// existing ones.
		if (ServiceBridge.serviceMessenger == null) {
			ServiceBridge.serviceMessenger = new Messenger(binder);
			// Instantiate thread.
			if (ServiceBridge.workerThread != null)
				ServiceBridge.workerThread.interrupt();

			ServiceBridge.workerThread = new Thread(new MessageQueueWorker(this));
			ServiceBridge.workerThread.start();
		}

		try {
			// The binding is released at once, and only the Messenger is kept. Unbinding a
			// connection that is not bound throws IllegalArgumentException, which is ignored.
			context.unbindService(ServiceBridge.serviceConnection);
		} catch (IllegalArgumentException e) {
			// Ignore if the service is not bound.
		}
	}

	public void onServiceDisconnected(ComponentName className) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
		Log.v("BrineTec", "Background service disconnected.");

		ServiceBridge.messageQueue.clear();
		// Clearing the messenger lets the next connect build a new one and a new worker.
		ServiceBridge.serviceMessenger = null;
	}
}

package com.brinetec.key73345482.model;

import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

/**
 * Handles talking to background service.
 *
 */
class MessageQueueWorker implements Runnable {

	final BackgroundServiceConnection connection;

	MessageQueueWorker(BackgroundServiceConnection connection) {
		this.connection = connection;
	}

	/**
	 * Sends messages in queue order, blocking while the queue is empty. Messages taken while no
	 * messenger is set are dropped, a message that fails to go is dropped too, and an interrupt
	 * ends the loop.
	 */
	public void run() {
		try {
			while (true) {
				// Block until message available.
				Message message = ServiceBridge.messageQueue.take();
				Log.v("BrineTec", "Background service queue is read");

				// Transact message to service through binder
				if (ServiceBridge.serviceMessenger != null) {
					try {
						ServiceBridge.serviceMessenger.send(message);
					} catch (RemoteException e) {
						// Ignore
					} catch (Exception e) {
						Log.e("BrineTec", "Unhandled exception in background service thread.");
						e.printStackTrace();
					}
				}
			}
		} catch (InterruptedException e) {
			// Ignore
		}
	}
}

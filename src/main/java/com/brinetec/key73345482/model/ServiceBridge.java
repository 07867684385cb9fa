package com.brinetec.key73345482.model;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.brinetec.key73345482.services.AppBackgroundService;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Communication with the background service.
 */
public class ServiceBridge {

	/**
	 * Holds at most 10 messages and is drained by MessageQueueWorker.
	 */
	static ArrayBlockingQueue<Message> messageQueue = new ArrayBlockingQueue<Message>(10);

	/**
	 * {@link Messenger} to send messages to service.
	 */
	static Messenger serviceMessenger = null;

	static ServiceConnection serviceConnection = null;

	static Thread workerThread = null;

	public static void bindBackgroundService(Context context) {
		// Bind to service
		serviceConnection = new BackgroundServiceConnection(context);
		// Flags 0 do not create the service; the connection completes only once the service is
		// running.
		context.bindService(new Intent(context, AppBackgroundService.class), serviceConnection, 0);
	}

	/**
	 * Queues a message to be sent to service.
	 */
	public static void enqueueMessage(Message message) {
		Log.v("BrineTec", "Queuing message to background service");
		// add throws IllegalStateException when all 10 slots are full.
		messageQueue.add(message);
	}

}

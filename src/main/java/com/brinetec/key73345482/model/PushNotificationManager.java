/*
 * Runs the periodic push check and posts its notifications. start hands handleStart to a new
 * thread, which reads the check interval, registers a connectivity receiver and a ping receiver
 * once each, and starts the first check. Each check ends by setting an alarm that broadcasts the
 * ping action, and the ping receiver then starts the next check. The static context, set by the
 * constructor and by start, is what the receivers, check task and notification builders use.
 * initNotificationManager must run before any notification is posted.
 */
package com.brinetec.key73345482.model;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.brinetec.key73345482.MyeAppMainActivity;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.activities.NotificationLaunchActivity;

import java.util.Calendar;

public class PushNotificationManager {

	/**
	 * Static, so the last manager constructed or started sets it for every instance and for the
	 * tasks.
	 */
	static Context context = null;

	private ConnectivityReceiver connectivityReceiver;
	private PingReceiver pingReceiver;

	// push status
	int intervalSeconds = 15 * 60;
	/**
	 * Milliseconds of the last request, read and written by PushCheckTask for throttling. It
	 * starts at 0, so the first check measures its elapsed time from the epoch.
	 */
	long lastCheckTime = 0;

	/**
	 * Shared by the app-update and event/offer notifications, so each new one replaces the one
	 * before. User and URL messages use random ids instead and stack.
	 */
	private int notificationId = 15;

	private static NotificationManager notificationManager = null;

	/**
	 * The channel every push notification is posted on (Android 8 and later need one)
	 */
	static final String CHANNEL = "push";

	public PushNotificationManager(Context pushContext) {
		context = pushContext;
	}

	public void initNotificationManager(Context appContext) {
		notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist from API 26 on, and creating the same channel again only updates it.
		if (Build.VERSION.SDK_INT >= 26)
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, appContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
	}
	
	/**
	 * Loads the AsyncTask class on the calling thread before the worker thread exists, so the
	 * class is initialised there.
	 */
	public void start(Context startContext) {
		context = startContext;
		try {
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		PushServiceRunnable pushRunnable =  new PushServiceRunnable(this, startContext);
		Thread pushThread = new Thread(pushRunnable, "MMDPushService");

		pushThread.start();    	
	}

	public void stop(Context stopContext) {

	}
	
	/**
	 * Synchronized and guarded by null checks, so repeated starts register each receiver only once
	 * but still refresh the interval and trigger a check.
	 */
	public synchronized void handleStart(Context startContext) {
		Log.v("BrineTec", "PushNotificationMng(): handleStart()");

		intervalSeconds = ServerPrefs.getPushCheckDelay(startContext);

		if (connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver(this);            
			register(connectivityReceiver,  new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}

		if (pingReceiver == null) {
			pingReceiver = new PingReceiver(this);
			register(pingReceiver, new IntentFilter("com.brinetec.ping"));
		}

		checkMessages();
	}

	/**
	 * Android 13 and later want to know whether other apps may send to the receiver: they may not
	 * (the system's broadcasts and the app's own alarm still come in).
	 */
	private static void register(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33)
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, filter);
	}

	/**
	 * A notification with its icon, ticker, time, texts and tap (Notification.Builder, on the app's
	 * channel where there are channels), cancelled when tapped.
	 */
	private static Notification buildNotification(int icon, CharSequence tickerText, CharSequence title, CharSequence text, PendingIntent contentIntent) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
		Notification notification = builder.setSmallIcon(icon).setTicker(tickerText).setWhen(System.currentTimeMillis())
				.setContentTitle(title).setContentText(text).setContentIntent(contentIntent).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		return notification;
	}

	final void showNotificationWithAction(String title, String msg, String actionUrl) {

		int icon = com.brinetec.key73345482.R.drawable.icon; // icon from resources
		CharSequence tickerText = msg;              // ticker-text

		Intent notificationIntent = new Intent(context, NotificationLaunchActivity.class);

		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("text", msg);
		notificationIntent.putExtra("actionurl", actionUrl);

		// The request code is the current time cut to an int. Each notification therefore gets its
		// own PendingIntent with its own extras instead of reusing an earlier one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		Notification notification = buildNotification(icon, tickerText, title, msg, contentIntent);
		// A random id in 0..99999 lets several messages stay visible side by side.
		int randomNotifId = (int) (Math.random() * 100000f);
		notificationManager.notify(randomNotifId, notification);
	}


	final void showAppUpdatedNotification() {
		int icon = com.brinetec.key73345482.R.drawable.icon; // icon from resources
        CharSequence tickerText = context.getString(R.string.application_updated_notif);
        
        Intent notificationIntent = new Intent(context, MyeAppMainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = buildNotification(icon, tickerText, context.getString(R.string.app_name), context.getString(R.string.application_updated_notif), contentIntent);

        notificationManager.notify(notificationId, notification);
	}
	
	final void showMessageNotification(String title, String msg) {
		
		int icon = com.brinetec.key73345482.R.drawable.icon; // icon from resources
		CharSequence tickerText = title;
		
		Intent notificationIntent = new Intent(context, MyeAppMainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		
		Notification notification = buildNotification(icon, tickerText, title, msg, contentIntent);
		
		notificationManager.notify(notificationId, notification);
	}
	
	final void showUrlNotification(String title, String msg, String url) {
		int icon = com.brinetec.key73345482.R.drawable.icon; // icon from resources
        CharSequence tickerText = title;              // ticker-text
        
        // Tapping opens the pushed URL, carried in the message's screen field, with whatever app
        // handles a view intent for it.
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = buildNotification(icon, tickerText, title, msg, contentIntent);
        
        int randomNotifId = (int) (Math.random() * 100000f);
    	notificationManager.notify(randomNotifId, notification);
	}
	
	final String getDeviceId() {
		return AppUtils.getDeviceId(context);
	}
	
	/**
	 * Each call starts a new PushCheckTask; the task's throttle, not this method, keeps checks
	 * apart.
	 */
	public void checkMessages() {
		PushCheckTask pushCheck = new PushCheckTask(this);
		pushCheck.execute();
	}

	/**
	 * Schedule next ping using service broadcast alarm.
	 */	
	final void scheduleNextPing() {
		Log.v("BrineTec", "PushNotificationMng: scheduling next ping");

		Intent intent = new Intent("com.brinetec.ping");

		// The fixed request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each
		// time, so setting the alarm replaces any pending one instead of adding another. With 900
		// seconds the ping fires 15 minutes from now, and RTC_WAKEUP wakes the device for it.
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Calendar cal = Calendar.getInstance();            
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, intervalSeconds);

		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pending);
	}
	
	/**
	 * True only when there is a context and an active network that is both available and
	 * connected.
	 */
	final boolean isNetworkAvailable() {
		if (context == null)
			return false;
		
		ConnectivityManager cm =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable() && info.isConnected()) 
				return true;
		}

		return false;
	}
}

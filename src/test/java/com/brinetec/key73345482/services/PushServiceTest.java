/*
 * Follows one queued push message from a single poll of AppBackgroundService to the page it names.
 * The poll turns the message into a notification and schedules the next poll as an alarm. The
 * notification's intent opens NotificationLaunchActivity, whose dialog shows the message body. Its
 * OK starts a FreeLayoutActivity with the message's page key and finishes the launcher.
 * UpdateCheckTest's helpers supply the app start, the waits and the draining of start records.
 */
package com.brinetec.key73345482.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brinetec.key73345482.AppTest;
import com.brinetec.key73345482.activities.FreeLayoutActivity;
import com.brinetec.key73345482.activities.NotificationLaunchActivity;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.server.BackgroundEndpoints;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The background service's push polling, against the server stand-in.
 */
public class PushServiceTest extends AppTest {

	@Test
	public void queuedMessageBecomesANotificationThatOpensItsPage() throws Exception {
		// the app's start runs the update check, which names the server the service polls
		Activity app = UpdateCheckTest.showMainScreen();
		// The message is queued under this device's id, so the poll has to send the same id to
		// receive it.
		BackgroundEndpoints.queuePush(AppUtils.getDeviceId(app), "MSG", "Hello", "The events are out", "Events");

		// the device lets apps use data in the background (always so since Android 4)
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
		// startCommand with flags 0 and start id 1 runs one poll; settle then waits for its
		// background task and drains the looper.
		Robolectric.buildService(AppBackgroundService.class).create().startCommand(0, 1);
		UpdateCheckTest.settle();

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is made, carrying the message title; the body text is checked
		// in the dialog below.
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
		// the next poll is on its alarm
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

		// getSavedIntent gives the intent inside the PendingIntent, so the launcher is built as a
		// tap would start it.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		Activity launch = Robolectric.buildActivity(NotificationLaunchActivity.class, tap).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("The events are out", shadowOf(dialog).getMessage().toString());
		// Drains the start records made so far, so the next started activity read below is the one
		// the OK press made.
		UpdateCheckTest.started();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		UpdateCheckTest.settle();
		Intent page = shadowOf(launch).getNextStartedActivity();
		assertEquals(FreeLayoutActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("Events", page.getStringExtra("stateid"));
		// The launcher finishes itself once it has handed on to the page.
		assertTrue(launch.isFinishing());
	}
}

/*
 * Performs one push check on a background thread under a partial wake lock. If enough time has
 * passed and background data is allowed, it asks the push server for pending messages, turns each
 * into a notification and may play a sound. Whatever happens, it then asks the manager to schedule
 * the next ping, which keeps the alarm-driven cycle going.
 */
package com.brinetec.key73345482.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.brinetec.key73345482.R;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

class PushCheckTask extends AsyncTask<Void, Void, Void> {

	final PushNotificationManager manager;

	PushCheckTask(PushNotificationManager pushMgr) {
		manager = pushMgr;		
	}

	protected Void doInBackground(Void... nothing) {
		PowerManager pm = (PowerManager) PushNotificationManager.context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MMD");
		wl.acquire();

		// Skips the request unless at least 90% of the interval has passed since the last check;
		// with 900 seconds that is 810000 ms. A connectivity-triggered check soon after a ping
		// therefore only reschedules.
		if ((System.currentTimeMillis() - manager.lastCheckTime) > 0.9 * (manager.intervalSeconds * 1000)) {
			if (manager.isNetworkAvailable()) {
				// Stamped before the request, so a failed or empty fetch still counts as a check
				// for the throttle.
				manager.lastCheckTime = System.currentTimeMillis();
				ConnectivityManager cm =  (ConnectivityManager) PushNotificationManager.context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm.getBackgroundDataSetting()) {

					Log.v("BrineTec", "PushNotificationMng: checking messages");

					String appKey = PushNotificationManager.context.getString(R.string.app_key);
					String did = manager.getDeviceId();

					String domainName = ServerPrefs.getServerUrl(PushNotificationManager.context);

					if (domainName != null) {

						// Derives the push host from the server URL by prefixing the host with
						// "push-" under either scheme. The script path, app key and device id are
						// then added as query parameters.
						String pushDomain = domainName.replace("http://", "http://push-");
						pushDomain = pushDomain.replace("https://", "https://push-");

						String pushUrl = pushDomain + "/remoting/getpush.php";

						StringBuilder strUrl = new StringBuilder();
						strUrl.append(pushUrl);
						strUrl.append("?appkey=");
						strUrl.append(appKey);
						strUrl.append("&did=");
						strUrl.append(did);

						ByteArrayOutputStream xmlData = AppUtils.fetchTextFile(strUrl.toString());
						if (xmlData == null) {
							Log.e("BrineTec", "Failed to retrieve PUSH message status from MMD service.");
						} else {

							String xmlString = xmlData.toString();

							try {
								JSONObject jsonObj = new JSONObject(xmlString);

								// Only a "result" of "available" leads to parsing; a missing
								// "result" key throws and lands in the catch.
								if (jsonObj != null && jsonObj.getString("result").equals("available")) {

									PushMessageList pushList = new PushMessageList(jsonObj);

									// MSG and EVTOFFER set this flag, OPENURL clears it and
									// APPUPDATE leaves it alone. The flag therefore reflects the
									// last of those types in the list.
									boolean msgLaunched = false;
									for (int i = 0; i < pushList.messages.size(); i++) {
										PushMessage pushMsg = pushList.messages.get(i);
										if (!pushMsg.hasType()) {
											Log.w("BrineTec", "Invalid notification format.");
										} 
										else if (pushMsg.type.equals("MSG")) {
											Log.v("BrineTec", "Received user message!");
											String stateLink = "state:"+pushMsg.screen;

											manager.showNotificationWithAction(pushMsg.title, pushMsg.message, stateLink);
											msgLaunched = true;
										}
										else if (pushMsg.type.equals("APPUPDATE")) {
											Log.v("BrineTec", "Received app update notification!");
											manager.showAppUpdatedNotification();
										}
										else if (pushMsg.type.equals("EVTOFFER")) {
											Log.v("BrineTec", "Received new event/offer notification!");
											manager.showMessageNotification(pushMsg.title, pushMsg.message);
											msgLaunched = true;
										}
										else if (pushMsg.type.equals("OPENURL")) {
											Log.v("BrineTec", "Received URL to be opened!");
											manager.showUrlNotification(pushMsg.title, pushMsg.message, pushMsg.screen);
											msgLaunched = false;
										}
									}

									if (msgLaunched) {
										if (!AudioHelper.isSilentMode(PushNotificationManager.context)) {
											AudioHelper.playPushSound(PushNotificationManager.context);
										}
									}
								}
							} catch (JSONException e1) {
								Log.e("BrineTec", "Invalid JSON format for PUSH message reception.");
								e1.printStackTrace();
							}
						}
					}
				}				
			}
		}

		// Runs on every path, including no network and throttled checks, so the ping chain keeps
		// going; the wake lock is released only after scheduling.
		manager.scheduleNextPing();

		wl.release(); // release lock

		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

}

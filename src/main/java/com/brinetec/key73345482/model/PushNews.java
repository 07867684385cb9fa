/*
 * Shows a server-sent news item in PushNewsActivity and remembers which item the user dismissed,
 * so that item is not shown again. showPushNews records the shown id in the static lastNewsId.
 * dismissPushNews later writes that id to the app's preferences, where the next showPushNews
 * compares against it.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.brinetec.key73345482.activities.PushNewsActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility functions to handle prompting the 
 * user with push news.
 */
public class PushNews {

	/**
	 * Shared by both methods; it stays null until a "show" response arrives, and dismissing before
	 * that stores null.
	 */
	private static String lastNewsId = null;

	/**
	 * Executed when a news push is received.
	 * Request the displaying of push news.
	 */
	public static void showPushNews(String bodyStr, Activity activity) {

		GlobalState appState = AppUtils.initGlobalState(activity);

		// Nothing happens when the app has no page under "__pushnews__", the state id the activity
		// is started with.
		if (appState.getAppData().loadPageByKey(activity, "__pushnews__") == null) {
			Log.w("BrineTec", "No push news template found in the app. Push news not shown.");
			return;
		}

		// The body is the literal "success" followed by JSON. Any other prefix, a status other
		// than "show" or a missing key shows nothing.
		if (bodyStr.startsWith("success")) {

			String pushResultStr = bodyStr.substring("success".length());
			try {
				JSONObject jsonPush = new JSONObject(pushResultStr);
				String status = jsonPush.getString("status");
				if (status.equals("show")) {
					String id = jsonPush.getString("id");
					String title = jsonPush.getString("title");
					String message = jsonPush.getString("message");
					String url = jsonPush.getString("url");

					// Set before the dismissal check, so a skipped item is still the one a later
					// dismiss records.
					lastNewsId = id;

					SharedPreferences prefs = activity.getSharedPreferences(AppUtils.getPrefsName(activity), 0);
					String lastDismissedId = prefs.getString("pushNewsDismissedID", null);

					if (lastDismissedId != null && lastDismissedId.equals(id)) {
						Log.v("BrineTec", "Skip showing news id "+lastDismissedId);
					} else {

						DataSourceObject dSourceObj = new DataSourceObject();
						dSourceObj.fields.put("id", new DataSourceValue(id));
						dSourceObj.fields.put("title", new DataSourceValue(title));
						dSourceObj.fields.put("message", new DataSourceValue(message));
						dSourceObj.fields.put("url", new DataSourceValue(url));

						// The fields travel to the activity as the global state's pending data
						// source, not as intent extras.
						appState.setPendingDataSource(dSourceObj);

						Intent pushIntent = new Intent(activity, PushNewsActivity.class);
						pushIntent.putExtra("stateid", "__pushnews__");
						activity.startActivity(pushIntent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}				
		}
	}

	/**
	 * Call when the push notification news 
	 * was dismissed by the user.
	 */
	public static void dismissPushNews(Context context) {
		Log.v("BrineTec", "Dismissing news id "+lastNewsId);
		SharedPreferences prefs = context.getSharedPreferences(AppUtils.getPrefsName(context), 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("pushNewsDismissedID", lastNewsId);
		edit.commit();
	}


}

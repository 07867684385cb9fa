/*
 * Stores and reads the server URL and push-check delay in the app's private shared preferences,
 * under the name AppUtils supplies; each setter writes with a blocking commit.
 */
package com.brinetec.key73345482.model;

import android.content.Context;
import android.content.SharedPreferences;

public class ServerPrefs {

	public static void setServerUrl(Context ctx, String url) {
		SharedPreferences prefs = ctx.getSharedPreferences(AppUtils.getPrefsName(ctx), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("serverUrl", url);
		editor.commit();
	}

	public static String getServerUrl(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(AppUtils.getPrefsName(ctx), Context.MODE_PRIVATE);
		// Null when no URL has been stored yet.
		return prefs.getString("serverUrl", null);
	}

	public static void setPushCheckDelay(Context ctx, int delay) {
		SharedPreferences prefs = ctx.getSharedPreferences(AppUtils.getPrefsName(ctx), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pushCheckDelay", delay);
		editor.commit();
	}

	public static int getPushCheckDelay(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(AppUtils.getPrefsName(ctx), Context.MODE_PRIVATE);
		// Defaults to 15 * 60 = 900 when no delay has been stored.
		return prefs.getInt("pushCheckDelay", 15 * 60);
	}
}

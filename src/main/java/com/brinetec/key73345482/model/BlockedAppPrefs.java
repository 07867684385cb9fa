package com.brinetec.key73345482.model;

import android.content.Context;
import android.content.SharedPreferences;

public class BlockedAppPrefs {

	/** Whether the user is allowed to use the app. */
	public static boolean isAllowed(Context context) 
	{
		SharedPreferences app_preferences = 
				context.getSharedPreferences(AppUtils.getPrefsName(context), 0);
		// A missing key counts as not blocked, so access is allowed by default.
		return !app_preferences.getBoolean("blockedapplication", false);
	}
	
	/** Blocks or unblocks the user access to the app; true allows the access. */
	public static void setBlocked(Context context, boolean allowed) 
	{
		SharedPreferences app_preferences = 
				context.getSharedPreferences(AppUtils.getPrefsName(context), 0);
		SharedPreferences.Editor editor = app_preferences.edit();
		// The stored key means "blocked", so allowed=true writes false; commit() writes
		// synchronously.
		editor.putBoolean("blockedapplication", !allowed);
		editor.commit();
	}
}

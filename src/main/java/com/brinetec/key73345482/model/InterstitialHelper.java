/*
 * Decides from the screen's subtitle3 setting and the last display time kept in shared preferences
 * whether to open InterstitialActivity. The session flag in GlobalState is checked first and set
 * before the launch, so at most one interstitial appears per global state, and the new timestamp
 * is saved before the activity starts.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brinetec.key73345482.activities.InterstitialActivity;

public class InterstitialHelper
{
    /**
     * Shows an interstitial screen, if needed and allowed.
     * @param context a context
     * @param screenState the screen state holding the interstitial frequency
     */
    public static void showInterstitialIfDue(Context context, TitledScreenState screenState)
    {
        // Prevent showing interstitial twice during one session
        GlobalState gstate = AppUtils.initGlobalState(context);
        if (gstate.interstitialShown)
            return;

        // Detect if interstitial should appear
        boolean interstitialNeeded = false;
        // subtitle3 must be non-null; any value other than the four handled here leaves
        // interstitialNeeded false.
        if (screenState.subtitle3.equals("never"))
            interstitialNeeded = false;
        else if (screenState.subtitle3.equals("everytime"))
            interstitialNeeded = true;
        else
        {
            // Get the last appearance of interstitial screen
            long prevAppearance = getLatestAppearance(context);
            // Times are in seconds, like the stored value. The day rule needs more than 86400
            // seconds since the last display: shown at 1000, it returns at 87401 but not at 87400.
            // A week is 604800 seconds; with nothing stored the last time is 0, so the first check
            // shows it.
            long currentTimestamp = System.currentTimeMillis() / 1000;

            if (screenState.subtitle3.equals("onceperday"))
            {
                if (currentTimestamp > prevAppearance + 24*3600)
                    interstitialNeeded = true;
            }
            else if (screenState.subtitle3.equals("onceperweek"))
            {
                if (currentTimestamp > prevAppearance + 7*24*3600)
                    interstitialNeeded = true;
            }
        }

        // The context must be an Activity, since the launch goes through startActivityForResult
        // with request code 0.
        if (interstitialNeeded)
        {
            gstate.interstitialShown = true;
            SessionTracker.start(gstate);
            saveLatestAppearance(context);

            // Show interstitial dialog
            Intent intent = new Intent(context, InterstitialActivity.class);
            ((Activity)context).startActivityForResult(intent, 0);
        }
    }

    /**
     * Returns 0 when no display has been saved yet.
     */
    private static long getLatestAppearance(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(AppUtils.getPrefsName(context), 0);
        return settings.getLong("interstitialLatestAppearance", 0);
    }

    private static void saveLatestAppearance(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(AppUtils.getPrefsName(context), 0);
        SharedPreferences.Editor editor = settings.edit();
        long currentCheck = System.currentTimeMillis() / 1000;
        editor.putLong("interstitialLatestAppearance", currentCheck);
        editor.commit();
    }
}

/*
 * Starts login tasks behind a modal wait dialog and keeps the entered user name in shared
 * preferences. Both start methods store the dialog in the static progressDialog before executing
 * the task, so the task's result handler can cancel it; the dialog is indeterminate and not
 * cancelable, so it stays until that happens. Only one dialog is tracked, so a second start
 * replaces the reference to the first.
 */
package com.brinetec.key73345482.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.brinetec.key73345482.R;

public class LoginHelper
{
    /**
     * Starts a background login checking task for the user credentials via GET request.
     * Displays a modal "Please Wait" dialog.
     * @param context a context
     * @param accountId account ID
     * @param appKey application key
     * @param username user's name
     * @param password user's password
     * @param nextTarget target screen name
     * @param loginUrl login checking address
     */
    public static void startLoginCheck(Context context, String accountId, String appKey, String username, String password, String nextTarget, String loginUrl)
    {
        LoginTask task = new LoginTask(context, accountId, appKey, username, password, nextTarget, loginUrl);
        // Show a modal "Please Wait" message
        progressDialog = ProgressDialog.show(context, "",
                context.getString(R.string.login_in_please_wait), true, false);
        // The dialog is assigned before execute so it already exists when the task reports its
        // result.
        task.execute();
    }


    /**
     * Starts a background login checking task for the previously entered user credentials.
     * Displays a modal "Please Wait" dialog.
     * @param context a context
     * @param accountId account ID
     * @param appKey application key
     * @param username user's name
     * @param password user's password
     * @param nextTarget target screen name
     */
    public static void startLoginSaved(Context context, String accountId, String appKey, String username, String password, String nextTarget)
    {
        SavedLoginTask task = new SavedLoginTask(context, accountId, appKey, username, password, nextTarget);
        // Show a modal "Please Wait" message
        progressDialog = ProgressDialog.show(context, "",
                context.getString(R.string.login_in_please_wait), true, false);
        task.execute();
    }


    /**
     * Saves the entered user login in the preferences.
     */
    static void saveCredentials(Context context, String accountId, String appKey, String username, String password)
    {
        // Mode 0 opens the app's private preference file; only the user name is written, under
        // "credLogin" followed by the account ID, and commit writes it synchronously.
        SharedPreferences settings = context.getSharedPreferences(AppUtils.getPrefsName(context), 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("credLogin" + accountId, username);
        editor.commit();
    }


    /**
     * Loads the previously stored user credential from a preferences database.
     * @param context a context
     * @param masterAppId master application ID
     * @return login credential
     */
    public static String loadCredential(Context context, String masterAppId)
    {
        String  username = "";

        SharedPreferences settings = context.getSharedPreferences(AppUtils.getPrefsName(context), 0);
        // Uses the same key form as saveCredentials, so a value is found only when masterAppId
        // equals the account ID used when saving; null when nothing was saved.
        username = settings.getString("credLogin" + masterAppId, null);

        if (username == null)
            return null;
        else
            return username;
    }


    /**
     * Set by both start methods and cancelled by LoginTask's result handler.
     */
    public static ProgressDialog progressDialog = null;
}

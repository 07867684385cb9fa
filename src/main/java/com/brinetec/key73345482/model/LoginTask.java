/*
 * Checks a user's credentials against loginUrl on a worker thread and reacts on the UI thread.
 * checkLogin posts the URL-encoded login and password, reads the JSON reply and publishes one
 * status: "found", "invalid" or "error". handleLoginResult cancels LoginHelper's wait dialog, then
 * either saves the user name and navigates to nextTarget or shows an alert.
 */
package com.brinetec.key73345482.model;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinetec.key73345482.R;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask<Void, String, Void>
{
    Context context;
    String responseBody;
    JSONObject responseJson;

    String username;
    String password;
    String account;
    String appKey;
    String nextTarget;
    String loginUrl;

    public LoginTask(Context context, String accountId, String appKey, String username, String password, String nextTarget, String loginUrl)
    {
        this.context = context;
        this.account = accountId;
        this.appKey = appKey;
        this.username = username;
        this.password = password;
        this.nextTarget = nextTarget;
        this.loginUrl = loginUrl;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return checkLogin(params);
    }

    protected Void checkLogin(Void ... params)
    {
        AppUtils.initGlobalState(context);

        context.getString(R.string.account);
        context.getString(R.string.app_key);

        // The password goes in the body of a POST, never in the URL
        String form = "login=" + URLEncoder.encode(username);
        // Each value is URL-encoded so characters such as & or = in a password cannot split the
        // form into extra fields.
        form += "&pwd=" + URLEncoder.encode(password);

        Log.d("BrineTec", "Check login url=" + loginUrl);
        // A null result from postForm is treated below as a network error.
        ByteArrayOutputStream data = AppUtils.postForm(loginUrl, form);

        if (data != null)
        {
            responseBody = data.toString();
            Log.d("BrineTec", "response=" + responseBody);

            try
            {
                // The reply must be a whole JSON object such as {"result":"loginok"}; a non-JSON
                // body or a missing result key throws JSONException and publishes "error".
                responseJson = new JSONObject(responseBody);
                Log.i("BrineTec", "JSON object found in response.");

                String result = responseJson.getString("result");
                // "loginok" maps to found, "loginfailed" to invalid, and any other result value to
                // error.
                if (responseJson.getString("result").equals("loginok"))
                {
                    // Login succeeded
                    publishProgress("found"); // Notify the user about the successful login
                }
                else if (responseJson.getString("result").equals("loginfailed"))
                    publishProgress("invalid"); // Notify the user about the incorrect login
                else
                    publishProgress("error"); // Notify the user about the failed login check
            }
            catch(JSONException ex)
            {
                // No JSON object in response
                Log.i("BrineTec", "No JSON object in response.");
                publishProgress("error"); // Notify the user about the failed login check
            }
        }
        else
        {
            // Network error
            Log.e("BrineTec", "CheckExternalLoginTask: response is empty");
            publishProgress("error"); // Notify the user about the failed login check
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(String ... progress)
    {
        handleLoginResult(progress);
    }


    protected void handleLoginResult(String ... progress)
    {
        String result = progress[0];
        // The shared dialog is cancelled first for every status, so LoginHelper must have set it
        // before this task ran.
        LoginHelper.progressDialog.cancel();

        if (result.equals("found"))
        {
            // Saved before navigating, so a later loadCredential for this account returns this
            // user name.
            LoginHelper.saveCredentials(context, account, appKey, username, password);
            // Login succeeded, navigate to the desired screen
            AppUtils.initGlobalState(context).getConfigHolder().navigateTo(context, nextTarget, null);
        }
        else if (result.equals("invalid"))
        {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(R.string.login_result);
            alertDialog.setMessage(context.getString(R.string.wrong_login));
            alertDialog.setButton("OK", new LoginInvalidClickListener(this));
            alertDialog.show();
        }
        else
        {
            // Any status other than found or invalid, including network and parse errors, ends
            // here with the general failure message.
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(R.string.login_result);
            alertDialog.setMessage(context.getString(R.string.login_failure));
            alertDialog.setButton("OK", new LoginFailureClickListener(this));
            alertDialog.show();
        }
    }
}

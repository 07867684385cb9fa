/*
 * Sends a form holding screenshot bitmaps to the configured servers in list order. For each server
 * it uploads every Bitmap value as a SCREENSHOT file, swaps the value in formData for the upload
 * result, then sends the form JSON to sendform.php on that server. Only a server that gives no
 * reply at all leads to the next one; a success publishes "found" and every other outcome
 * publishes "error".
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.brinetec.key73345482.R;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SendScreenshotFormTask extends AsyncTask<Void, String, Void>
{
    JSONObject responseJson = null;
    JSONObject formJson;
    Activity activity;
    String formName;
    LinkedHashMap<String, Object> formData;

    public SendScreenshotFormTask(Activity activity, String formName, LinkedHashMap<String, Object> formData)
    {
        this.activity = activity;
        this.formData = formData;
        this.formName = formName;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return sendForm(params);
    }

    protected Void sendForm(Void ... params)
    {
        Boolean checkResult = false;
        GlobalState global = AppUtils.initGlobalState(activity);
        // An empty server list skips the loop and reports "error".
        for (int i = 0; i < global.getAppData().servers.size(); i++)
        {
            String serviceUrl = global.getAppData().servers.get(i).url;
            String accountId = activity.getString(R.string.account);
            String appKey = activity.getString(R.string.app_key);
            String deviceId = AppUtils.getDeviceId(activity);

            // If the form contains any Bitmaps, we need to upload them
            for (String key : formData.keySet())
            {
                Object value = formData.get(key);
                // Values already replaced by upload results are strings, so when the loop moves on
                // to another server those bitmaps are not uploaded again.
                if (value instanceof Bitmap)
                {
                    UploadRequest request = new UploadRequest();
                    request.url = serviceUrl;
                    request.account = accountId;
                    request.appKey = appKey;
                    request.deviceId = deviceId;
                    request.sourceType = FileSourceType.SCREENSHOT;
                    request.payload = formData.get(key);

                    String uploadResult = UploadHelper.sendFileOnline(null, activity, request);
                    // A failed upload returns at once with "error" and no other server is tried.
                    if (uploadResult == null)
                    {
                        publishProgress("error");
                        return null;
                    }
                    else
                        formData.put(key, uploadResult);
                }
            }

            // Send form to the server
            formJson = new JSONObject(formData);
            String url = serviceUrl + "/remoting/sendform.php";
            url += "?account=" + accountId;
            url += "&appkey=" + appKey;
            url += "&deviceID=" + deviceId;
            url += "&formname=" + URLEncoder.encode(formName);
            url += "&form=" + URLEncoder.encode(formJson.toString());
            ByteArrayOutputStream data = AppUtils.fetchTextFile(url);

            if (data != null)
            {
                String response = data.toString();
                System.out.println(response);

                // The reply must start with "success"; the rest is parsed as JSON when possible
                // and otherwise responseJson stays null.
                if (response.startsWith("success"))
                {
                    checkResult = true;

                    String jsonResp = response.substring("success".length());
                    try
                    {
                        responseJson = new JSONObject(jsonResp);
                        Log.i("BrineTec", "JSON object found in response.");
                    }
                    catch(JSONException ex)
                    {
                        // No JSON object in response
                        Log.i("BrineTec", "No JSON object in response.");
                    }

                    publishProgress("found"); // Notify the user about the sent form
                    break;
                }

                // A server that answered without success ends the attempts
                break;
            }
        }

        // Reached with checkResult false after a reply without the success prefix or when every
        // server returned nothing.
        if (!checkResult)
            publishProgress("error"); // Notify the user about the failure
        return null;
    }


    @Override
    protected void onProgressUpdate(String ... progress)
    {
        handleProgress(progress);
    }

    protected void handleProgress(String ... progress)
    {
        String result = progress[0];
        if (result.equals("found"))
        {
            // The result screen always finishes on success and gets no title.
            FormSender.showFormResult(activity, formJson, responseJson, true, null);
        }
        else
            FormSender.showSendError(activity);
    }
}

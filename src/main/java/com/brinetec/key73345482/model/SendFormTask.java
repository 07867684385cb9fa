/*
 * Submits a filled form to the server on a worker thread in one of three modes: "mmddb", "email"
 * or "webpage". sendForm first uploads picture and bitmap fields in the mmddb and webpage modes
 * and replaces their values in formData with the upload result, then serialises formData to JSON
 * and sends it as a GET query to the mode's endpoint. Exactly one status, "found" or "error", is
 * published per run; handleProgress then shows either the form result with any JSON from the reply
 * or a send error.
 */
package com.brinetec.key73345482.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.FormControl;
import com.brinetec.key73345482.controls.content.FormControlType;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SendFormTask extends AsyncTask<Void, String, Void>
{
    Context context;
    BaseControl formControls;
    /**
     * Field values keyed by control name; entries for uploaded files are overwritten here, so the
     * caller's map changes too.
     */
    LinkedHashMap<String, Object> formData;
    /**
     * Passed on to FormSender.showFormResult when the send succeeds.
     */
    boolean finishOnSuccess;

    String sendMode; // {"mmddb", "email", "webpage"}
    String formName;
    String destEmail;
    String resultTitle;
    String webpageUrl; // Target URL in "webpage" mode

    JSONObject formJson;
    JSONObject responseJson = null;

    public SendFormTask(Context context, String sendMode, String formName, BaseControl formControls, LinkedHashMap<String, Object> formData, String resultTitle, String destEmail, String webpageUrl, boolean finishOnSuccess)
    {
        this.context = context;
        this.sendMode = sendMode;
        this.formControls = formControls;
        this.formData = formData;
        this.formName = formName;
        this.resultTitle = resultTitle;
        this.destEmail = destEmail;
        this.webpageUrl = webpageUrl;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return sendForm(params);
    }

    protected Void sendForm(Void ... params)
    {
        GlobalState global = AppUtils.initGlobalState(context);

        // At least one server must be configured; every mode except webpage sends to this address.
        String serviceUrl = global.getAppData().servers.get(0).url; // Use the first URL in list

        String accountId = context.getString(R.string.account);
        String appKey = context.getString(R.string.app_key);
        String deviceId = AppUtils.getDeviceId(context);

        // If the form contains any Picture or Bitmap controls, we need to upload them
        if (formControls.controls != null)
        {
            for (String key : formControls.controls.keySet())
            {
                FormControl field = formControls.controls.get(key);
                // In email mode these fields are not uploaded and their formData values go out as
                // they are.
                if ((field.type == FormControlType.PICTURE ||
                     field.type == FormControlType.BITMAP))
                {
                    if (sendMode.equals("mmddb") || sendMode.equals("webpage"))
                    {
                        UploadRequest request = new UploadRequest();
                        request.url = serviceUrl;
                        request.account = accountId;
                        request.appKey = appKey;
                        request.deviceId = deviceId;
                        if (field.type == FormControlType.PICTURE)
                            request.sourceType = FileSourceType.PICTURE;
                        else
                            request.sourceType = FileSourceType.BITMAP;
                        request.payload = field.value;
                        // The upload gets webpageUrl only in webpage mode and null in mmddb mode.
                        String backwardsUrl = sendMode.equals("mmddb") ? null : webpageUrl;
                        String uploadResult = UploadHelper.sendFileOnline(backwardsUrl, context, request);
                        // One failed upload stops the whole send with "error"; fields uploaded
                        // before it keep their new values in formData.
                        if (uploadResult == null)
                        {
                            publishProgress("error");
                            return null;
                        }
                        else
                            formData.put(key, uploadResult);
                    }
                }
            }
        }

        // Built after the uploads so the JSON carries the upload results instead of the raw file
        // values.
        formJson = new JSONObject(formData);

        String url = null;
        boolean fail = false;
        if (sendMode.equals("mmddb"))
        {
            url = serviceUrl + "/remoting/sendform.php";
            url += "?account=" + accountId;
            url += "&appkey=" + appKey;
            url += "&deviceID=" + deviceId;
            url += "&formname=" + URLEncoder.encode(formName);
            // The whole form travels as one URL-encoded JSON string in the query; account, app key
            // and device ID are appended unencoded.
            url += "&form=" + URLEncoder.encode(formJson.toString());
        }
        else if (sendMode.equals("email"))
        {
            url = serviceUrl + "/remoting/sendformemail.php";
            url += "?account=" + accountId;
            url += "&appkey=" + appKey;
            url += "&deviceID=" + deviceId;
            url += "&formname=" + URLEncoder.encode(formName);
            url += "&destemail=" + URLEncoder.encode(destEmail);
            url += "&form=" + URLEncoder.encode(formJson.toString());
        }
        else if (sendMode.equals("webpage"))
        {
            // In webpage mode the form goes to webpageUrl itself rather than to a path under the
            // service address.
            url = webpageUrl + "?account=" + accountId;
            url += "&appkey=" + appKey;
            url += "&deviceID=" + deviceId;
            url += "&formname=" + URLEncoder.encode(formName);
            url += "&form=" + URLEncoder.encode(formJson.toString());
        }
        else
        {
            // An unknown mode publishes "error" here, and fail then stops both the request and the
            // second error below.
            publishProgress("error");
            fail = true;
        }

        boolean checkResult = false;
        if (!fail)
        {
            ByteArrayOutputStream data = AppUtils.fetchTextFile(url);

            if (data != null)
            {
                String response = data.toString();
                System.out.println(response);

                // A reply counts as sent only when it starts with "success"; any JSON after that
                // word is parsed, so success{"id":5} yields {"id":5}, while a bare "success"
                // leaves responseJson null and still reports found.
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
                }
            }
        }

        // Covers a null download and a reply without the success prefix.
        if (!checkResult && !fail)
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

        AppUtils.initGlobalState(context);
        if (result.equals("found"))
        {
            // responseJson may be null here when the reply carried no JSON.
            FormSender.showFormResult(context, formJson, responseJson, finishOnSuccess, resultTitle);
        }
        else
            FormSender.showSendError(context);
    }
}

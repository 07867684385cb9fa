/*
 * Background task that asks the first configured server to e-mail a survey result. It sends the
 * account, app key, destination address and JSON result as query parameters of a GET to
 * sendsurveyresultsbyemail.php. On the UI thread, the published status serves only to close the
 * shared progress dialog.
 */
package com.brinetec.key73345482.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinetec.key73345482.R;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import org.json.JSONObject;

class SurveyEmailTask extends AsyncTask<Void, String, Void> {

	Context context;
	JSONObject surveyResult;
	String responseBody;
	String destinationEmail;


	public SurveyEmailTask(Context context, JSONObject surveyResult, String destinationEmail) {
		super();
		this.context = context;
		this.surveyResult = surveyResult;
		this.destinationEmail = destinationEmail;
	}

	protected Void doInBackground(Void[] params) {

		boolean ok = false;

		// With no network or no configured server, it fails at once without making a request.
		if (!AppUtils.isNetworkAvailable(context)) {
			publishProgress(new String[]{"failed"});

		} else {
			GlobalState gs = AppUtils.initGlobalState(context);

			if (gs.getAppData().servers.size() == 0) {
				publishProgress(new String[]{"failed"});
			} else {
				// Only the first server in the list is used.
				String serverUrl = gs.getAppData().servers.get(0).url;

				String accountNo = context.getString(R.string.account);
				String appKey = context.getString(R.string.app_key);

				String url = serverUrl + "/remoting/sendsurveyresultsbyemail.php";
				url += "?account=" + accountNo;
				url += "&appkey=" + appKey;
				// The one-argument URLEncoder.encode uses the platform default charset.
				url += "&destemail=" + URLEncoder.encode(destinationEmail);
				url += "&surveyresult=" + URLEncoder.encode(surveyResult.toString());

				Log.d("BrineTec", "Sending survey result by email...");

				// A null result from fetchTextFile means failure; any body at all, whatever its
				// text, counts as success.
				ByteArrayOutputStream bytes = AppUtils.fetchTextFile(url);
				if (bytes != null) {
					responseBody = bytes.toString();
					if (responseBody != null) {
						publishProgress(new String[]{"success"});
						ok = true;
					}
				}

				if (!ok) {
					publishProgress(new String[]{"failed"});
				}
			}
		}

		return null;
	}

	protected void onProgressUpdate(String[] progress) {
		// Each run publishes exactly once. The shared dialog is dismissed and cleared by the first
		// run that ends, whatever the status.
		String status = progress[0];

		if (status.equals("success")) {
		} else if (status.equals("failed")) {
		}
		if (SurveyDialogHelper.progressDialog != null) {
			SurveyDialogHelper.progressDialog.dismiss();
			SurveyDialogHelper.progressDialog = null;
		}
	}
}

/*
 * Starts a SurveyEmailTask and shows a single shared, indeterminate, non-cancelable progress
 * dialog while it runs; the task's progress callback closes it.
 */
package com.brinetec.key73345482.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.brinetec.key73345482.R;

import org.json.JSONObject;

public class SurveyDialogHelper {

	public static ProgressDialog progressDialog = null;

	/**
	 * Sends survey result by e-mail to the given address.
	 */
	public static void sendSurveyResults(Context context, JSONObject surveyResult, String destinationEmail) {
		final SurveyEmailTask sendEmailTask = new SurveyEmailTask(context, surveyResult, destinationEmail);

		// A dialog left by an earlier send is dismissed first, so only one stays on screen.
		if (progressDialog != null)
			progressDialog.dismiss();

		progressDialog = ProgressDialog.show(context, "",
				context.getString(R.string.sending_survey_results), true, false);

		sendEmailTask.execute();
	}

}

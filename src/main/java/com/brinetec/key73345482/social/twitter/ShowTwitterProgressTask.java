/*
 * Builds a non-cancelable, indeterminate progress dialog on the UI thread and shows it. The dialog
 * is stored in TwitterActivity's field so hideProgressDialog can find and dismiss it.
 */
package com.brinetec.key73345482.social.twitter;

import android.app.ProgressDialog;

import com.brinetec.key73345482.R;

class ShowTwitterProgressTask implements Runnable {
	final TwitterActivity activity;

	ShowTwitterProgressTask(TwitterActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setTitle(activity.getString(R.string.processing));
		activity.progressDialog.setMessage(activity.getString(R.string.please_wait));
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setIndeterminate(true);
		activity.progressDialog.show();
	}
}

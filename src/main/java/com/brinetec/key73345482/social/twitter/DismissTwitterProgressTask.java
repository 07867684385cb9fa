/*
 * Dismisses TwitterActivity's progress dialog on the UI thread and nulls the field so
 * hideProgressDialog skips later calls.
 */
package com.brinetec.key73345482.social.twitter;

class DismissTwitterProgressTask implements Runnable {
	final TwitterActivity activity;
	DismissTwitterProgressTask(TwitterActivity activity) {
		this.activity = activity;
	}
	public void run() {
		this.activity.progressDialog.dismiss();
		this.activity.progressDialog = null;
	}
}

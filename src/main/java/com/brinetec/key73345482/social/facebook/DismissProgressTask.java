/*
 * Dismisses the activity's progress dialog on the UI thread and nulls the field, so later hide
 * requests skip it.
 */
package com.brinetec.key73345482.social.facebook;

class DismissProgressTask implements Runnable {
	final FacebookActivity activity;
	DismissProgressTask(FacebookActivity activity) {
		this.activity = activity;
	}
	public void run() {
		activity.progressDialog.dismiss();
		activity.progressDialog = null;
	}
}

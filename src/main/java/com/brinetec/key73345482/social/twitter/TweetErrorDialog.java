/*
 * UI-thread task that shows a non-cancelable error dialog whose single button ends
 * TwitterActivity. The raw message is appended only when the signature resource equals debug; for
 * example, message timeout shows the generic text plus " - timeout".
 */
package com.brinetec.key73345482.social.twitter;

import android.app.AlertDialog;

import com.brinetec.key73345482.R;

class TweetErrorDialog implements Runnable {

	final TwitterActivity activity;
	final String message;
	
	TweetErrorDialog(TwitterActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		String appSignature = activity.getString(R.string.signature);
		String errorMessage = activity.getString(R.string.mmdsoc_unable_to_publish);

		if (appSignature.equals("debug")) {
			errorMessage += " - " + message;
		}

		builder.setTitle(R.string.something_happened)
				.setMessage(errorMessage)
				.setCancelable(false)
				.setPositiveButton(R.string.done,
						new TweetErrorClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}

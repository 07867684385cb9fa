/*
 * Button handler for the tweet error dialog. It dismisses the dialog and finishes TwitterActivity
 * through the dialog task.
 */
package com.brinetec.key73345482.social.twitter;

import android.content.DialogInterface;

class TweetErrorClickListener implements DialogInterface.OnClickListener {
	final TweetErrorDialog task;
	TweetErrorClickListener(TweetErrorDialog task) { this.task = task; }
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.task.activity.closeActivity();
	}
}

/*
 * Button handler for the tweet-sent dialog. It dismisses the dialog and finishes TwitterActivity
 * through the dialog task.
 */
package com.brinetec.key73345482.social.twitter;

import android.content.DialogInterface;

class TweetSentClickListener implements DialogInterface.OnClickListener {
	final TweetSentDialog task;
	TweetSentClickListener(TweetSentDialog task) { this.task = task; }
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.task.activity.closeActivity();
	}
}

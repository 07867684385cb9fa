/*
 * UI-thread task that shows a non-cancelable confirmation dialog. Its single button, handled by
 * TweetSentClickListener, ends TwitterActivity.
 */
package com.brinetec.key73345482.social.twitter;

import android.app.AlertDialog;

import com.brinetec.key73345482.R;

class TweetSentDialog implements Runnable {

	final TwitterActivity activity;
	
	TweetSentDialog(TwitterActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.mmdsoc_tweet_sent))
				.setCancelable(false)
				.setPositiveButton(R.string.done,
						new TweetSentClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}

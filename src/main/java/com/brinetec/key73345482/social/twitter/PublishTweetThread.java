/*
 * Worker thread that tweets the subject and body joined by one space, for example "Hi" and "x"
 * become "Hi x". On success it hides the progress dialog and shows the sent dialog; any exception
 * shows the error dialog with its message.
 */
package com.brinetec.key73345482.social.twitter;

class PublishTweetThread extends Thread {

	final TwitterActivity activity;

	PublishTweetThread(TwitterActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void run() {
		try {
			String tweetBody = activity.shareEntity.subject + " " + activity.shareEntity.body;

			TwitterAuthHelper.postTweet(activity, activity.prefs, tweetBody);
			activity.hideProgressDialog();
			activity.showTweetSentDialog();

		} catch (Exception e) {
			e.printStackTrace();
			activity.showError(e.getMessage());
		}
	}
}

/*
 * Background first step of the OAuth flow. It obtains a request token and the authorize URL for
 * the callback URL, then opens the authorization dialog on the UI thread. A failure shows an error
 * dialog instead.
 */
package com.brinetec.key73345482.social.twitter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

public class RequestTokenTask extends AsyncTask<Void, Void, Void> {

	final TwitterActivity activity;
	private OAuthConsumer consumer;
	private OAuthProvider provider;

	public RequestTokenTask(TwitterActivity activity, Context context,
			OAuthConsumer consumer, OAuthProvider provider) {
		this.activity = activity;
		this.consumer = consumer;
		this.provider = provider;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Log.i("MMDSCL", "Retrieving request token");

			// This callback URL must match the prefix AuthRedirectWebViewClient watches for, or
			// the redirect would not be caught.
			String authUrl = provider.retrieveRequestToken(consumer,
					"twittercb://www.anything.com");

			Log.i("MMDSCL",
					"Showing dialog with the authorize URL : " + authUrl);

			// The dialog hosts a WebView, so it is built on the UI thread rather than in
			// doInBackground.
			activity.runOnUiThread(new ShowAuthDialogTask(this, authUrl));

		} catch (Exception e) {
			Log.e("MMDSCL", "Error during OAUth retrieve request token", e);
			activity.showError("Twitter application not authorized by the user (request)");
		}

		return null;
	}
}

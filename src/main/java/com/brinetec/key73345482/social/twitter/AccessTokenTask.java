/*
 * Background step that trades the OAuth verifier for an access token, saves the token and secret
 * to shared preferences, and starts publishing. A failure in the exchange or in starting the send
 * shows an error dialog. After either outcome the activity's authorizing flag is reset.
 */
package com.brinetec.key73345482.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

public class AccessTokenTask extends AsyncTask<String, Void, Void> {

	final TwitterActivity activity;

	private OAuthConsumer consumer;
	private OAuthProvider provider;
	private SharedPreferences prefs;

	public AccessTokenTask(TwitterActivity activity, Context context,
			OAuthConsumer consumer, OAuthProvider provider,
			SharedPreferences prefs) {
		this.activity = activity;
		this.consumer = consumer;
		this.provider = provider;
		this.prefs = prefs;
	}

	@Override
	protected Void doInBackground(String... params) {
		// The verifier is the first execute argument, as passed by TwitterAuthDialogCallback.
		String oauthVerifier = params[0];

		try {
			provider.retrieveAccessToken(consumer, oauthVerifier);

			// Saved under the keys TwitterAuthHelper reads, so a later launch skips OAuth once
			// isAuthenticated succeeds.
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("oauth_token", consumer.getToken());
			edit.putString("oauth_token_secret", consumer.getTokenSecret());
			edit.commit();

			// The pair is read back from prefs and set on the consumer; a missing key reads as an
			// empty string.
			String token = prefs.getString("oauth_token", "");
			String secret = prefs.getString("oauth_token_secret", "");

			consumer.setTokenWithSecret(token, secret);

			postTweet();

			Log.i("MMDSCL", "OAuth - Access Token Retrieved");

		} catch (Exception e) {
			Log.e("MMDSCL", "OAuth - Access Token Retrieval Error", e);
			activity.showError("Twitter access authentication error. Check your twitter keys/secrets.");
		}

		// Reset on success or failure, so a later redirect can start another exchange.
		activity.authorizing = false;
		return null;
	}

	/**
	 * publishTweet only posts the progress dialog and starts a thread, so this catch sees failures
	 * in starting the send. Send errors are reported by PublishTweetThread.
	 */
	private void postTweet() {
		try {
			activity.publishTweet();
		} catch (Exception e) {
			Log.e("MMDSCL", "OAuth - Error sending to Twitter", e);
			activity.showError("Twitter access authentication error. Check your twitter keys/secrets.");
		}
	}
}

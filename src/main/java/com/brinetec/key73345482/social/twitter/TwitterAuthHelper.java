/*
 * Builds a twitter4j client from the consumer key and secret resources and the token pair saved in
 * preferences. It then either verifies the credentials or posts a status.
 */
package com.brinetec.key73345482.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinetec.key73345482.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterAuthHelper {

	/**
	 * Missing prefs read as empty strings. Returns true only when twitter.verifyCredentials()
	 * completes without throwing TwitterException.
	 */
	public static boolean isAuthenticated(Context context, SharedPreferences prefs) {
		boolean valid = false;

		// Same keys that AccessTokenTask writes after a successful exchange.
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken accessToken = new AccessToken(token, secret);

		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(context.getString(R.string.twitter_key),
				context.getString(R.string.twitter_secret));
		twitter.setOAuthAccessToken(accessToken);

		try {
			// Any TwitterException counts as not authenticated, and the caller then falls back to
			// the OAuth flow.
			twitter.verifyCredentials();
			valid = true;
		} catch (TwitterException te) {
			// NOP
		}

		return valid;
	}

	/**
	 * Same setup as isAuthenticated. Any TwitterException from the send propagates to the caller.
	 */
	public static void postTweet(Context context, SharedPreferences prefs, String message) throws TwitterException {
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken accessToken = new AccessToken(token, secret);

		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(context.getString(R.string.twitter_key),
				context.getString(R.string.twitter_secret));
		twitter.setOAuthAccessToken(accessToken);

		// The message is sent as given; PublishTweetThread builds it from subject and body.
		twitter.updateStatus(message);
	}
}

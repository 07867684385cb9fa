package com.brinetec.key73345482.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinetec.key73345482.R;

/**
 * Both methods build a client from the stored token pair plus the app's twitter_key and
 * twitter_secret.
 */
public class TwitterAuthHelper {

	/**
	 * Missing prefs read as empty strings. Returns true only when twitter.a() completes without
	 * throwing a.f.
	 */
	public static boolean isAuthenticated(Context context, SharedPreferences prefs) {
		boolean valid = false;

		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		a.b.a_2 accessToken = new a.b.a_2(token, secret);

		a.e twitter = new a.g().a();
		twitter.a(context.getString(R.string.twitter_key),
				context.getString(R.string.twitter_secret));
		twitter.a(accessToken);

		try {
			twitter.a();
			valid = true;
		} catch (a.f te) {
			// NOP
		}

		return valid;
	}

	/**
	 * Same setup as isAuthenticated. Any a.f from the send propagates to the caller.
	 */
	public static void postTweet(Context context, SharedPreferences prefs, String message) throws a.f {
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		a.b.a_2 accessToken = new a.b.a_2(token, secret);

		a.e twitter = new a.g().a();
		twitter.a(context.getString(R.string.twitter_key),
				context.getString(R.string.twitter_secret));
		twitter.a(accessToken);

		twitter.a(message);
	}
}

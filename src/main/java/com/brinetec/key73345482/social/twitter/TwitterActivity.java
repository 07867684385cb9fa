/*
 * Tweets the ShareContent passed in the launching intent. On a background thread, onCreate checks
 * whether the saved token still verifies. If it does, it publishes at once; otherwise it builds
 * the OAuth consumer and provider and starts RequestTokenTask. That task opens
 * showAuthorizationDialog, whose redirect handler starts AccessTokenTask, which stores the token
 * and calls publishTweet. The package-private fields are shared with these helper classes, and
 * dialogs are created on the UI thread through posted tasks.
 */
package com.brinetec.key73345482.social.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.social.DisplayUtils;
import com.brinetec.key73345482.social.ShareContent;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

public class TwitterActivity extends Activity {

	/** Progress Dialog to be shown at times **/
	ProgressDialog progressDialog = null;

	/** Set while the access token is being retrieved **/
	boolean authorizing = false;

	/** Consumer and Provider **/
	OAuthConsumer consumer;
	/**
	 * Both OAuth objects are set in onCreate only on the unauthenticated path; the tasks and
	 * TwitterAuthDialogCallback read them from here.
	 */
	OAuthProvider provider;

	/** Shared Preferences **/
	SharedPreferences prefs;

	/** Share object to get the parameters **/
	ShareContent shareEntity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Read under the shareEntity key written by TwitterShareProvider.share; PublishTweetThread
		// uses its subject and body.
		shareEntity = (ShareContent) this.getIntent().getExtras()
				.get("shareEntity");

		// Default preferences keep oauth_token and oauth_token_secret across launches.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The check goes to the network, so it runs off the UI thread.
		new Thread(() -> {
			// Missing keys read as empty strings; a token that verifies skips the OAuth flow
			// entirely.
			if (TwitterAuthHelper.isAuthenticated(this, prefs)) {

				Log.d("MMDSCL", "User is already authenticated for Twitter. No need for full procedure.");

				// Publish tweet if user is already authorized to tweet
				publishTweet();

				// This activity will be destroyed upon successful tweet
			} else {

				try {
					// Consumer key and secret come from the same string resources that
					// TwitterShareProvider checks for availability.
					consumer = new CommonsHttpOAuthConsumer(
							getString(R.string.twitter_key),
							getString(R.string.twitter_secret));

					provider = new CommonsHttpOAuthProvider(
							"https://api.twitter.com/oauth/request_token",
							"https://api.twitter.com/oauth/access_token",
							"https://api.twitter.com/oauth/authorize");
				} catch (Exception e) {
					Log.e("MMDSCL", "Error creating consumer / provider", e);
					showError("OAuth error");
				}

				Log.i("MMDSCL", "Starting task to retrieve request token.");
				new RequestTokenTask(this, this, consumer, provider).execute();
			}
		}).start();
	}

	final void closeActivity() {
		this.finish();
	}

	/**
	 * Builds a dialog holding a WebView of 300 by 500 dp with 5 dp padding and loads the authorize
	 * URL. AuthRedirectWebViewClient catches the callback redirect, and TwitterAuthDialogCallback
	 * then dismisses this dialog.
	 */
	public void showAuthorizationDialog(String authorizeUrl) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(this);
		int pad = DisplayUtils.dpToPx(this, 5);
		root.setPadding(pad, pad, pad, pad);
		root.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		root.setOrientation(LinearLayout.VERTICAL);

		WebView view = new WebView(this);
		view.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(
				this, 300), DisplayUtils.dpToPx(this, 500)));

		root.addView(view);

		AuthRedirectWebViewClient webViewClient = new AuthRedirectWebViewClient(
				this);
		webViewClient
				.setCallback(new TwitterAuthDialogCallback(this, dialog));

		view.setWebViewClient(webViewClient);
		view.loadUrl(authorizeUrl);

		dialog.setContentView(root);
		dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.popupbackground);
		dialog.show();
	}

	/**
	 * Returns at once: the progress dialog is posted to the UI thread, and the send runs on
	 * PublishTweetThread.
	 */
	public void publishTweet() {
		showProgressDialog();
		PublishTweetThread publisher = new PublishTweetThread(this);
		publisher.start();
	}

	final void showTweetSentDialog() {
		runOnUiThread(new TweetSentDialog(this));
	}

	/**
	 * Callable off the UI thread because the dialog is built in a posted task.
	 */
	final void showError(String errorMessage) {
		runOnUiThread(new TweetErrorDialog(this, errorMessage));
	}

	private void showProgressDialog() {
		runOnUiThread(new ShowTwitterProgressTask(this));
	}

	/**
	 * Skips posting when no dialog is stored; DismissTwitterProgressTask clears the field after
	 * dismissing.
	 */
	final void hideProgressDialog() {
		if (progressDialog != null) {
			runOnUiThread(new DismissTwitterProgressTask(this));
		}
	}
}

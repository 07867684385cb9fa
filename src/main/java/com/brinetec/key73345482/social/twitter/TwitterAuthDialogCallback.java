/*
 * Closes the authorization dialog on either outcome. Approval starts AccessTokenTask with the
 * verifier; denial finishes the activity.
 */
package com.brinetec.key73345482.social.twitter;

import android.app.Dialog;
import android.util.Log;

class TwitterAuthDialogCallback implements TwitterAuthCallback {

	final TwitterActivity activity;
	final Dialog dialog;

	TwitterAuthDialogCallback(TwitterActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onAuthorized(String oauthToken, String oauthVerifier) {
		dialog.dismiss();

		// Stops a second redirect from starting another exchange while one runs; AccessTokenTask
		// clears the flag.
		if (!activity.authorizing) {
			activity.authorizing = true;
			Log.d("MMDSCL", "Twitter: App has been authorized by the user");
			new AccessTokenTask(activity, activity, activity.consumer,
					activity.provider, activity.prefs).execute(oauthVerifier);
		}
	}

	public void onDenied() {
		dialog.dismiss();
		activity.closeActivity();
	}
}

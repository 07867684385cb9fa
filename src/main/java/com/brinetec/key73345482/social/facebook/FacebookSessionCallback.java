package com.brinetec.key73345482.social.facebook;

import android.util.Log;

import com.facebook.bb;
import com.facebook.bq;
import com.facebook.bv;
import com.brinetec.key73345482.social.ShareContent;

/**
 * Drives the publish flow from session state changes. States not listed below are ignored.
 */
class FacebookSessionCallback implements bq {

	final FacebookActivity activity;
	final ShareContent shareEntity;

	FacebookSessionCallback(FacebookActivity activity, ShareContent shareEntity) {
		this.activity = activity;
		this.shareEntity = shareEntity;
	}

	/**
	 * Cancel and deny are recognised only by substrings of the exception message. Other wording
	 * falls through to the error dialog instead of a silent close.
	 */
	public void a(bb session, bv state, Exception exception) {
		// if already authorized, just publish
		if (state == bv.OPENED_TOKEN_UPDATED) {
			activity.publishToWall(session, shareEntity);
			// if login failed show error message
		} else if (state == bv.CLOSED_LOGIN_FAILED) {
			Log.d("MMDSCL", "FB Login failed!");

			// if user canceled or denied the permission, simply close
			// the activity
			if (exception.getMessage().contains("user denied the app")
					|| exception.getMessage().contains("canceled operation")) {
				activity.closeActivity();
				// otherwise show an error message
			} else {
				activity.showPublishError(exception.getMessage());
			}
		} else if (state == bv.OPENED) {
			Log.d("MMDSCL", "FB session is opened.");
			// OPENED still goes through the permission check, so a fresh login asks for publish
			// rights if they are missing.
			activity.authorizeAndPublish(session, shareEntity);
		} else if (state == bv.CLOSED) {
			session.h();
		}
	}
}

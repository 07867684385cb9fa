/*
 * Shares the ShareContent passed in the launching intent to the user's Facebook wall. onCreate
 * builds the session once and creates the session callback. It then either calls openSession or
 * goes straight to authorizeAndPublish, and FacebookSessionCallback re-enters authorizeAndPublish
 * or publishToWall as it is notified. Publishing first requests publish_actions when the current
 * permission list lacks it, then posts to me/feed with PublishResponseCallback attached. That
 * callback hides the progress dialog and shows a success or error dialog, and the button on either
 * dialog finishes this activity.
 */
package com.brinetec.key73345482.social.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.facebook.ak;
import com.facebook.ap;
import com.facebook.at;
import com.facebook.ax;
import com.facebook.bb;
import com.facebook.bm;
import com.facebook.bn;
import com.facebook.bo;
import com.facebook.bq;
import com.facebook.bu;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.social.ShareContent;

import java.util.List;

public class FacebookActivity extends Activity {

	/** Handles current session */
	private bb session = null;

	/** Session Authorization callback */
	private bq sessionCallback = null;

	/** Progress Dialog to be shown at times */
	ProgressDialog progressDialog = null;

	/**
	 * Single-entry list holding publish_actions, sent as the permission request when
	 * hasPublishPermission returns false.
	 */
	private static final List<String> publishPermissions = new PublishPermissionList();
	/**
	 * Attached to the permission request; onActivityResult passes every result on without checking
	 * this value.
	 */
	private final int requestCode = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Must run before the session field is read below; it builds the session from the
		// facebook_app_id string only while the field is still null.
		ensureSession(this);

		// Read under the same shareEntity key that FacebookShareProvider.share writes.
		ShareContent shareEntity = (ShareContent) getIntent().getExtras()
				.get("shareEntity");

		// Created before either branch because openSession and authorizeAndPublish both hand
		// sessionCallback to their request builders.
		sessionCallback = new FacebookSessionCallback(this, shareEntity);

		// The other path reaches authorizeAndPublish later, through FacebookSessionCallback.
		if (!session.a()) {
			openSession(shareEntity);
		} else {
			authorizeAndPublish(session, shareEntity);
		}
	}

	/**
	 * Builds a request bound to this activity with SSO_WITH_FALLBACK and sessionCallback, then
	 * hands it to the session; the outcome arrives through sessionCallback.
	 */
	private void openSession(ShareContent shareEntity) {
		Log.d("MMDSCL", "Opening FB session...");
		bo requestSession = new bo(this)
				.b(bu.SSO_WITH_FALLBACK)
				.b(sessionCallback);
		session.a(requestSession);
	}

	private void ensureSession(Activity activity) {
		if (session == null) {
			session = new bm(activity)
					.a(getString(R.string.facebook_app_id))
					.a();

			bb.a(session);
		}
	}

	/**
	 * Posts at once when publish_actions is already granted. Otherwise it submits a permission
	 * request carrying requestCode and sessionCallback, and FacebookSessionCallback calls
	 * publishToWall when it reports OPENED_TOKEN_UPDATED.
	 */
	final void authorizeAndPublish(bb session, ShareContent shareEntity) {
		if (hasPublishPermission()) {
			publishToWall(session, shareEntity);
		} else {
			bn newPermissionsRequest = new bn(this, publishPermissions)
					.b(requestCode)
					.b(bu.SSO_WITH_FALLBACK)
					.b(sessionCallback);
			session.a(newPermissionsRequest);
		}
	}

	/**
	 * Shows the progress dialog, then posts name, description, an optional message and link to
	 * me/feed. PublishResponseCallback hides the dialog and reports the outcome.
	 */
	final void publishToWall(bb session, ShareContent shareEntity) {
		Log.d("MMDSCL", "FB: Publishing post to user wall...");
		showProgressDialog();

		String appName = getString(R.string.app_name);

		Bundle postParams = new Bundle();
		postParams.putString("name", appName);
		postParams.putString("description", shareEntity.subject);

		// An empty intro is left out rather than sent as an empty message parameter.
		if (!shareEntity.intro.equals(""))
			postParams.putString("message", shareEntity.intro);

		// The share body goes into the link field, not the message.
		postParams.putString("link", shareEntity.body);

		at callback = new PublishResponseCallback(this, session);
		ap request = new ap(
				session, "me/feed", postParams, ak.POST, callback);
		new ax(request).execute();
	}

	final void closeActivity() {
		finish();
	}

	private void showProgressDialog() {
		runOnUiThread(new ShowProgressTask(this));
	}

	/**
	 * The null check avoids posting a dismiss when no dialog exists; DismissProgressTask clears
	 * the field afterwards.
	 */
	final void hideProgressDialog() {
		if (progressDialog != null) {
			runOnUiThread(new DismissProgressTask(this));
		}
	}

	/**
	 * Non-cancelable, so the button is the only way out, and its listener finishes the activity.
	 */
	final void showPublishedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				FacebookActivity.this);
		builder.setMessage(getString(R.string.mmdsoc_published_on_fb))
				.setCancelable(false)
				.setPositiveButton(R.string.done,
						new SuccessDialogClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * The raw message is appended only when the signature string resource equals debug. For
	 * example, message E with signature debug shows the generic text followed by " - E".
	 */
	final void showPublishError(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				FacebookActivity.this);

		String appSignature = getString(R.string.signature);
		String errorMessage = getString(R.string.mmdsoc_unable_to_publish);

		if (appSignature.equals("debug")) {
			errorMessage += " - " + message;
		}

		builder.setTitle(R.string.something_happened)
				.setMessage(errorMessage)
				.setCancelable(false)
				.setPositiveButton(R.string.done,
						new ErrorDialogClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Checks the list returned by bb.i().f() for publish_actions, not the session field; a null
	 * from bb.i() counts as not granted.
	 */
	private boolean hasPublishPermission() {
		boolean result = false;
		bb currentSession = bb.i();

		if (currentSession != null) {
			List<String> perms = currentSession.f();
			if (perms.contains("publish_actions"))
				result = true;
		}

		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is passed on together with this activity.
		bb.i().a(this, requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}

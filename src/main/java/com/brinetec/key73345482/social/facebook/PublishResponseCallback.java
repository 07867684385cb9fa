/*
 * Handles the reply to the wall post. It hides the progress dialog, shows the success dialog only
 * when the returned object carries an id, and shows an error dialog otherwise. After either
 * outcome it calls session.h().
 */
package com.brinetec.key73345482.social.facebook;

import android.util.Log;

import com.facebook.ac;
import com.facebook.at;
import com.facebook.ba;
import com.facebook.bb;

import org.json.JSONException;
import org.json.JSONObject;

class PublishResponseCallback implements at {

	final FacebookActivity activity;
	final bb session;

	PublishResponseCallback(FacebookActivity activity, bb session) {
		this.activity = activity;
		this.session = session;
	}

	public void a(ba response) {
		activity.hideProgressDialog();

		// A server error comes with no graph object
		if (response != null && (response.b() != null || response.a() != null)) {
			// A non-null a() takes precedence even when b() is also set.
			ac error = response.a();
			if (error != null) {

				Log.e("MMDSCL",
						"FB response error: " + error.d());
				activity.showPublishError(error.d());

			} else {
				JSONObject graphResponse = response.b().c();
				try {
					// The value itself is unused. getString throws JSONException when id is
					// missing, and that becomes an error dialog.
					graphResponse.getString("id");
					Log.d("MMDSCL",
							"FB: Post published, sharing completed!");
					activity.showPublishedDialog();
				} catch (JSONException e) {
					Log.e("MMDSCL",
							"FB - JSON error " + e.getMessage());
					activity.showPublishError(e.getMessage());
				}
			}
		} else {
			Log.e("MMDSCL",
					"Null or empty response for FB publishSharedContent()");
			activity.showPublishError("Empty response");
		}

		session.h();
	}
}

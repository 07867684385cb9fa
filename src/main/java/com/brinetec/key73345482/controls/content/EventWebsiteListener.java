/*
 * Opens the event website through an ACTION_VIEW intent when the row's website icon is clicked.
 */
package com.brinetec.key73345482.controls.content;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class EventWebsiteListener implements OnClickListener {
	final EventListAdapter owner;
	final String url;

	EventWebsiteListener(EventListAdapter owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			owner.owner.context.startActivity(websiteIntent);
		} catch (ActivityNotFoundException e) {
			// If no app can handle the URI, the click only logs an error and does not crash.
			Log.e("BrineTec", "No activity found for website action " + url);
		}
	}
}

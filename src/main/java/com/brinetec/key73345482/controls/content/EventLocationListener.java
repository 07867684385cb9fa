/*
 * Click handler that hands an event's address to any app able to show a location, started through
 * the context held by the adapter's owner; when no app takes the intent, the click is only logged.
 */
package com.brinetec.key73345482.controls.content;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens a map on the event's address.
 */
class EventLocationListener implements OnClickListener {
	final EventListAdapter owner;
	final String address;

	EventLocationListener(EventListAdapter owner, String address) {
		this.owner = owner;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		// Encoding keeps the spaces and commas of the address inside the geo query instead of
		// breaking the URI.
		Intent locationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
		try {
			owner.owner.context.startActivity(locationIntent);
		} catch (ActivityNotFoundException e) {
			Log.e("BrineTec", "No activity found for location action " + address);
		}
	}
}

/*
 * Click handler that opens the dialer with an event's number already filled in, started through
 * the context held by the adapter's owner. ACTION_DIAL only fills the number, so the user still
 * places the call, and with no dialer installed the click is only logged.
 */
package com.brinetec.key73345482.controls.content;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the dialer on the event's phone number.
 */
class EventPhoneListener implements OnClickListener {
	final EventListAdapter owner;
	final String phone;

	EventPhoneListener(EventListAdapter owner, String phone) {
		this.owner = owner;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		try {
			owner.owner.context.startActivity(phoneIntent);
		} catch (ActivityNotFoundException e) {
			Log.e("BrineTec", "No activity found for phone action " + phone);
		}
	}
}

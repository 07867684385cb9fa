/*
 * Click handler that sends the map's URL to whatever app views it, using the owning MapControl's
 * context; with no matching app installed the click is only logged and nothing opens.
 */
package com.brinetec.key73345482.controls.content;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The map's open-outside button: the map address goes to whatever app views it.
 */
class OpenExternalListener implements OnClickListener {
	final MapControl owner;
	final String url;

	OpenExternalListener(MapControl owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		try {
			owner.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Log.e("BrineTec", "No activity found for map " + url);
		}
	}
}

/*
 * Click handler that, on any click, passes its blocked-application activity to the config holder's
 * handleBlocked method.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class BlockedApplicationClickListener implements View.OnClickListener {
	BlockedApplicationClickListener(BlockedApplicationActivity activity) {
		this.activity = activity;
	}
	final BlockedApplicationActivity activity;
	@Override
	public void onClick(View point) {
		activity.globalState.getConfigHolder().handleBlocked(activity);
	}
}

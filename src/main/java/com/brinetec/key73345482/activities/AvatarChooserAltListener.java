/*
 * Click handler that moves the user-config screen on to its state's right action through the
 * shared config holder, passing that state along.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class AvatarChooserAltListener implements View.OnClickListener {
	final ContactUserConfigActivity activity;
	
	AvatarChooserAltListener(ContactUserConfigActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.globalState.getConfigHolder().navigateTo(activity, activity.state.rightAction, null, null, activity.state);
	}
}

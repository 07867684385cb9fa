/*
 * Click handler that navigates from the user-config screen to its state's left action through the
 * config holder, with the state attached.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class AvatarChooserListener implements View.OnClickListener {
	final ContactUserConfigActivity activity;
	
	AvatarChooserListener(ContactUserConfigActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.globalState.getConfigHolder().navigateTo(activity, activity.state.leftAction, null, null, activity.state);
	}
}

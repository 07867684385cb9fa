/*
 * Button handler for the published dialog. It dismisses the dialog and finishes FacebookActivity,
 * ending a successful share.
 */
package com.brinetec.key73345482.social.facebook;

import android.content.DialogInterface;

class SuccessDialogClickListener implements DialogInterface.OnClickListener {

	final FacebookActivity activity;

	SuccessDialogClickListener(FacebookActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.closeActivity();
	}
}

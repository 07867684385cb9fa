/*
 * Button handler for the publish-error dialog. It dismisses the dialog and then finishes
 * FacebookActivity, so acknowledging an error ends the share.
 */
package com.brinetec.key73345482.social.facebook;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {

	final FacebookActivity activity;

	ErrorDialogClickListener(FacebookActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.closeActivity();
	}
}

/*
 * Button handler that dismisses its dialog without cancelling it, so no cancel listener runs.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;

class DismissAlertListener implements DialogInterface.OnClickListener {

	final ActionDialogs xview;

	DismissAlertListener(ActionDialogs xview) {
		this.xview = xview;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

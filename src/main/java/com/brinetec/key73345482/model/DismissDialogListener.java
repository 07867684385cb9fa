/*
 * Button handler that closes its dialog by dismissing it, which skips any cancel listener.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final ActionDialogs xview;

	DismissDialogListener(ActionDialogs xview) {
		this.xview = xview;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}

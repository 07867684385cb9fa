/*
 * Button handler whose click does nothing; any closing of the dialog is left to the dialog itself.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {

	final ActionDialogs xview;

	IgnoreClickListener(ActionDialogs xview) {
		this.xview = xview;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

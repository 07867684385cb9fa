/*
 * Closes its dialog when the button is pressed. PhonebookEmailButtonListener uses it as the Ok
 * button of its no-email-app alert.
 */
package com.brinetec.key73345482.activities;

import android.content.DialogInterface;

class EmailErrorDismissListener implements DialogInterface.OnClickListener {
	
	final PhonebookEmailButtonListener parent;
	
	EmailErrorDismissListener(final PhonebookEmailButtonListener parent) {
		this.parent = parent;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}

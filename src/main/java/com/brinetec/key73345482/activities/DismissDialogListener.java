/*
 * Button handler for the missing-fields alert. It does nothing itself, so the button only closes
 * the alert and the composer stays open.
 */
package com.brinetec.key73345482.activities;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final SendMessageListener parent;
	
	DismissDialogListener(SendMessageListener parent) {
		this.parent = parent;
	}
	
	public void onClick(DialogInterface dialog, int which) {
	}
}

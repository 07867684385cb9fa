/*
 * Button handler for the send-failure alert. It cancels the alert and then finishes the composer,
 * so a failed send also leaves the screen.
 */
package com.brinetec.key73345482.activities;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {
	final SendMessageTask parent;
	
	ErrorDialogListener(SendMessageTask parent) {
		this.parent = parent;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.parent.activity.finish();
	}
}

/*
 * Button handler for the success alert. It cancels the alert and finishes the composer, so the
 * composer closes once the user acknowledges the send.
 */
package com.brinetec.key73345482.activities;

import android.content.DialogInterface;

class SentDialogListener implements DialogInterface.OnClickListener {
	final SendMessageTask parent;
	
	SentDialogListener(SendMessageTask parent) {
		this.parent = parent;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();						
		this.parent.activity.finish();
	}
}

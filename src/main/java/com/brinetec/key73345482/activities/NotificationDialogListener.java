/*
 * Dialog button handler that passes the stored notification message to the activity's
 * openActionUrl, whichever button was pressed.
 */
package com.brinetec.key73345482.activities;

import android.content.DialogInterface;

class NotificationDialogListener implements DialogInterface.OnClickListener {
	
	final NotificationLaunchActivity activity;
	final String message;
	
	NotificationDialogListener(NotificationLaunchActivity contextIn, final String messageIn) {
		this.activity = contextIn;
		this.message = messageIn;
	}
	
    public void onClick(DialogInterface dialog, int btn) {
    	activity.openActionUrl(message);
    }
}

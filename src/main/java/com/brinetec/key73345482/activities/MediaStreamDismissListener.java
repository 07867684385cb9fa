/*
 * Dismisses the dialog it is attached to when its button is pressed, and leaves the media stream
 * activity running.
 */
package com.brinetec.key73345482.activities;

import android.content.DialogInterface;

class MediaStreamDismissListener implements DialogInterface.OnClickListener {
	
	final MediaStreamActivity activity;
	
	MediaStreamDismissListener(MediaStreamActivity contextIn) {
		this.activity = contextIn;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}

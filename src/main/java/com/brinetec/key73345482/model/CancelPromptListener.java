/*
 * Button handler that cancels its dialog, ignoring which button fired it, so cancel listeners run.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;

class CancelPromptListener implements DialogInterface.OnClickListener {

	final ActionDialogs xview;

	CancelPromptListener(ActionDialogs xview) {
		this.xview = xview;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}

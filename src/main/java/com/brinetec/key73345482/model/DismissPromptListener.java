/*
 * Button handler that dismisses its dialog on click, leaving any cancel listener untouched.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;

class DismissPromptListener implements DialogInterface.OnClickListener {

	final ActionDialogs xview;

	DismissPromptListener(ActionDialogs xview) {
		this.xview = xview;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}

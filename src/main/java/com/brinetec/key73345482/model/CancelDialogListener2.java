/*
 * Button handler that cancels its dialog whichever button was pressed, which also fires the
 * dialog's cancel listener.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

	final ActionDialogs xview;

	CancelDialogListener2(ActionDialogs xview) {
		this.xview = xview;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}

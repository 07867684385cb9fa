/*
 * Button handler with an empty click method; the dialog alone decides whether it closes.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	final ActionDialogs xview;

	NoOpClickListener(ActionDialogs xview) {
		this.xview = xview;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
	}
}

/*
 * Dialog button handler that starts a phone call to the stored number through an ACTION_CALL
 * intent with a tel: URI.
 */
package com.brinetec.key73345482.model;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallNumberListener implements DialogInterface.OnClickListener {

	final ActionDialogs xview;
	final String number;
	final Context context;

	CallNumberListener(ActionDialogs xview, String number, Context context) {
		this.xview = xview;
		this.number = number;
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		System.out.println("Making call to number " + number);
		// Any exception from starting the call is only printed, so the user sees no message.
		try {
			context.startActivity(new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + number)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

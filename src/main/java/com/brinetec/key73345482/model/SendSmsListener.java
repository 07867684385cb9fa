package com.brinetec.key73345482.model;

import android.content.DialogInterface;
import android.telephony.gsm.SmsManager;

class SendSmsListener implements DialogInterface.OnClickListener {

	final ActionDialogs xview;

	SendSmsListener(ActionDialogs xview) {
		this.xview = xview;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		String phoneNumber = xview.smsState.recipient;
		String smsMessage = xview.smsState.body;

		System.out.println("Message = " + smsMessage);

		System.out.println("Sending SMS state " + xview.smsState.title);

		// Any failure, such as a missing number or permission, is only printed and the user sees
		// nothing.
		try {
			SmsManager smsm = SmsManager.getDefault();
			smsm.sendTextMessage(phoneNumber, null, smsMessage, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

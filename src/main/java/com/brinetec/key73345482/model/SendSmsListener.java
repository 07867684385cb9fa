/*
 * Button handler that sends the body of the dialogs' current SMS state as one text message to its
 * recipient, through the default SmsManager.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;
import android.telephony.gsm.SmsManager;
import android.widget.Toast;

import com.brinetec.key73345482.R;

class SendSmsListener implements DialogInterface.OnClickListener {

	final ActionDialogs xview;

	SendSmsListener(ActionDialogs xview) {
		this.xview = xview;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		// Both values are read at click time, so whichever SMS state is current when the button is
		// pressed is the one sent.
		String phoneNumber = xview.smsState.recipient;
		String smsMessage = xview.smsState.body;

		System.out.println("Message = " + smsMessage);

		System.out.println("Sending SMS state " + xview.smsState.title);

		// Any failure, such as a missing number or permission, is told to the user.
		try {
			SmsManager smsm = SmsManager.getDefault();
			// Null sent and delivery intents mean nothing reports back once the message is handed
			// to the system.
			smsm.sendTextMessage(phoneNumber, null, smsMessage, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(xview.activity, R.string.request_could_not_be_sent, Toast.LENGTH_LONG).show();
		}
	}
}

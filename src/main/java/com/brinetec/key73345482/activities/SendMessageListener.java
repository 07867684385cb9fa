/*
 * Send-button handler for the composer. It checks that both title and body are filled and shows an
 * alert if not. Otherwise it opens a non-cancelable progress dialog and asks the activity to send.
 */
package com.brinetec.key73345482.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.brinetec.key73345482.R;

class SendMessageListener implements View.OnClickListener {
	final ContactTabNewMsgActivity activity;
	
	SendMessageListener(ContactTabNewMsgActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		TextView input = (TextView) activity.findViewById(R.id.input);
		TextView inputtitle = (TextView) activity.findViewById(R.id.inputtitle);
		
		// If either field is empty, handling stops here, and the alert's button does nothing
		// beyond closing it.
		if (input.getText().length() == 0 || inputtitle.getText().length() == 0) {
			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.setTitle(R.string.missing_fields);
			alertDialog.setMessage(activity.getString(R.string.fill_in_all_fields_before_sending));
			alertDialog.setButton("OK", new DismissDialogListener(this));
			alertDialog.show();
			
			return;
		}
		
		// The dialog is kept on the activity so that SendMessageTask can cancel it when it reports
		// the outcome.
		activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.sending_request_please_wait), true, false);			
		activity.sendReply();
	}
}

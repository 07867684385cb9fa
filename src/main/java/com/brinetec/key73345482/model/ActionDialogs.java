/*
 * Builds the confirmation and menu dialogs of action pages on the given activity. Each button is
 * handled by a listener class that receives this object, so the listener can reach the activity
 * and, for an SMS, the SmsState kept here.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.app.AlertDialog;

import com.brinetec.key73345482.R;

/**
 * The dialogs of the action pages: the confirmation of a call or of an SMS, and the menu of a
 * page that has no slide menu (send a screenshot to the app owner).
 */
public class ActionDialogs {

	final Activity activity;

	/**
	 * The SMS being confirmed
	 */
	SmsState smsState;

	public ActionDialogs(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Asks before calling the number; yes calls it.
	 */
	public void confirmCall(String number) {
		new AlertDialog.Builder(activity)
				.setTitle("Call")
				.setMessage("Call " + number + "?")
				.setPositiveButton("Call", new CallNumberListener(this, number, activity))
				.setNegativeButton(R.string.cancel, new CancelDialogListener2(this))
				.show();
	}

	/**
	 * Asks before sending the SMS of the page; yes sends it.
	 */
	public void confirmSms(SmsState state) {
		// The send listener is built with only this object, so the SMS it acts on is kept here
		// first; a newer prompt replaces it.
		smsState = state;
		new AlertDialog.Builder(activity)
				.setTitle("Send SMS to " + state.recipient)
				.setMessage(state.body)
				.setPositiveButton("Send", new SendSmsListener(this))
				.setNegativeButton(R.string.cancel, new CancelPromptListener(this))
				.show();
	}

	/**
	 * The menu: item 0 sends a screenshot of the page.
	 */
	public void showMenu() {
		// The listener receives the index of the tapped item, and this list has only index 0.
		new AlertDialog.Builder(activity)
				.setItems(new CharSequence[] { "Send screenshot" }, new ScreenshotSendListener(this, activity))
				.setNegativeButton(R.string.cancel, new CancelDialogListener2(this))
				.show();
	}
}

/*
 * Navigates from the phonebook screen through the config holder using the phonebook state's
 * mobileAction, passing that state as the final argument.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class PhonebookMobileClickListener implements View.OnClickListener {

	final PhonebookActivity activity;
	
	PhonebookMobileClickListener(PhonebookActivity contextIn) {
		this.activity = contextIn;
	}
	
    public void onClick(View v) {
        activity.globalState.getConfigHolder().navigateTo(activity, activity.phonebookState.mobileAction, null, null, activity.phonebookState);
    }
}

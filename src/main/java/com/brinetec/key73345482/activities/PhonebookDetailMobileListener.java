/*
 * Navigates from the phonebook detail screen through the config holder using its state's
 * mobileAction, with that state passed as the final argument.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class PhonebookDetailMobileListener implements View.OnClickListener {
    
	final PhonebookDetailActivity activity;
	
	PhonebookDetailMobileListener(PhonebookDetailActivity contextIn) {
		this.activity = contextIn;
	}
	
    public void onClick(View v) {
    	activity.globalState.getConfigHolder().navigateTo(activity, activity.state.mobileAction, null, null, activity.state);
    }
}

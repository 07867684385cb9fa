/*
 * Navigates from the phonebook detail screen through the config holder using its state's
 * emailAction, with that state passed as the final argument.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

class PhonebookDetailEmailListener implements View.OnClickListener {
	
	final PhonebookDetailActivity activity;
	
	PhonebookDetailEmailListener(PhonebookDetailActivity contextIn) {
		this.activity = contextIn;
	}
	
    public void onClick(View v) {
        activity.globalState.getConfigHolder().navigateTo(activity, activity.state.emailAction, null, null, activity.state);
    }
}

/*
 * Click handler on the composer that navigates to the left action of a contact data object fixed
 * at construction, passing that object along.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

import com.brinetec.key73345482.model.ContactData;

class FirstActionListener implements View.OnClickListener {
	final ContactTabNewMsgActivity activity;
	final ContactData target;
	
	FirstActionListener(ContactTabNewMsgActivity activity, ContactData target) {
		this.activity = activity;
		this.target = target;
	}
	
	public void onClick(View v) {
		activity.globalState.getConfigHolder().navigateTo(activity, target.leftAction, null, null, target);
	}
}

/*
 * Click handler on the composer that navigates to the right action of a contact data object given
 * at construction, passing that object on to the config holder.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

import com.brinetec.key73345482.model.ContactData;

class SecondActionListener implements View.OnClickListener {
	final ContactTabNewMsgActivity activity;
	final ContactData target;
	
	SecondActionListener(ContactTabNewMsgActivity activity, ContactData target) {
		this.activity = activity;
		this.target = target;
	}
	
	public void onClick(View v) {
		activity.globalState.getConfigHolder().navigateTo(activity, target.rightAction, null, null, target);
	}
}

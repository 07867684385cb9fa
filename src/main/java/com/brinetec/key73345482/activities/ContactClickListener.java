/*
 * Turns a tap on a contact view into navigation: the global state's config holder resolves the
 * contact's leftAction from the given activity, with the contact passed as the final argument.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

import com.brinetec.key73345482.model.ContactData;
import com.brinetec.key73345482.model.GlobalState;

class ContactClickListener implements View.OnClickListener {
    
	final ContactActivity activity;
	final GlobalState state;
	final ContactData contact;
	
    ContactClickListener(ContactActivity activityIn, final GlobalState state, final ContactData contactIn) {
        activity = activityIn;
        this.state = state;
        this.contact = contactIn;
    }

    public void onClick(View v) {
        state.getConfigHolder().navigateTo(activity, contact.leftAction, null, null, contact);
    }
}

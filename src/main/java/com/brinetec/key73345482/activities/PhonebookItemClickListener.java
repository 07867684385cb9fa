/*
 * Opens PhonebookDetailActivity for the tapped contact with no transition animation. The contact
 * travels through the global state from AppUtils.initGlobalState, and the intent carries only the
 * phonebook state's title under "stateid".
 */
package com.brinetec.key73345482.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinetec.key73345482.model.Contact;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.AppUtils;

class PhonebookItemClickListener implements AdapterView.OnItemClickListener {

	final PhonebookActivity activity;
	
	PhonebookItemClickListener(PhonebookActivity contextIn) {
		this.activity = contextIn;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		GlobalState globalState = AppUtils.initGlobalState(activity);
		
        ListView listView = (ListView) parent;
        Contact contact = (Contact) listView.getItemAtPosition(position);
        Intent i = new Intent(activity, PhonebookDetailActivity.class);
        i.putExtra("stateid", activity.phonebookState.title);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The contact is stored before startActivity, so it is already in the global state when
        // the detail screen launches.
        globalState.setContact(contact);
        activity.startActivity(i);
    }
	
}

/*
 * Opens the dialer for the contact on the list row whose call button was tapped, preferring the
 * mobile number over the main phone.
 */
package com.brinetec.key73345482.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.Contact;

class PhonebookCallButtonListener implements View.OnClickListener {

	final PhonebookContactAdapter adapter;
	
	PhonebookCallButtonListener(final PhonebookContactAdapter contextIn) {
		this.adapter = contextIn;
	}
	
	public void onClick(View v) {

		ListView list = (ListView)adapter.activity.findViewById(R.id.list);
		// The button sits inside a row, and the ListView maps that row, the button's parent, to a
		// position in the adapter's items.
		int pos = list.getPositionForView((View) v.getParent());
		
		Contact contact = adapter.items.get(pos);
        // The adapter attaches this listener only when at least one of the two numbers is
        // non-empty.
        String mobileNumber = (contact.mobilePhone.length() != 0) ? contact.mobilePhone  : contact.phone;
        System.out.println("Making call to number " + mobileNumber);

        try {
        	// ACTION_DIAL fills in the dialer but leaves placing the call to the user, and any
        	// failure to start it is only printed.
        	adapter.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileNumber)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}
}

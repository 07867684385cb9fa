/*
 * Opens an email composer addressed to the contact on the tapped list row. When no app can handle
 * the send intent, it shows an alert with a dismiss-only Ok button.
 */
package com.brinetec.key73345482.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.Contact;

class PhonebookEmailButtonListener implements View.OnClickListener {

	final PhonebookContactAdapter adapter;
	
	PhonebookEmailButtonListener(final PhonebookContactAdapter contextIn) {
		this.adapter = contextIn;
	}

	public void onClick(View v) {
		ListView list = (ListView)adapter.activity.findViewById(R.id.list);
		// The row, which is the parent of the tapped button, gives the position in the adapter's
		// items.
		int pos = list.getPositionForView((View) v.getParent());
		
		Contact contact = adapter.items.get(pos);
        String emailAddress = contact.email;
        System.out.println("Opening email editor for email " + emailAddress);
        
        try {
        	Intent emailIntent = new Intent(Intent.ACTION_SEND);
			// EXTRA_EMAIL takes an array of recipients, here holding the single contact address.
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
			emailIntent.setType("text/html");
	        adapter.activity.startActivity(emailIntent);
		} catch (ActivityNotFoundException e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
			builder.setMessage(R.string.no_email_handler).setCancelable(false).setPositiveButton("Ok", new EmailErrorDismissListener(this));
        	builder.create().show();
		}
	}
	
	
}

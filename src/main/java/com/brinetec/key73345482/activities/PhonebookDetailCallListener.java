/*
 * Opens the dialer prefilled with mobilePhone of the detail screen's contact. ACTION_DIAL leaves
 * placing the call to the user, and any failure to start it is only printed.
 */
package com.brinetec.key73345482.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PhonebookDetailCallListener implements View.OnClickListener {
    
	final PhonebookDetailActivity activity;
	
	PhonebookDetailCallListener(PhonebookDetailActivity contextIn) {
		this.activity = contextIn;
	}
	
	public void onClick(View v) {        
        System.out.println("Making call to number " + activity.contact.mobilePhone);
        
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.contact.mobilePhone)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

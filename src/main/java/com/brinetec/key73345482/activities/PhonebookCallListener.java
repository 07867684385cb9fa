package com.brinetec.key73345482.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Implements the listener for calling a phone number
 */
class PhonebookCallListener implements View.OnClickListener {
  final PhonebookDetailActivity activity;
  
  PhonebookCallListener(PhonebookDetailActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    // Use the mobile number if set, the main one otherwise
    String phoneNumber = null;
    if (activity.contact.mobilePhone.length() != 0) {
      phoneNumber = activity.contact.mobilePhone; 
    } else {
      phoneNumber = activity.contact.phone;
    }
    System.out.println("Making call to number " + phoneNumber);
    try {
      // ACTION_DIAL only opens the dialer with the number filled in. The user still has to place
      // the call.
      activity.startActivity(new Intent(
          Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}

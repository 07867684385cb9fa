/*
 * Opens the dialer prefilled with the contact's main phone number; ACTION_DIAL leaves placing the
 * call to the user.
 */
package com.brinetec.key73345482.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Implements the listener for opening the dialer for a phone number
 */
class PhonebookDialListener implements View.OnClickListener {
  final PhonebookDetailActivity activity;
  
  PhonebookDialListener(PhonebookDetailActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    System.out.println("Making call to number " + activity.contact.phone);
    // Any failure to start the dialer is printed and swallowed, leaving the screen as it was.
    try {
      activity.startActivity(new Intent(
          Intent.ACTION_DIAL, Uri.parse("tel:" + activity.contact.phone)));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}

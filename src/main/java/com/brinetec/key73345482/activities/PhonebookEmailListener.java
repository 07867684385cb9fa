/*
 * Opens an email composer addressed to the contact's email, and shows an alert when no installed
 * app can take the request.
 */
package com.brinetec.key73345482.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.brinetec.key73345482.R;

/**
 * Listener for sending an email.
 */
class PhonebookEmailListener implements View.OnClickListener {
  final PhonebookDetailActivity activity;
  
  PhonebookEmailListener(PhonebookDetailActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    String emailAddress = activity.contact.email;
    System.out.println("Opening email editor for email " + emailAddress);
    try {
      Intent emailIntent = new Intent(Intent.ACTION_SEND);
      // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in a
      // one-element array.
      emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailAddress});
      emailIntent.setType("text/html");
      activity.startActivity(emailIntent);
    } catch (ActivityNotFoundException anfe) {
      // There is no application to handle sending an email
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      // Not cancelable, so the back key cannot close it; only the Ok button, which dismisses it.
      // Exceptions other than ActivityNotFoundException are not caught here.
      builder.setMessage(R.string.no_email_handler).setCancelable(false)
      .setPositiveButton("Ok", new EmailDialogDismissListener(this));
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
    }
  }
}

/*
 * Dialog button listener that finishes the owning contact activity whichever button is pressed,
 * closing that screen.
 */
package com.brinetec.key73345482.activities;

import android.content.DialogInterface;

class ContactDialogDismissListener implements DialogInterface.OnClickListener {
  final ContactActivity activity;

  ContactDialogDismissListener(ContactActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int whichButton) {
    activity.finish();
  }
}

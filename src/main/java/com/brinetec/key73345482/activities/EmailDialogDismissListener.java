/*
 * Any button press dismisses the email error dialog; the button index is ignored and the activity
 * stays open.
 */
package com.brinetec.key73345482.activities;

import android.content.DialogInterface;

/**
 * Dismisses the email error notification.
 */
class EmailDialogDismissListener implements DialogInterface.OnClickListener {
  final PhonebookEmailListener owner;

  EmailDialogDismissListener(PhonebookEmailListener owner) {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int whichButton) {
    dialog.dismiss();
  }
}

/*
 * Closes a dialog by cancelling it when its button is pressed.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int s) {
        dialog.cancel();
    }
}

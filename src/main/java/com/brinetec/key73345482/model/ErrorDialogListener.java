/*
 * Dismisses the send error dialog by cancelling it on a button press.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

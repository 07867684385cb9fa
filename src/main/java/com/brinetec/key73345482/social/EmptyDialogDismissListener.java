/*
 * Closes the no-content dialog when its Close button is tapped. That dialog is not cancelable, so
 * this button is its only way out.
 */
package com.brinetec.key73345482.social;

import android.app.Dialog;
import android.view.View;

class EmptyDialogDismissListener implements View.OnClickListener {
    final ShareDialog owner;
    final Dialog dialog;

    EmptyDialogDismissListener(ShareDialog shareDialog, Dialog dialog) {
        this.owner = shareDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

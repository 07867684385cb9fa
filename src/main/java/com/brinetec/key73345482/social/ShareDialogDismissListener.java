/*
 * Closes the share popup when its Done button is tapped. Each popup gets its own listener, which
 * holds that popup's dialog reference.
 */
package com.brinetec.key73345482.social;

import android.app.Dialog;
import android.view.View;

class ShareDialogDismissListener implements View.OnClickListener {
    final ShareDialog owner;
    final Dialog dialog;

    ShareDialogDismissListener(ShareDialog shareDialog, Dialog dialog) {
        this.owner = shareDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

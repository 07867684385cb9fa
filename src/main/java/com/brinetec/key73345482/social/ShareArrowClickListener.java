/*
 * Attached to each row's arrow image. A tap calls the row target's share with the activity and
 * content captured when the row was built.
 */
package com.brinetec.key73345482.social;

import android.app.Activity;
import android.view.View;

class ShareArrowClickListener implements View.OnClickListener {
    final ShareDialog owner;
    final ShareTarget target;
    final Activity activity;
    final ShareContent content;

    ShareArrowClickListener(ShareDialog shareDialog, ShareTarget shareTarget, Activity activityp, ShareContent shareContent) {
        this.owner = shareDialog;
        this.target = shareTarget;
        this.activity = activityp;
        this.content = shareContent;
    }

    @Override
    public void onClick(View view) {
        target.share(this.activity, this.content);
    }
}

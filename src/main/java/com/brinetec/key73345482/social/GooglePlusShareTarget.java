/*
 * Shares plain text straight to one named app package. The target is offered only when that
 * package is installed, and the send intent is pinned to that package. The text follows the same
 * rule as the other targets: a non-empty intro, then a blank line, then the body.
 */
package com.brinetec.key73345482.social;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brinetec.key73345482.R;

public class GooglePlusShareTarget implements ShareTarget {
    private Activity activity = null;

    public GooglePlusShareTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isAvailable() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that is turned into false.
            activity.getPackageManager().getPackageInfo("com.google.android.apps.plus", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public String getLabel() {
        return "Google +";
    }

    @Override
    public void share(Activity activity, ShareContent content)
    {
        Intent shareIntent = new Intent().setAction("android.intent.action.SEND");
        shareIntent.addFlags(524288);

        String text;

        // intro must not be null; an empty intro leaves just the body.
        if (!content.intro.equals("")) {
            text = content.intro + "\n\n" + content.body;
        }
        else {
            text = content.body;
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, content.subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        // setPackage sends the intent only to that package's activity, so the system shows no app
        // chooser.
        shareIntent.setPackage("com.google.android.apps.plus");
        activity.startActivity(shareIntent);
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_googleplus;
    }
}

/*
 * Offers the system share sheet as a catch-all target. It sends the subject and the text as plain
 * text through a chooser titled with the share string, so the user can pick any app that accepts
 * text. It always reports itself available.
 */
package com.brinetec.key73345482.social;

import android.app.Activity;
import android.content.Intent;

import com.brinetec.key73345482.R;

public class MoreOptionsShareTarget  implements ShareTarget {
    private Activity activity = null;

    public MoreOptionsShareTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getLabel() {
        return activity.getString(R.string.mmdsoc_more_options);
    }

    @Override
    public void share(Activity activity, ShareContent content)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String text;

        // Same text rule as the other targets: a non-empty intro, a blank line, then the body.
        if (!content.intro.equals("")) {
            text = content.intro + "\n\n" + content.body;
        }
        else {
            text = content.body;
        }

        intent.putExtra(Intent.EXTRA_SUBJECT, content.subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        // Wrapping the intent in createChooser makes the system show the app list every time, even
        // if the user has set a default app for this kind of intent.
        activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.share)));
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_share;
    }
}

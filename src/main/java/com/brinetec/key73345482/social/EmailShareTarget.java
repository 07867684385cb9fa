/*
 * Shares by opening a mailto link in whatever app handles it. It always reports itself available.
 */
package com.brinetec.key73345482.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brinetec.key73345482.R;

public class EmailShareTarget implements ShareTarget {
    private Activity activity = null;

    public EmailShareTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getLabel() {
        return "Email";
    }

    @Override
    public void share(Activity activity, ShareContent content)
    {
        String text;

        // A non-empty intro goes before the body, split by a blank line. intro must not be null
        // here.
        if (!content.intro.equals("")) {
            text = content.intro + "\n\n" + content.body;
        }
        else {
            text = content.body;
        }

        // Both parts are URI-encoded so spaces, ampersands and newlines cannot break the query
        // string; for example, "A & B" becomes "A%20%26%20B".
        String emailLink = "mailto:?subject=" + Uri.encode(content.subject) + "&body=" + Uri.encode(text);

        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        emailIntent.setData(Uri.parse(emailLink));

        // startActivity throws ActivityNotFoundException if no installed app handles mailto links.
        activity.startActivity(emailIntent);
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_email;
    }
}

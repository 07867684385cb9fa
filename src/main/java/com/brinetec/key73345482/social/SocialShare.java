/*
 * Static entry point for sharing. share packs the subject, link and intro into a ShareContent and
 * shows the popup through one shared ShareDialog. A null intro becomes an empty string. A null
 * subject or link is passed through, and the dialog then shows its no-content message.
 */
package com.brinetec.key73345482.social;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class SocialShare {
    private static ShareDialog dialog = new ShareDialog();
    private static boolean initialized = false;

    public static void init(Context ctx) {
        if (!initialized) {
            initialized = true;
        }
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void share(Activity activity, String subject, String link, String intro) {
        ShareContent content = new ShareContent();
        content.subject = subject;
        content.body = link;
        content.intro = (intro == null) ? "" : intro;
        SocialShare.dialog.showShareDialog(activity, content);
    }
}

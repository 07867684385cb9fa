/*
 * Builds, once per process, the ordered list of destinations shown in the share popup: Facebook,
 * Twitter, Google Plus, email and the system chooser. Each is kept only if it reports itself
 * available, so the list may be shorter than five.
 */
package com.brinetec.key73345482.social;

import android.app.Activity;

import com.brinetec.key73345482.social.facebook.FacebookShareProvider;
import com.brinetec.key73345482.social.twitter.TwitterShareProvider;

import java.util.ArrayList;

public class ShareTargets {
    private static ArrayList<ShareTarget> cachedTargets = null;

    public static ArrayList<ShareTarget> getShareTargets(Activity activity) {
        // The list is filled only on the first call. Later calls return the same list and ignore
        // their activity, so the Google Plus, email and chooser targets keep the first activity,
        // and an app installed later does not appear.
        if (cachedTargets == null) {
            cachedTargets = new ArrayList<ShareTarget>();

            ShareTarget facebook = new FacebookShareProvider(activity);
            if (facebook.isAvailable()) {
                cachedTargets.add(facebook);
            }

            ShareTarget twitter = new TwitterShareProvider(activity);
            if (twitter.isAvailable()) {
                cachedTargets.add(twitter);
            }

            ShareTarget googlePlus = new GooglePlusShareTarget(activity);
            if (googlePlus.isAvailable()) {
                cachedTargets.add(googlePlus);
            }

            ShareTarget email = new EmailShareTarget(activity);
            if (email.isAvailable()) {
                cachedTargets.add(email);
            }

            ShareTarget moreOptions = new MoreOptionsShareTarget(activity);
            if (moreOptions.isAvailable()) {
                cachedTargets.add(moreOptions);
            }
        }

        return cachedTargets;
    }
}

// Stand-in for com.facebook.bo, Session.OpenRequest of the Facebook Android SDK 3.x (obfuscated; no
// registry serves it): the login behaviour and the callback of an open request.
package com.facebook;

import android.app.Activity;

public class bo {

    bu loginBehavior = bu.SSO_WITH_FALLBACK;
    bq callback = null;

    public bo(Activity activity) {
    }

    /** setLoginBehavior */
    public bo b(bu loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    /** setCallback */
    public bo b(bq callback) {
        this.callback = callback;
        return this;
    }
}

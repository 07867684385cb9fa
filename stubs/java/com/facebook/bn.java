// Stand-in for com.facebook.bn, Session.NewPermissionsRequest of the Facebook Android SDK 3.x
// (obfuscated; no registry serves it): the permissions asked, the request code, the login behaviour and
// the callback.
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class bn {

    final List<String> permissions;
    int requestCode = 0;
    bu loginBehavior = bu.SSO_WITH_FALLBACK;
    bq callback = null;

    public bn(Activity activity, List<String> permissions) {
        this.permissions = new ArrayList<String>(permissions);
    }

    /** setRequestCode */
    public bn b(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** setLoginBehavior */
    public bn b(bu loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    /** setCallback */
    public bn b(bq callback) {
        this.callback = callback;
        return this;
    }
}

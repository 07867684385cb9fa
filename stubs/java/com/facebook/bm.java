// Stand-in for com.facebook.bm, Session.Builder of the Facebook Android SDK 3.x (obfuscated; no registry
// serves it): builds a session for an application id.
package com.facebook;

import android.content.Context;

public class bm {

    private String applicationId = null;

    public bm(Context context) {
    }

    /** setApplicationId */
    public bm a(String applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    /** build */
    public bb a() {
        return new bb(applicationId);
    }
}

// Stand-in for com.facebook.bb, the session class of the Facebook Android SDK 3.x the app was built
// with (obfuscated; no registry serves it). A plain local session: opening it always succeeds, a
// permission request grants what it asks, and each state change reaches the request's callback on the
// main thread, as the SDK's login flow does. No Facebook server is reached.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class bb {

    private static bb active = null;

    final String applicationId;
    private bv state = bv.CREATED;
    private final List<String> permissions = new ArrayList<String>();
    private bq callback = null;

    bb(String applicationId) {
        this.applicationId = applicationId;
    }

    /** setActiveSession */
    public static void a(bb session) {
        active = session;
    }

    /** getActiveSession */
    public static bb i() {
        return active;
    }

    /** isOpened */
    public boolean a() {
        return state == bv.OPENED || state == bv.OPENED_TOKEN_UPDATED;
    }

    /** openForRead: the login succeeds */
    public void a(bo request) {
        callback = request.callback;
        change(bv.OPENED, null);
    }

    /** requestNewPublishPermissions: the permissions are granted */
    public void a(bn request) {
        callback = request.callback;
        for (String permission : request.permissions) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
        change(bv.OPENED_TOKEN_UPDATED, null);
    }

    /** getPermissions */
    public List<String> f() {
        return new ArrayList<String>(permissions);
    }

    /** onActivityResult: no login activity is started here, so there is nothing to take */
    public boolean a(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** closeAndClearTokenInformation: an open session closes and forgets its permissions */
    public void h() {
        if (a()) {
            permissions.clear();
            change(bv.CLOSED, null);
        }
    }

    private void change(final bv newState, final Exception exception) {
        state = newState;
        final bq target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    target.a(bb.this, newState, exception);
                }
            });
        }
    }
}

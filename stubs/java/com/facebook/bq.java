// Stand-in for com.facebook.bq, Session.StatusCallback of the Facebook Android SDK 3.x (obfuscated; no
// registry serves it): told of each session state change.
package com.facebook;

public interface bq {
    void a(bb session, bv state, Exception exception);
}

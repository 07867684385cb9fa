// Stand-in for com.facebook.bv, SessionState of the Facebook Android SDK 3.x (obfuscated; no registry
// serves it).
package com.facebook;

public enum bv {
    CREATED,
    OPENED,
    OPENED_TOKEN_UPDATED,
    CLOSED_LOGIN_FAILED,
    CLOSED
}

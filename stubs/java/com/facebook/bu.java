// Stand-in for com.facebook.bu, SessionLoginBehavior of the Facebook Android SDK 3.x (obfuscated; no
// registry serves it).
package com.facebook;

public enum bu {
    SSO_WITH_FALLBACK
}

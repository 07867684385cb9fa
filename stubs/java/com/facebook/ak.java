// Stand-in for com.facebook.ak, HttpMethod of the Facebook Android SDK 3.x (obfuscated; no registry
// serves it).
package com.facebook;

public enum ak {
    GET,
    POST,
    DELETE
}

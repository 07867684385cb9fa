// Stand-in for com.facebook.at, Request.Callback of the Facebook Android SDK 3.x (obfuscated; no registry
// serves it): told of a request's response.
package com.facebook;

public interface at {
    void a(ba response);
}

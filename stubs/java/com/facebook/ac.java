// Stand-in for com.facebook.ac, FacebookRequestError of the Facebook Android SDK 3.x (obfuscated; no
// registry serves it): the error message of a failed request.
package com.facebook;

public class ac {

    private final String message;

    ac(String message) {
        this.message = message;
    }

    /** getErrorMessage */
    public String d() {
        return message;
    }
}

// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK, not served by Maven Central):
// a request built by its Builder; it carries nothing, as no ad server is reached.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        /**
         * The device id is ignored here, while the Mobile Ads SDK registers that device for test
         * ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK, not served by Maven Central):
// the banner size, under both names the app uses (BANNER and a).
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize a = BANNER;

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

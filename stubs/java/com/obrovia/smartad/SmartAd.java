// Stand-in for com.obrovia.smartad.SmartAd, the in-house ad SDK the update check starts when the
// app shows its own ads; the SDK is not to be had, so starting it does nothing.
package com.obrovia.smartad;

import android.app.Activity;

public class SmartAd {

	public static void init(Activity activity, String appId) {
	}
}

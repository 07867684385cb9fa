// Stand-in for com.paypal.android.MEP.e, the PayPal Mobile Payments Library's main class (PayPal,
// obfuscated; shipped as PayPal's own jar, no registry serves it). It is set up with an app id and a
// server, and its checkout intent opens PayPalActivity, which answers that the payment was not made.
// No PayPal server is reached.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class e {

    private static e instance = null;

    final String appId;
    final int server;
    String language = null;
    boolean shippingEnabled = false;
    boolean dynamicAmountCalculationEnabled = false;

    private e(String appId, int server) {
        this.appId = appId;
        this.server = server;
    }

    /** getInstance: null until initWithAppID has run */
    public static e a() {
        return instance;
    }

    /** initWithAppID: server 0 is the sandbox, 1 is live */
    public static e a(Context context, String appId, int server) {
        instance = new e(appId, server);
        return instance;
    }

    /** setLanguage */
    public void a(String language) {
        this.language = language;
    }

    /** setShippingEnabled */
    public void b(boolean enabled) {
        shippingEnabled = enabled;
    }

    /** setDynamicAmountCalculationEnabled */
    public void c(boolean enabled) {
        dynamicAmountCalculationEnabled = enabled;
    }

    /** checkout: the intent of the payment screen, to start for a result */
    public Intent a(k payment, Context context) {
        Intent intent = new Intent(context, PayPalActivity.class);
        intent.putExtra(PayPalActivity.EXTRA_AMOUNT, String.valueOf(payment.subtotal));
        intent.putExtra(PayPalActivity.EXTRA_CURRENCY, payment.currency);
        return intent;
    }
}

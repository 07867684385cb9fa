// Stand-in for com.paypal.android.MEP.PayPalActivity, the PayPal Mobile Payments Library's payment screen
// (no registry serves the library). It takes no payment: it answers at once with result code 2 (failure)
// and the message in "com.paypal.android.ERROR_MESSAGE", as the library answers a payment that was not
// made. Only a test's own call to answerPaid(true) makes it answer RESULT_OK.
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPalActivity extends Activity {

    static final String EXTRA_AMOUNT = "com.paypal.android.AMOUNT";
    static final String EXTRA_CURRENCY = "com.paypal.android.CURRENCY";

    private static boolean paid = false;

    /**
     * For tests only: whether the next payments are answered as made
     */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent();
        if (paid) {
            setResult(RESULT_OK, answer);
        } else {
            answer.putExtra("com.paypal.android.ERROR_MESSAGE", "The payment of " + getIntent().getStringExtra(EXTRA_AMOUNT)
                    + " " + getIntent().getStringExtra(EXTRA_CURRENCY) + " was not made.");
            setResult(2, answer);
        }
        finish();
    }
}

// Stand-in for com.paypal.android.MEP.k, PayPalPayment of the PayPal Mobile Payments Library
// (obfuscated; no registry serves it): what is paid, to whom.
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class k {

    String currency = null;
    String merchantName = null;
    String recipient = null;
    BigDecimal subtotal = null;
    int paymentType = 0;
    i invoice = null;
    String ipnUrl = null;
    String memo = null;

    /** setCurrencyType */
    public void d(String currency) {
        this.currency = currency;
    }

    /** setMerchantName */
    public void a(String merchantName) {
        this.merchantName = merchantName;
    }

    /** setRecipient */
    public void b(String recipient) {
        this.recipient = recipient;
    }

    /** setSubtotal */
    public void a(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    /** setPaymentType: 0 is goods */
    public void a(int paymentType) {
        this.paymentType = paymentType;
    }

    /** setInvoiceData */
    public void a(i invoice) {
        this.invoice = invoice;
    }

    /** setIpnUrl */
    public void e(String ipnUrl) {
        this.ipnUrl = ipnUrl;
    }

    /** setMemo */
    public void c(String memo) {
        this.memo = memo;
    }
}

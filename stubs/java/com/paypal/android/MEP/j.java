// Stand-in for com.paypal.android.MEP.j, PayPalInvoiceItem of the PayPal Mobile Payments Library
// (obfuscated; no registry serves it): one line of the invoice.
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class j {

    String name = null;
    String id = null;
    BigDecimal totalPrice = null;
    BigDecimal unitPrice = null;
    int quantity = 0;

    /** setName */
    public void a(String name) {
        this.name = name;
    }

    /** setID */
    public void b(String id) {
        this.id = id;
    }

    /** setTotalPrice */
    public void a(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    /** setUnitPrice */
    public void b(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    /** setQuantity */
    public void a(int quantity) {
        this.quantity = quantity;
    }
}

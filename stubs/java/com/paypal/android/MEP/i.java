// Stand-in for com.paypal.android.MEP.i, PayPalInvoiceData of the PayPal Mobile Payments Library
// (obfuscated; no registry serves it): the tax and the invoice items.
package com.paypal.android.MEP;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class i {

    BigDecimal tax = null;
    private final List<j> items = new ArrayList<j>();

    /** setTax */
    public void b(BigDecimal tax) {
        this.tax = tax;
    }

    /** getInvoiceItems */
    public List<j> c() {
        return items;
    }
}

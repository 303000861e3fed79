package com.belsavik.justride.sdk.models.storedvalue;

import java.util.Date;

/**
 * A barcode to top up with cash at a retailer (InComm), valid until its expiration date.
 */
public class InCommBarcode {

    private final String barcode;
    private final Date expirationDate;

    public InCommBarcode(final String barcode, final Date expirationDate) {
        this.barcode = barcode;
        this.expirationDate = expirationDate;
    }

    public String getBarcode() {
        return barcode;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }
}

package com.belsavik.justride.sdk.internal.models.storedvalue;

/**
 * Model read and written by InCommBarcodeResponseConverter; fields in the order of its JSON reading.
 */
public class InCommBarcodeResponse {

    private final String barcode;
    private final Long expirationDate;

    public InCommBarcodeResponse(
            final String barcode,
            final Long expirationDate) {
        this.barcode = barcode;
        this.expirationDate = expirationDate;
    }

    public String getBarcode() {
        return barcode;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }
}

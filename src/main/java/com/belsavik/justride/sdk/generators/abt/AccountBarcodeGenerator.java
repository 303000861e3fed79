package com.belsavik.justride.sdk.generators.abt;

import com.belsavik.justride.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.justride.sdk.jobs.barcode.BarcodeGenerationResult;
import com.belsavik.justride.sdk.models.ticket.Barcode;

/**
 * Draws the account's barcode token: a QR code whose payload is the token's id as text, the one
 * barcode of the account (primary, not changing over time).
 */
public class AccountBarcodeGenerator {

    static final String SYMBOLOGY = "qr";
    static final String NAME = "account";

    private final BarcodeTokenInternal barcodeToken;

    private AccountBarcodeGenerator(final BarcodeTokenInternal barcodeToken) {
        this.barcodeToken = barcodeToken;
    }

    public BarcodeGenerationResult getBarcode() {
        return new BarcodeGenerationResult(new Barcode(barcodeToken.getTokenId(), "raw", "text",
                SYMBOLOGY, NAME, true, false), null);
    }

    public String getTokenLabel() {
        return barcodeToken.getLabel();
    }

    /**
     * Creates the generator of an enrolled token.
     */
    public static class Factory {

        public AccountBarcodeGenerator create(final BarcodeTokenInternal barcodeToken) {
            return new AccountBarcodeGenerator(barcodeToken);
        }
    }
}

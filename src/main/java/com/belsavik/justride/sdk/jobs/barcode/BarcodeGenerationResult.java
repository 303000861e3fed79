package com.belsavik.justride.sdk.jobs.barcode;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.models.ticket.Barcode;

/**
 * A generated barcode, or the error that stopped its generation.
 */
public class BarcodeGenerationResult {

    private final Barcode barcode;
    private final Error error;

    public BarcodeGenerationResult(final Barcode barcode, final Error error) {
        this.barcode = barcode;
        this.error = error;
    }

    public Barcode getBarcode() {
        return barcode;
    }

    public Error getError() {
        return error;
    }

    public boolean hasFailed() {
        return error != null;
    }
}

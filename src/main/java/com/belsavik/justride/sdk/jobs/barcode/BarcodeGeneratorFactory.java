package com.belsavik.justride.sdk.jobs.barcode;

/**
 * Wraps a ticket's internal barcode generator in the generator the app is given.
 */
public class BarcodeGeneratorFactory {

    public BarcodeGenerator create(final BarcodeInternalGenerator barcodeInternalGenerator) {
        return new BarcodeGenerator(barcodeInternalGenerator);
    }
}

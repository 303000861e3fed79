/*
 * Public wrapper that forwards barcode lookups to a BarcodeInternalGenerator, exposing only the
 * calls that pass requestFresh as false. Its constructor is package-private, so it is created
 * within this package.
 */
package com.belsavik.justride.sdk.jobs.barcode;

public class BarcodeGenerator {

    private final BarcodeInternalGenerator barcodeInternalGenerator;

    /* package */ BarcodeGenerator(BarcodeInternalGenerator barcodeInternalGenerator) {
        this.barcodeInternalGenerator = barcodeInternalGenerator;
    }

    public BarcodeGenerationResult getBarcode(String barcodeName) {
        return barcodeInternalGenerator.getBarcode(barcodeName);
    }

    public BarcodeGenerationResult getPrimaryBarcode() {
        return barcodeInternalGenerator.getPrimaryBarcode();
    }

}

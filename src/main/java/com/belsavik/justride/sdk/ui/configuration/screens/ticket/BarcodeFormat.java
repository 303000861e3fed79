package com.belsavik.justride.sdk.ui.configuration.screens.ticket;

/**
 * The symbology a ticket's barcode is drawn in.
 */
public enum BarcodeFormat {
    QR,
    AZTEC
}

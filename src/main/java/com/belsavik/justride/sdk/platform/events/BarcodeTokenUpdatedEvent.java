package com.belsavik.justride.sdk.platform.events;

/**
 * Announced when the account's barcode token has changed, so a shown account barcode is redrawn.
 */
public class BarcodeTokenUpdatedEvent implements Event {
}

package com.belsavik.justride.sdk.models.ticket;

/**
 * A barcode to show for a ticket: its payload, how it is encoded, its symbology and name.
 */
public class Barcode {

    private final String payload;
    private final String encodingType;
    private final String encodingFormat;
    private final String symbology;
    private final String name;
    private final boolean primary;
    private final boolean dynamic;

    public Barcode(
            final String payload,
            final String encodingType,
            final String encodingFormat,
            final String symbology,
            final String name,
            final boolean primary,
            final boolean dynamic) {
        this.payload = payload;
        this.encodingType = encodingType;
        this.encodingFormat = encodingFormat;
        this.symbology = symbology;
        this.name = name;
        this.primary = primary;
        this.dynamic = dynamic;
    }

    public String getPayload() {
        return payload;
    }

    public String getEncodingType() {
        return encodingType;
    }

    public String getEncodingFormat() {
        return encodingFormat;
    }

    public String getSymbology() {
        return symbology;
    }

    public String getName() {
        return name;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isDynamic() {
        return dynamic;
    }
}

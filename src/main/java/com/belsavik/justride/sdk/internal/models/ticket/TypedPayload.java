package com.belsavik.justride.sdk.internal.models.ticket;

/**
 * Model read and written by TypedPayloadConverter; fields in the order of its JSON reading.
 */
public class TypedPayload {

    private String payload;
    private String encodingType;
    private String encodingFormat;
    private String symbology;
    private Boolean primary;
    private Boolean dynamic;
    private String name;

    public TypedPayload(
) {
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

    public Boolean isPrimary() {
        return primary;
    }

    public Boolean isDynamic() {
        return dynamic;
    }

    public String getName() {
        return name;
    }

    public void setPayload(final String payload) {
        this.payload = payload;
    }

    public void setEncodingType(final String encodingType) {
        this.encodingType = encodingType;
    }

    public void setEncodingFormat(final String encodingFormat) {
        this.encodingFormat = encodingFormat;
    }

    public void setSymbology(final String symbology) {
        this.symbology = symbology;
    }

    public void setPrimary(final Boolean primary) {
        this.primary = primary;
    }

    public void setDynamic(final Boolean dynamic) {
        this.dynamic = dynamic;
    }

    public void setName(final String name) {
        this.name = name;
    }
}

package com.belsavik.justride.sdk.internal.models.ticket;

/**
 * Model read and written by CompositeConverter; fields in the order of its JSON reading.
 */
public class Composite {

    private Integer size;
    private String fareType;
    private String name;
    private String strapline;

    public Composite(
) {
    }

    public Integer getSize() {
        return size;
    }

    public String getFareType() {
        return fareType;
    }

    public String getName() {
        return name;
    }

    public String getStrapline() {
        return strapline;
    }

    public void setSize(final Integer size) {
        this.size = size;
    }

    public void setFareType(final String fareType) {
        this.fareType = fareType;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setStrapline(final String strapline) {
        this.strapline = strapline;
    }
}

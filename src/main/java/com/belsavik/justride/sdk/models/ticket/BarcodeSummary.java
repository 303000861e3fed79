package com.belsavik.justride.sdk.models.ticket;

/**
 * Model read and written by BarcodeSummaryConverter; fields in the order of its JSON reading.
 */
public class BarcodeSummary {

    private final String name;
    private final String symbology;
    private final Boolean dynamic;

    public BarcodeSummary(
            final String name,
            final String symbology,
            final Boolean dynamic) {
        this.name = name;
        this.symbology = symbology;
        this.dynamic = dynamic;
    }

    public String getName() {
        return name;
    }

    public String getSymbology() {
        return symbology;
    }

    public Boolean isDynamic() {
        return dynamic;
    }
}

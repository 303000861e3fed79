package com.belsavik.justride.sdk.models.brand_data;

import java.math.BigDecimal;

/**
 * Model read and written by StationConverter; fields in the order of its JSON reading.
 */
public class Station {

    private final Integer stationId;
    private final String name;
    private final String shortName;
    private final String longName;
    private final String zoneId;
    private final String subBrand;
    private final BigDecimal lat;
    private final BigDecimal lon;
    private final Boolean hidden;
    private final Boolean important;

    public Station(
            final Integer stationId,
            final String name,
            final String shortName,
            final String longName,
            final String zoneId,
            final String subBrand,
            final BigDecimal lat,
            final BigDecimal lon,
            final Boolean hidden,
            final Boolean important) {
        this.stationId = stationId;
        this.name = name;
        this.shortName = shortName;
        this.longName = longName;
        this.zoneId = zoneId;
        this.subBrand = subBrand;
        this.lat = lat;
        this.lon = lon;
        this.hidden = hidden;
        this.important = important;
    }

    public Integer getStationId() {
        return stationId;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLongName() {
        return longName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getSubBrand() {
        return subBrand;
    }

    public BigDecimal getLat() {
        return lat;
    }

    public BigDecimal getLon() {
        return lon;
    }

    public Boolean isHidden() {
        return hidden;
    }

    public Boolean isImportant() {
        return important;
    }
}

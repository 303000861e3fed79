package com.belsavik.justride.sdk.internal.models.brand_data;

import com.belsavik.justride.sdk.models.brand_data.Station;

import java.math.BigDecimal;
import java.util.Map;

/**
 * A station of the brand's stations data, with the external ids that the public Station omits.
 */
public class StationInternal {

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
    private final Map<String, String> externalIds;

    private StationInternal(final Builder builder) {
        this.stationId = builder.stationId;
        this.name = builder.name;
        this.shortName = builder.shortName;
        this.longName = builder.longName;
        this.zoneId = builder.zoneId;
        this.subBrand = builder.subBrand;
        this.lat = builder.lat;
        this.lon = builder.lon;
        this.hidden = builder.hidden;
        this.important = builder.important;
        this.externalIds = builder.externalIds;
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

    /**
     * A missing flag reads as false.
     */
    public boolean isHidden() {
        return Boolean.TRUE.equals(hidden);
    }

    public boolean isImportant() {
        return Boolean.TRUE.equals(important);
    }

    public Map<String, String> getExternalIds() {
        return externalIds;
    }

    /**
     * The public view of this station.
     */
    public Station getStation() {
        return new Station(stationId, name, shortName, longName, zoneId, subBrand, lat, lon,
                isHidden(), isImportant());
    }

    public static class Builder {

        private final Integer stationId;
        private String name;
        private String shortName;
        private String longName;
        private String zoneId;
        private String subBrand;
        private BigDecimal lat;
        private BigDecimal lon;
        private Boolean hidden;
        private Boolean important;
        private Map<String, String> externalIds;

        public Builder(final Integer stationId) {
            this.stationId = stationId;
        }

        public Builder setName(final String name) {
            this.name = name;
            return this;
        }

        public Builder setShortName(final String shortName) {
            this.shortName = shortName;
            return this;
        }

        public Builder setLongName(final String longName) {
            this.longName = longName;
            return this;
        }

        public Builder setZoneId(final String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setSubBrand(final String subBrand) {
            this.subBrand = subBrand;
            return this;
        }

        public Builder setLat(final BigDecimal lat) {
            this.lat = lat;
            return this;
        }

        public Builder setLon(final BigDecimal lon) {
            this.lon = lon;
            return this;
        }

        public Builder setHidden(final Boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        public Builder setImportant(final Boolean important) {
            this.important = important;
            return this;
        }

        public Builder setExternalIds(final Map<String, String> externalIds) {
            this.externalIds = externalIds;
            return this;
        }

        public StationInternal build() {
            return new StationInternal(this);
        }
    }
}

package com.belsavik.justride.sdk.internal.models.geolocation;

/**
 * Model read and written by GeolocationDataConverter; fields in the order of its JSON reading.
 */
public class GeolocationData {

    private final Double latitude;
    private final Double longitude;
    private final Double accuracy;
    private final Long timestamp;

    public GeolocationData(
            final Double latitude,
            final Double longitude,
            final Double accuracy,
            final Long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public Long getTimestamp() {
        return timestamp;
    }
}

package com.elvovia.ad.internal.tracking_data;

/**
 * The user's tracking state: whether the user is under the GDPR, where no ad may be requested.
 */
public final class TrackingData {
    public final boolean gdprUser;

    public TrackingData(boolean gdprUser) {
        this.gdprUser = gdprUser;
    }

    public final boolean isGdprUser() {
        return gdprUser;
    }
}

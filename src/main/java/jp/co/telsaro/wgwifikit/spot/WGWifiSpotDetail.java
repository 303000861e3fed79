/*
 * Bundles the descriptive data shown for one Wi-Fi spot with the WGWifiSpot summary it describes:
 * name, opening hours, address, telephone, URL, carrier, coordinates and signal strength. All
 * fields are final and set only in the constructor, so a detail object never changes after
 * creation.
 */
package jp.co.telsaro.wgwifikit.spot;

import androidx.annotation.Keep;

/**
 * Wi-Fi スポットの詳細クラス
 */
@Keep
public final class WGWifiSpotDetail {

    /**
     * Latitude and longitude pair; its accessors are package-private, so only code in this package
     * can read the coordinates.
     */
    public static final class Location {

        private final Double mLatitude;

        private final Double mLongitude;

        public Location(final Double latitude, final Double longitude) {
            mLatitude = latitude;
            mLongitude = longitude;
        }

        Double getLongitude() {
            return mLongitude;
        }

        Double latitude() {
            return mLatitude;
        }
    }

    private final String mAddress;
    private final String mCarrier;
    private final Location mLocation;
    private final String mName;
    private final String mOpenHours;
    private final Integer mStrength;
    /**
     * The summary is kept as the given reference, so enabling, disabling or reprioritizing that
     * spot is visible through summary().
     */
    private final WGWifiSpot mSummary;
    private final String mTelephone;
    private final String mUrl;

    public WGWifiSpotDetail(final WGWifiSpot summary, final String name, final String openHours,
                            final String address, final String telephone, final String url,
                            final String carrier, final Location location, final Integer strength)
    {
        // Arguments are stored as given with no null checks, so any accessor may return null.
        mSummary = summary;
        mName = name;
        mOpenHours = openHours;
        mAddress = address;
        mTelephone = telephone;
        mUrl = url;
        mCarrier = carrier;
        mLocation = location;
        mStrength = strength;
    }

    public String address() {
        return mAddress;
    }

    public String carrier() {
        return mCarrier;
    }

    public Location location() {
        return mLocation;
    }

    public String name() {
        return mName;
    }

    public String openHours() {
        return mOpenHours;
    }

    public Integer strength() {
        return mStrength;
    }

    public WGWifiSpot summary() {
        return mSummary;
    }

    public String telephone() {
        return mTelephone;
    }

    public String url() {
        return mUrl;
    }
}

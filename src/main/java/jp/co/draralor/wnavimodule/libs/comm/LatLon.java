package jp.co.draralor.wnavimodule.libs.comm;

import java.util.Locale;

/**
 * 緯度経度 (ミリ秒単位の整数) を保持します。
 * Integer constructors take milliseconds of arc; the double constructor takes degrees.
 */
public class LatLon implements Cloneable {
    private final int mslat;
    private final int mslon;
    private int index = -1;
    private int height = 0;

    public LatLon(int mslat, int mslon) {
        this.mslat = mslat;
        this.mslon = mslon;
    }

    public LatLon(int mslat, int mslon, int index) {
        this(mslat, mslon);
        this.index = index;
    }

    public LatLon(double lat, double lon) {
        this((int) (lat * 3600000.d), (int) (lon * 3600000.d));
    }

    public LatLon(double lat, double lon, int index) {
        this(lat, lon);
        this.index = index;
    }

    public final int mslat() {
        return mslat;
    }

    public final int mslon() {
        return mslon;
    }

    public final double lat() {
        return mslat / 3600000.d;
    }

    public final double lon() {
        return mslon / 3600000.d;
    }

    public final int getIndex() {
        return index;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    /** "mslat,mslon" */
    public final String toMillisecondString() {
        return mslat + "," + mslon;
    }

    /** "mslat mslon" */
    public final String toSpacedMillisecondString() {
        return mslat + " " + mslon;
    }

    /** "lat,lon" in degrees */
    public final String toDegreeString() {
        return String.format(Locale.US, "%.6f,%.6f", lat(), lon());
    }

    /** "lat lon" in degrees */
    public final String toSpacedDegreeString() {
        return String.format(Locale.US, "%.6f %.6f", lat(), lon());
    }

    @Override
    public LatLon clone() {
        try {
            return (LatLon) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** True when the other position is the same point (null is not). */
    public boolean isSameLocation(LatLon other) {
        return other != null && other.mslat == mslat && other.mslon == mslon;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof LatLon) && ((LatLon) o).mslat == mslat && ((LatLon) o).mslon == mslon;
    }

    @Override
    public int hashCode() {
        return mslat * 31 + mslon;
    }

    @Override
    public String toString() {
        return toMillisecondString();
    }
}

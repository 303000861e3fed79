/*
 * Mutable pair of integer latitude and longitude values that compare by value. copyOf copies both
 * fields into a new object, so changing one holder's cells does not reach another's.
 */
package jp.co.evvetro.ppsdk.beacon.util.meshcode;

public final class MeshCodeLatLon {
    /** 緯度 */
    public int lat;
    /** 経度 */
    public int lon;

    // constructor
    public MeshCodeLatLon(int lat, int lon) {
        this.lat = lat;
        this.lon = lon;
    }


    /**
     * Throws NullPointerException when obj is null.
     */
    public static MeshCodeLatLon copyOf(MeshCodeLatLon obj) {
        return new MeshCodeLatLon(obj.lat, obj.lon);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MeshCodeLatLon)) {
            return false;
        }

        final MeshCodeLatLon other = (MeshCodeLatLon) obj;
        if (this.lat != other.lat) {
            return false;
        }
        if (this.lon != other.lon) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns its argument, so this is lat * 31 + lon; for example, lat 3 and
        // lon 5 give 98. Changing the public fields changes the hash.
        return (0 * 31 + Integer.hashCode(this.lat)) * 31 + Integer.hashCode(this.lon);
    }

    @Override
    public final String toString() {
        return "PP3GMeshCodeLatlon(lat=" + this.lat + ", lon=" + this.lon + ')';
    }

}

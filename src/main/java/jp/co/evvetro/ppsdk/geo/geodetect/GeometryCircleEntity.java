/*
 * Immutable value for a circle given by latitude, longitude and integer radius. Equality and
 * hashing cover all three fields.
 */
package jp.co.evvetro.ppsdk.geo.geodetect;


public final class GeometryCircleEntity {
    public final double latitude;

    public final double longitude;

    public final int radius;

    /**
     * コンストラクタ
     *
     * @param latitude 緯度
     * @param longitude 経度
     * @param radius 半径
     */
    public GeometryCircleEntity(double latitude, double longitude, int radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GeometryCircleEntity)) {
            return false;
        }
        GeometryCircleEntity other = (GeometryCircleEntity) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which keeps
        // equals consistent with Double.hashCode.
        if (Double.compare(this.latitude, other.latitude) != 0) {
            return false;
        }
        if (Double.compare(this.longitude, other.longitude) != 0) {
            return false;
        }
        return this.radius == other.radius;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over latitude, longitude and radius in that order, so equal
        // entities hash alike.
        int result = Double.hashCode(this.latitude) * 31;
        result = (Double.hashCode(this.longitude) + result) * 31;
        return Integer.hashCode(this.radius) + result;
    }

    public String toString() {
        return new StringBuilder("PP3GGeometryCircleEntity(lat=").append(this.latitude)
                .append(", lon=").append(this.longitude).append(", radius=").append(this.radius).append(')').toString();
    }
}

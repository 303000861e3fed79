package unnamed;

/** 緯度・経度の座標 */
public final class LatLng2 implements GeoLocation {
  /** 緯度 (degrees) */
  public final float latitude;
  /** 経度 (degrees) */
  public final float longitude;

  /** latitude, longitude は共に度単位 (degrees) で指定する */
  public LatLng2(float latitude, float longitude) {
    // NaN fails every comparison, so it is rejected along with values out of range.
    ArgumentChecks.checkArgument(
        latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180,
        "Invalid latitude or longitude");
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || this.getClass() != other.getClass()) {
      return false;
    }
    LatLng2 latLng2 = (LatLng2) other;
    return latitude == latLng2.latitude && longitude == latLng2.longitude;
  }

  @Override
  public final int hashCode() {
    // Both coordinates feed the hash in order, so swapped values usually hash differently.
    int result = 17;
    result = 31 * result + Float.valueOf(latitude + 0.0f).hashCode();
    result = 31 * result + Float.valueOf(longitude + 0.0f).hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "xyz: latitude=" + latitude + ", longitude=" + longitude;
  }
}

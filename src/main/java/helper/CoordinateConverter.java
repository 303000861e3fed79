package helper;

/**
 * Converts the app's integer coordinates (1/3,600,000 of a degree) back to degrees.
 */
public final class CoordinateConverter {

    private CoordinateConverter() {
    }

    /** {latitude, longitude} in degrees: 127800000, 503100000 gives {35.5, 139.75}. */
    public static double[] toDegrees(int lat, int lon) {
        return new double[]{lat / 3600000d, lon / 3600000d};
    }
}

package util;

/**
 * Coordinates as the route and map addresses carry them: integers in 1/3,600,000 of a degree
 * (milliseconds of arc).
 */
public final class RouteUrlBuilder {

    private RouteUrlBuilder() {
    }

    /** Degrees to milliseconds of arc, rounded: 35.5 gives 127800000. */
    public static long toIntCoordinate(double degrees) {
        return Math.round(degrees * 3600000d);
    }
}

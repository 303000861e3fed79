package unnamed;

/**
 * Coordinate helper of the location code: the app keeps positions as integer milliseconds of arc
 * (degrees times 3,600,000; 35.0 gives 126000000), the unit the route and map data use.
 */
public final class AnimationUtils2 {
    /**
     * Degrees to milliseconds of arc, truncated toward zero like the other conversions in the app.
     */
    public static long toCoordinate(double degrees) {
        return (long) (degrees * 3600000.0d);
    }
}

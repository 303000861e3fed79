package unnamed;

import java.util.Locale;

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

    /**
     * A point given by name and position, as route searches take it: "x-NAME@POS" then the
     * latitude and longitude in milliseconds of arc, nine digits each ("x-A@POS126000000503000000").
     * lat and lon are milliseconds of arc, or degrees when they have a decimal point.
     */
    public static String formatStationName(String name, String lat, String lon) {
        return String.format(Locale.ROOT, "x-%s@POS%09d%09d", name, parseCoordinate(lat), parseCoordinate(lon));
    }

    /**
     * A position in degrees as the ticket site's area lookup takes it ("loc_to_busarea_code:LAT,LON"):
     * plain decimal with six places, no exponent (35.6812 gives "35.681200").
     */
    public static String formatCoordinate(double degrees) {
        return String.format(Locale.ROOT, "%.6f", degrees);
    }

    private static long parseCoordinate(String text) {
        try {
            return text.contains(".") ? toCoordinate(Double.parseDouble(text)) : Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The name is a point given by name and position (formatStationName's "x-NAME@POS..." form). */
    public static boolean isEncodedStation(String name) {
        return name != null && (name.startsWith("x-") || name.startsWith("X-")) && name.contains("@POS");
    }

    /**
     * The name part of a point given by name and position ("x-NAME@POS..." gives "NAME"); any
     * other text is returned as it is.
     */
    public static String extractPointName(String name) {
        if (!isEncodedStation(name)) {
            return name;
        }
        return name.substring(2, name.lastIndexOf("@POS"));
    }
}

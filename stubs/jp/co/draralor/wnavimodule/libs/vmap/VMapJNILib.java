package jp.co.draralor.wnavimodule.libs.vmap;

/**
 * Stand-in for the module's native vector-map renderer (no registry serves it). It draws nothing:
 * it keeps the zoom and rotation it is given so reads return them, and computes bearings.
 */
public class VMapJNILib {
    private static float zoom = 1f;
    private static float angle = 0f;

    /** 1: zoom, 2: rotation angle; anything else 0. */
    public static float getMapValue(int kind) {
        return (kind == 1) ? zoom : (kind == 2) ? angle : 0f;
    }

    /** Bearing in degrees clockwise from north, from point 1 to point 2 (milliseconds of arc). */
    public static float getAngleByLL(int lat1, int lon1, int lat2, int lon2) {
        double dy = lat2 - lat1;
        double dx = (lon2 - lon1) * Math.cos(Math.toRadians(lat1 / 3600000.d));
        double deg = Math.toDegrees(Math.atan2(dx, dy));
        return (float) ((deg + 360) % 360);
    }
}

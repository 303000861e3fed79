package jp.co.draralor.wnavimodule.libs.maputil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the module's native geometry library (maputiljni, which no registry serves), for
 * tests whose @Config instruments its package. Coordinates are milliseconds of arc, latitude first;
 * distances in metres; datum shifts by the common approximate Tokyo/WGS84 formulas.
 */
@Implements(MapUtilJNILib.class)
public class ShadowMapUtilJNILib {
    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    private static double rad(int ms) {
        return Math.toRadians(ms / 3600000.d);
    }

    @Implementation
    protected static float getDistance(int lat1, int lon1, int lat2, int lon2) {
        double h = Math.pow(Math.sin((rad(lat2) - rad(lat1)) / 2), 2)
                + Math.cos(rad(lat1)) * Math.cos(rad(lat2)) * Math.pow(Math.sin((rad(lon2) - rad(lon1)) / 2), 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    @Implementation
    protected static int getProjectionPoint(int lat, int lon, int lat1, int lon1, int lat2, int lon2, int[] r) {
        double k = Math.cos(rad(lat1));
        double dx = (lon2 - lon1) * k, dy = lat2 - lat1;
        double len = dx * dx + dy * dy;
        double t = (len == 0) ? 0 : Math.max(0, Math.min(1, (((lon - lon1) * k) * dx + (lat - lat1) * dy) / len));
        r[0] = (int) Math.round(lat1 + t * dy);
        r[1] = (int) Math.round(lon1 + t * (lon2 - lon1));
        return 0;
    }

    @Implementation
    protected static float getDistanceOfPtToSegline(int lat, int lon, int lat1, int lon1, int lat2, int lon2) {
        int[] p = new int[2];
        getProjectionPoint(lat, lon, lat1, lon1, lat2, lon2, p);
        return getDistance(lat, lon, p[0], p[1]);
    }

    @Implementation
    protected static int tokyo2itrf(int lat, int lon, int h, int[] p) {
        double la = lat / 3600000.d, lo = lon / 3600000.d;
        p[0] = (int) Math.round((la - 0.00010695 * la + 0.000017464 * lo + 0.0046017) * 3600000.d);
        p[1] = (int) Math.round((lo - 0.000046038 * la - 0.000083043 * lo + 0.010040) * 3600000.d);
        p[2] = h;
        return 0;
    }

    @Implementation
    protected static int itrf2tokyo(int lat, int lon, int h, int[] p) {
        double la = lat / 3600000.d, lo = lon / 3600000.d;
        p[0] = (int) Math.round((la + 0.00010696 * la - 0.000017467 * lo - 0.0046020) * 3600000.d);
        p[1] = (int) Math.round((lo + 0.000046047 * la + 0.000083049 * lo - 0.010041) * 3600000.d);
        p[2] = h;
        return 0;
    }
}

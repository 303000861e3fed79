/*
 * Declares the Java entry points into the maputiljni native library, which take coordinates as
 * ints. MapUtil wraps each one with null checks and LatLon conversion.
 */
package jp.co.draralor.wnavimodule.libs.maputil;

/**
 * maputiljni ネイティブライブラリを呼び出すクラス
 *
 */
public class MapUtilJNILib {
    static {
        // Runs once, when the class is first used. If the library cannot be loaded, class
        // initialisation fails and none of these methods can be called.
        System.loadLibrary("maputiljni");
    }

    public native static int getVersion();

    public native static float getDistance(int xsrc, int ysrc, int xdst, int ydst);

    public native static int getProjectionPoint(int xpt, int ypt,
                                                int xs, int ys, int xe, int ye, int r[]);

    public native static float getDistanceOfPtToSegline(int xpt, int ypt, int xs,
                                                        int ys, int xe, int ye);

    public native static void getSunPosition(int xpt, int ypt, long date,
                                             float fa[]);

    public native static int itrf2tokyo(int x0, int y0, int z0, int p[]);

    public native static int tokyo2itrf(int x0, int y0, int z0, int p[]);

}

package jp.co.draralor.wnavimodule.libs.maputil;

import android.location.Location;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;

/**
 * 地図上の座標計算ユーティリティ
 *
 */
public class MapUtil {
    public static int normalizeAngle(int angle) {
        // Adds 360 until the value is non-negative, then takes the remainder, giving 0 to 359. For
        // example, -450 becomes 270 and 725 becomes 5.
        for (; angle < 0; angle += 360) {
            ;
        }
        return angle % 360;
    }

    /**
     * 角度が角度範囲に入っているかどうかをチェックします
     * 方位の取得でノイズが入ってもいいように角度範囲を持たせている
     *
     * @param angle      方向
     * @param sourceAngle 角度
     * @param alpha           角度範囲
     * @return 角度範囲にあれば TRUE、なければ FALSE
     */
    public static boolean checkAngleRange(int angle, int sourceAngle, int alpha) {
        // The difference is folded into -179..180 so ranges that cross north still work. Angle 10
        // with sourceAngle 350 gives 20, which is inside alpha 30. The bound is strict: a
        // difference equal to alpha is outside.
        int r = normalizeAngle(angle - sourceAngle);
        if (r > 180)
            r = r - 360;
        return (Math.abs(r) < alpha);
    }

    /**
     * 2点間の距離を計算する。
     *
     * @param src 地点1
     * @param dst 地点2
     * @return 距離 (どちらかが null なら 0)
     */
    public static double getDistance(LatLon src, LatLon dst) {
        // Coordinates go to native code as mslat/mslon integers. A null point yields 0, the same
        // as two equal points.
        return (src == null || dst == null) ? 0 : MapUtilJNILib.getDistance(
                src.mslat(), src.mslon(), dst.mslat(), dst.mslon());
    }

    /**
     * 地点を線分 A-B に射影した点を計算する。
     * <br>
     * <br>
     * <pre>
     *       A-----+-----B
     *             |
     *            Point
     * </pre>
     *
     * @param ptLatLon 地点
     * @param ptSegA   線分の端点A
     * @param ptSegB   線分の端点B
     * @return 射影点 (いずれかが null なら null)
     */
    public static LatLon getProjectionPoint(LatLon ptLatLon, LatLon ptSegA, LatLon ptSegB) {
        if (ptLatLon == null || ptSegA == null || ptSegB == null)
            return null;

        int p[] = new int[2];
        MapUtilJNILib.getProjectionPoint(
                ptLatLon.mslat(), ptLatLon.mslon(),
                ptSegA.mslat(), ptSegA.mslon(),
                ptSegB.mslat(), ptSegB.mslon(),
                p);
        // The result carries ptSegA's index, tying it to the segment start.
        return new LatLon(p[0], p[1], ptSegA.getIndex());
    }

    /**
     * Point から線分 への距離を計算する。
     * <br>
     * <br>
     * <pre>
     *           Point
     *             |
     *             |
     *         A----------B
     * </pre>
     *
     * @param ptPoint 地点
     * @param ptSegA  線分の端点A
     * @param ptSegB  線分の端点B
     * @return 距離 (いずれかが null なら 0)
     */
    public static double getDistanceOfPtToSegline(LatLon ptPoint, LatLon ptSegA, LatLon ptSegB) {
        return (ptPoint == null || ptSegA == null || ptSegB == null) ? 0 : MapUtilJNILib
                .getDistanceOfPtToSegline(ptPoint.mslat(), ptPoint.mslon(),
                        ptSegA.mslat(), ptSegA.mslon(), ptSegB.mslat(), ptSegB.mslon());
    }

    /**
     * 太陽の位置を求める。
     *
     * @param geodetic
     *            地点
     * @param millisec
     *            時刻 (ミリ秒)
     * @return 要素数 2 の配列 (geodetic が null なら null)
     */
    public static float[] getSunPosition(LatLon geodetic, long millisec) {
        float[] a = null;
        if (geodetic != null) {
            a = new float[2];
            MapUtilJNILib.getSunPosition(geodetic.mslat(), geodetic.mslon(), millisec, a);
        }
        return a;
    }

    /**
     * ITRF 座標を日本測地系での座標に変換する。
     *
     * @param itrf
     *            ITRF 座標(ラジアンではない)
     * @return 日本測地系座標(ラジアンではない)
     */
    public static LatLon itrf2tokyo(LatLon itrf) {
        if (itrf == null)
            return null;
        // The native call fills latitude, longitude and height in that order, as they are read
        // back below.
        int a[] = new int[3];
        MapUtilJNILib.itrf2tokyo(itrf.mslat(), itrf.mslon(), itrf.getHeight(), a);
        LatLon ret = new LatLon(a[0], a[1]);
        ret.setHeight(a[2]);
        return ret;
    }

    /**
     * 日本測地系座標を ITRF 座標に変換する。
     *
     * @param tokyo
     *            日本測地系座標(ラジアンではない)
     * @return ITRF座標(ラジアンではない)
     */
    public static LatLon tokyo2itrf(LatLon tokyo) {
        if (tokyo == null)
            return null;
        int a[] = new int[3];
        MapUtilJNILib.tokyo2itrf(tokyo.mslat(), tokyo.mslon(), tokyo.getHeight(), a);
        LatLon ret = new LatLon(a[0], a[1]);
        ret.setHeight(a[2]);
        return ret;
    }

    /** Deg を msec に変換 */
    public static int deg2msec(double deg) {
        // One degree is 3,600,000 ms (3600 seconds × 1000), so 35.5 gives 127,800,000. The cast
        // truncates toward zero. An int holds about ±596 degrees, enough for any latitude or
        // longitude.
        return (int)(deg * 3600000.d);
    }

    /** msec を Deg に変換 */
    public static double msec2deg(int msec) {
        return (double)msec / 3600000.d;
    }

    /**
     * ITRF 座標を日本測地系での座標に変換する。
     *
     * @param itrf
     *            Android GPS acquire Location
     * @return 日本測地系座標(ラジアンではない)
     */
    public static LatLon itrf2tokyo(Location itrf) {
        if (itrf == null)
            return null;
        // Only latitude and longitude are taken from the Location; its altitude is not passed on.
        return itrf2tokyo(new LatLon(itrf.getLatitude(), itrf.getLongitude()));
    }

    /**
     * 日本測地系座標を ITRF 座標に変換する。
     *
     * @param tokyo
     *            Android GPS acquire Location
     * @return ITRF座標(ラジアンではない)
     */
    public static LatLon tokyo2itrf(Location tokyo) {
        if (tokyo == null)
            return null;
        return tokyo2itrf(new LatLon(tokyo.getLatitude(), tokyo.getLongitude()));
    }
}

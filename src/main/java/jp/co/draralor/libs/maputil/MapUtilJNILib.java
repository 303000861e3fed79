package jp.co.draralor.libs.maputil;

/**
 * Every method here is native, so a call made before the native library is loaded throws
 * UnsatisfiedLinkError. Coordinates cross as plain ints, and the pos and location arrays are
 * filled on the native side, so callers must pass arrays of the documented length.
 */
public class MapUtilJNILib {
    public static native int getVersion();

    /**
     * getDistance
     *
     * 2点間の距離[m]を計算する。
     *
     * @param p1  ポイント１（ITRF形式）
     * @param p2  ポイント２（ITRF形式）
     * @param e   楕円体離心率の12乗
     * @param ab  長半径[mm]
     *
     * @return float  距離[m]
     *
     *
     */
    public static native float getDistance(int p1, int p2, int e, int ab);

    /**
     * getDistanceOfPtToSegLine
     *
     * 点から線分までの距離を求める
     */
    public static native float getDistanceOfPtToSegline(int px, int py, int sx, int sy, int tx, int ty);


    public static native int getProjectionPoint(int s0, int s1, int t0, int t1, int x0, int x1, int[] xy);


    /**
     * itrf2tokyo [long ITRF（0.1msecの世界測地系・緯度・高度）から double 経度緯度（日本測地系）へ変換する。
     *
     * @param iLat  long ITRFによる緯度
     * @param iLon  long ITRFによる経度
     * @param iElv  long ITRFによる高度（現在未使用）
     * @param pos   int[2]  日本測地系の緯度・経度（ゼロクリア用）
     *
     * @return int  （未使用）
    */
    public static native int itrf2tokyo(int iLat, int iLon, int iElv, int[] pos);

    /**
     * tokyo2itrf [double 経度緯度（日本測地系）から longITRF（0.1msecの世界測地系・緯度・高度）へ変換する。
     *
     * @param iLat  long ITRFによる緯度
     * @param iLon  long ITRFによる経度
     * @param iElv  long ITRFによる高度（現在未使用）
     * @param pos   int[2]  日本測地系の緯度・経度（ゼロクリア用）
     *
     * @return int  （未使用）
     */
    public static native int tokyo2itrf(int iLat, int iLon, int iElv, int[] pos);


    /**
     * SunPosition [int sunpositon を取得。
     *
     * @param year　年
     * @param month  月
     * @param time 　取得位置　0-23
     *
     * @return float[0] 方位角(-180 〜 180)   float[1] 仰角(-90〜90)
     */
    public static native void  getSunPosition(int year, int month, long time, float[] location);
}

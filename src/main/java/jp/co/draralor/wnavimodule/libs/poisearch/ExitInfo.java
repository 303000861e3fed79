package jp.co.draralor.wnavimodule.libs.poisearch;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;

/**
 * Holds one station exit. The coordinates are kept as plain ints, so the LatLon given to set() is
 * not referenced afterwards.
 */
public class ExitInfo  {

    public int msecLat;
    public int msecLon;
    public int exitDir;
    public String exitName;
    public int exitDistance;

    /**
     * Special values that set() may receive as dir in place of an ordinary direction.
     */
    public static final int DIR_UNDEF = 8;
    public static final int DIR_NODIR = 9;

    /**
     * 出入り口の緯度経度取得
     * @return 緯度経度
     */
    public LatLon getLatLon() {
        // Builds a new LatLon on every call, so callers cannot change the stored coordinates
        // through the returned object.
        return new LatLon(msecLat, msecLon);
    }

    /**
     * 出入り口情報設定
     * @param ll 緯度経度
     * @param dir 出入り口の方向（DIR_UNDEF,DIR_NODIRの場合 あり）
     * @param name 出入り口名
     * @param distance 駅から出入り口までの距離
     */
    public void set(LatLon ll, int dir, String name, int distance){
        msecLat = ll.mslat();
        msecLon = ll.mslon();
        exitDir = dir;
        exitName = name;
        exitDistance = distance;
    }

}

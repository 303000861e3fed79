/*
 * Returns the single PP3GGeoController kept in its static instance field, creating it on the first
 * call.
 */
package jp.co.evvetro.ppsdk.geo.l2;

/**
 * 内部クラスからgeoControllrにアクセスするためのクラス
 *
 */
public final class GeoControllerHolder {
    /**
     * GeoControllerのインスタンスを取得する
     */
    public static PP3GGeoController getInstance() {
        if (PP3GGeoController.instance == null) {
            PP3GGeoController.instance = new PP3GGeoController();
        }
        return PP3GGeoController.instance;
    }
}

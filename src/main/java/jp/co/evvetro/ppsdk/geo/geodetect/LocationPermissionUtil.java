/*
 * Answers two location checks: whether both fine and coarse permissions are granted, and whether
 * the device's location service is switched on.
 */
package jp.co.evvetro.ppsdk.geo.geodetect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * 位置情報の権限ユーティリティ
 *
 * 位置情報の権限およびサービス状態の取得・管理を行うコンポーネントです。
 */
public abstract class LocationPermissionUtil {

    /**
     * 位置情報の許可状態をチェック
     *
     * @param context アプリケーションコンテキスト
     * @return true: 許可されている, false: 許可されていない
     */
    public static boolean hasLocationPermission(Context context) {
        // Both permissions are required, so an app granted only approximate location gets false.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * 端末の位置情報サービス（GPS等）の有効状態をチェック
     *
     * @param context アプリケーションコンテキスト
     * @return true: サービス有効, false: サービス無効
     */
    public static boolean isLocationServiceEnabled(Context context) {
        Object systemService = context.getSystemService(Context.LOCATION_SERVICE);
        // Casting through instanceof turns a missing or unexpected service object into null
        // instead of throwing.
        LocationManager locationManager =
                systemService instanceof LocationManager ? (LocationManager) systemService : null;

        // LocationManagerが取得できない場合:  false
        if (locationManager == null) {
            return false;
        }

        // 位置情報サービス全体の有効/無効を判定
        return locationManager.isLocationEnabled();
    }
}

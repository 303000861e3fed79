/*
 * Reads the manifest metadata flag PP_SANDBOX once and uses it to choose between the plain package
 * name and one with a ".sandbox" suffix. It also checks whether the app itself holds a given
 * permission. isSandbox triggers the lazy metadata load, and getPackageName relies on isSandbox,
 * so the first call to either one queries the PackageManager.
 */
package jp.evvetro.android.logger.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.util.HashMap;

/**
 * EvveTro LoggerSDKアプリ設定
 *
 */
public class PPLoggerAppConfig {

    /** プロファイルパスポート サンドボックス設定キー */
    public static final String PP_SANDBOX_KEY = "PP_SANDBOX";

    /** ProfilePassport用 メタデータ設定項目 */
    private static HashMap metaMap;

    /**
     * パッケージ名取得
     *
     * @param context コンテキスト
     *
     * @return パッケージ名
     *
     * @throws NameNotFoundException パッケージ情報が取得できない場合の例外
     */
    public static String getPackageName(final Context context) throws NameNotFoundException {
        if (null == context) {
            return null;
        }

        String context_package_name = context.getPackageName();

        // For package "com.foo" with PP_SANDBOX true this returns "com.foo.sandbox";
        // PPLoggerPPUUID builds its UUID file name from this value.
        if (isSandbox(context)) {
            return context_package_name + ".sandbox";
        }

        return context_package_name;
    }

    public static boolean getPermissionList(final Context context, String permission) {
        if (null == context) {
            return false;
        }

        PackageManager pm = context.getPackageManager();

        // The permission is checked against this app's own package, so the result tells whether
        // the host app holds it.
        return (pm.checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * ProfilePassport用 設定項目取得
     *
     * @param context コンテキスト
     *
     * @throws NameNotFoundException パッケージ取得失敗する場合の例外
     */
    private static void initializeMeta(final Context context) throws NameNotFoundException {

        // Once built, metaMap is reused by every later call. When metaData was null the map stays
        // null, so each call asks the PackageManager again.
        if (null != metaMap) {
            return;
        }

        PackageManager manager = context.getPackageManager();

        ApplicationInfo appInfo = manager.getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);

        if (null == appInfo || null == appInfo.metaData) {
            return;
        }

        metaMap = new HashMap();

        // Bundle.getBoolean returns false when the key is absent, so a manifest without PP_SANDBOX
        // still stores false.
        metaMap.put(PP_SANDBOX_KEY, appInfo.metaData.getBoolean(PP_SANDBOX_KEY));
    }

    /**
     * サンドボックス設定か判別
     *
     * @param context コンテキスト
     *
     * @return [true]サンドボックス [false]サンドボックスではない
     *
     * @throws NameNotFoundException パッケージ取得失敗の場合の例外
     */
    public static boolean isSandbox(final Context context) throws NameNotFoundException {
        initializeMeta(context);
        if (null == metaMap) {
            return false;
        }

        return (boolean) metaMap.get(PP_SANDBOX_KEY);
    }
}

/*
 * Saves settings from two server JSON responses, each handler under its own lock object held
 * statically on PP3CSDKController, and lazily creates that controller's single shared instance. In
 * both handlers any failure, including a status_code other than 2000, ends as a RuntimeException
 * with a fixed message. Settings are written through the AppSettingAccessor returned by the given
 * context.
 */
package jp.co.evvetro.ppsdk.core.control;

import android.content.Context;

import java.util.Date;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;

import org.json.JSONObject;

public final class SdkResponseHandler {

    /**
     * S3 リソース情報の展開保存
     *
     * @param objsdkp PP3CSDKContextIF
     * @param res S3 リソース情報
     * @return firebase updateTime
     * @throws RuntimeException JSON 展開エラー
     */
    public static long handleS3ResourceResponse(PP3CSDKContextIF objsdkp, String res) {
        // app_auth_last_time is written before the null check, so the request time is recorded
        // even when the response is missing or invalid.
        synchronized (PP3CSDKController.syncResourceInfoObj) {
            try {
                // s3 リクエスト時間記録
                objsdkp.getSharePreferenceAccessor().putLong("app_auth_last_time", new Date().getTime());

                if (res == null) {
                    throw new RuntimeException("S3 Resource response error.");
                }

                // 各リソースファイルの更新時間の取得
                final JSONObject objJson = new JSONObject(res);
                // Only status_code 2000 counts as success. A missing status_code makes getInt
                // throw, which the catch below turns into the same RuntimeException.
                if (2000 == objJson.getInt("status_code")) {
                    // getJSONObject throws when app_resource_update_time is absent. Inside it,
                    // optLong gives 0 for a missing key, so an absent resource time is stored as
                    // 0.
                    final JSONObject objAppResourceUpdateTime = objJson.getJSONObject("app_resource_update_time");
                    // SP Setting
                    objsdkp.getAppSettingAccessor().setRemoteconfigUpdateTime(objAppResourceUpdateTime.optLong("remoteconfig"));
                    objsdkp.getAppSettingAccessor().setGeoResourceUpdateTime(objAppResourceUpdateTime.optLong("geo"));
                    objsdkp.getAppSettingAccessor().setBeaconResourceUpdateTime(objAppResourceUpdateTime.optLong("beacon"));
                    objsdkp.getAppSettingAccessor().setWifiUpdateTime(objAppResourceUpdateTime.optLong("wifi"));
                    objsdkp.getAppSettingAccessor().setNoticeResourceUpdateTime(objAppResourceUpdateTime.optLong("notice"));

                    // ジオメッシュ情報の取得
                    int geoMesh = 2;
                    int beaconMesh = 2;
                    // Both mesh levels keep 2 when app_config or its key is absent. For example,
                    // app_config {"geo_resource_mesh":3} stores geo 3 and beacon 2.
                    final JSONObject objAppConfig = objJson.optJSONObject("app_config");
                    if (objAppConfig != null) {
                        geoMesh = objAppConfig.optInt("geo_resource_mesh", 2);
                        beaconMesh = objAppConfig.optInt("beacon_resource_mesh", 2);
                    }

                    // ジオ、ビーコンリソース取得付近の位置情報のメッシュレベルを保存
                    objsdkp.getAppSettingAccessor().setGeoResourceMesh(geoMesh);
                    objsdkp.getAppSettingAccessor().setBeaconResourceMesh(beaconMesh);
                    // Returns the "firebase" entry of app_resource_update_time, or 0 when it is
                    // absent.
                    return objAppResourceUpdateTime.optLong("firebase");
                } else {
                    throw new RuntimeException("S3 Resource response error.");
                }
            } catch (Exception e) {
                // Also catches the RuntimeExceptions thrown above, so callers always get the same
                // message and the original exception is not attached.
                throw new RuntimeException("S3 Resource response error.");
            }
        }
    }

    /**
     * アプリ認証レスポンスのFirebase設定情報を保存
     * @param objsdkp コンテキスト
     * @param res json
     * @throws RuntimeException JSON 展開エラー
     */
    public static void handleAppAuthResponse(PP3CSDKContextIF objsdkp, String res) {
        // Runs under syncAppAuthObj, separate from the resource lock, so the two handlers can run
        // at the same time.
        synchronized (PP3CSDKController.syncAppAuthObj) {
            try {
                final JSONObject objJson = new JSONObject(res);
                if (2000 == objJson.getInt("status_code")) {
                    // A missing "firebase" object makes getJSONObject throw. Missing keys inside
                    // it are stored as "" or 0.
                    final JSONObject objFirebase = objJson.getJSONObject("firebase");
                    // SP Setting
                    objsdkp.getAppSettingAccessor().setFirebaseApplicationID(objFirebase.optString("application_id"));
                    objsdkp.getAppSettingAccessor().setFirebaseProjectID(objFirebase.optString("project_id"));
                    objsdkp.getAppSettingAccessor().setFirebaseSdkApiKey(objFirebase.optString("sdk_api_key"));
                    objsdkp.getAppSettingAccessor().setFirebaseSenderID(objFirebase.optString("sender_id"));
                    objsdkp.getAppSettingAccessor().setFirebaseUpdateTime(objFirebase.optLong("update_time"));
                } else {
                    throw new RuntimeException("App Auth response error.");
                }
            } catch (Exception e) {
                throw new RuntimeException("App Auth response error.");
            }
        }
    }

    /**
     * SDKインスタンスの取得
     * @param context contextインスタンス
     * @return PP3CSDKController
     */
    public static PP3CSDKController getSdkController(Context context) {
        // The whole check-and-create runs under syncObj, so only one instance is created. The
        // context from the first call is the one used, and later contexts are ignored.
        synchronized (PP3CSDKController.syncObj) {
            if (null == PP3CSDKController.instance) {
                PP3CSDKController.instance = new PP3CSDKController(context);
            }

            return PP3CSDKController.instance;
        }
    }
}

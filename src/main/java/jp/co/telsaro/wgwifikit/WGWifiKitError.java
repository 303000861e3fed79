/*
 * Enumerates kit error kinds, using zero for no error and fixed negative codes for the rest, and
 * maps raw codes back to constants. Codes are grouped by range: operations near -100, WiGID near
 * -200, HTTP and API from -1000, profiles near -1200, and Wi-Fi and captive portal near -2000.
 */
package jp.co.telsaro.wgwifikit;

import androidx.annotation.Keep;

/**
 * エラーの種類です。
 */
@Keep
public enum WGWifiKitError {

    /** エラーなし。 */
    NO_ERROR(0),

    /** アプリケーションIDが不正です。 */
    INVALID_APPLICATION_ID(-2),

    /** 他のオペレーションを実行中です。 */
    ANOTHER_OPERATION_IS_RUNNING(-100),

    /** オペレーションがキャンセルされました。 */
    OPERATION_WAS_CANCELLED(-101),

    /** WiGIDが登録されていません。 */
    WIG_ID_IS_NOT_REGISTERED(-200),

    /** WiGIDが期限切れです。 */
    WIG_ID_IS_EXPIRED(-201),

    /** カレントアカウントが見つかりませんでした。 */
    MISSING_CURRENT_ACCOUNT(-202),

    /** HTTP通信エラーが発生しました。 */
    HTTP_REQUEST_NOT_SUCCESSFUL(-1000),

    /** APIサービスへのアクセスが拒否されました。 */
    API_ACCESS_DENIED(-1100),

    /** API側が混雑しています。 */
    API_BUSY(-1101),

    /** API側から不正なデータが返されました。 */
    API_INVALID_REPLY_DATA(-1102),

    /** プロファイルの生成に失敗しました。 */
    PROFILE_GENERATION_FAILED(-1200),

    /** プロファイルの登録に失敗しました。 */
    PROFILE_REGISTRATION_FAILED(-1201),

    /**
     * HotspotHelperでのWi-Fi接続が試みられました。
     *
     * Deprecatedなエラーです。
     */
    @Deprecated
    WILL_BE_TRIED_IN_HOTSPOT_HELPER(-2000),

    /** Wi-Fiに接続されていないか、管理対象外のWi-Fiです。 */
    NOT_CONNECTED_OR_UN_MANAGED_WIFI(-2001),

    /** キャプティブポータルのアクセスゲートウェイのパラメータが見つかりませんでした。 */
    CAPTIVE_PORTAL_ACCESS_GATEWAY_PARAM_NOT_FOUND(-2002),

    /** キャプティブポータルから不正なデータを受け取りました。 */
    CAPTIVE_PORTAL_INVALID_REPLAY_DATA(-2003),

    /** キャプティブポータルへの認証が失敗しました。 */
    CAPTIVE_PORTAL_AUTHENTICATION_FAILED(-2004),

    /** それ以外のエラーです。 */
    UNKNOWN(-1);

    /** エラーを表す整数値。 */
    private final Integer mCode;

    /**
     * コンストラクタ。
     *
     * @param code エラーを表す整数値。
     */
    WGWifiKitError(Integer code) {
        mCode = code;
    }

    /**
     * エラーを表す整数値に対応した<code>WGWifiKitError</code>を返します。
     *
     * @param code エラーを表す整数値。
     * @return エラーを表す<code>WGWifiKitError</code>。
     */
    public static WGWifiKitError valueOf(Integer code) {
        // Searches all constants linearly in declaration order; the codes are distinct, so at most
        // one matches. This overload takes an Integer, so it does not clash with the enum's
        // built-in valueOf(String).
        for (WGWifiKitError error : WGWifiKitError.values()) {
            // error.code() is never null here, so a null argument matches nothing and falls
            // through.
            if (error.code().equals(code)) {
                return error;
            }
        }
        // Any unlisted code falls back to UNKNOWN, so valueOf(-3) returns UNKNOWN; valueOf(-1)
        // also returns UNKNOWN, but through the loop.
        return UNKNOWN;
    }

    /**
     * エラーを表す整数値を返します。
     *
     * @return エラーを表す整数値。
     */
    public Integer code() {
        return mCode;
    }
}

/*
 * Enumerates known Wi-Fi access points, each with a numeric code, an SSID and a priority where a
 * smaller number ranks higher. SSID lookups go through fromSSID, which walks the list from
 * allAccessPoints and falls back to UNKNOWN. contains and isUnknown both build on that result.
 */
package jp.co.telsaro.wgwifikit.internal.spot;

import java.util.Arrays;
import java.util.List;

/**
 * アクセスポイントを管理する列挙型
 *
 */
public enum WGWifiAccessPoint {
    FON_WIFI(10, "Fon WiFi", 10),
    FON_FREE_INTERNET(11, "FON_FREE_INTERNET", 10),
    SECURED_WIFI(8, "0001_Secured_Wi-Fi", 20),
    DO_SPOT(9, "NTTWEST-SPOT", 20),
    BB_MOBILE(12, "mobilepoint1", 20),

    UNKNOWN(255, "", Integer.MAX_VALUE);

    /**
     * アクセスポイントの表す数値
     */
    private final Integer mCode;

    /**
     * アクセスポイントの表すSSID
     */
    private final String mSSID;

    /**
     * アクセスポイントの優先度 - 小さい意味ほど優先度が高い
     */
    private final Integer mPriority;

    WGWifiAccessPoint(final Integer code, final String ssid, final Integer priority) {
        mCode = code;
        mSSID = ssid;
        mPriority = priority;
    }

    /**
     * @return アクセスポイントの表す数値
     */
    public final Integer code() {
        return mCode;
    }

    /**
     * @return アクセスポイントの表すSSID
     */
    public final String ssid() {
        return mSSID;
    }

    /**
     * @return 優先度の数値 (数値が小さい程優先度が高い)
     */
    public final Integer priority() {
        return mPriority;
    }

    /**
     * UNKNOWN か否か
     *
     * @return UNKNOWN の場合 {@code true}
     */
    public final Boolean isUnknown() {
        // Matches on code, and only UNKNOWN carries 255, so only UNKNOWN returns true.
        return mCode.equals(UNKNOWN.code());
    }

    /**
     * SSIDからアクセスポイントオブジェクトを取得
     *
     * @param ssid アクセスポイントの取得対象となるSSID
     * @return アクセスポイントのオブジェクト (SSIDから特定できない場合は {@link WGWifiAccessPoint#UNKNOWN} を返却)
     */
    public static WGWifiAccessPoint fromSSID(final String ssid) {
        // Searches only the constants returned by allAccessPoints, so the SSID of FON_WIFI, for
        // example, still yields UNKNOWN. A null ssid matches nothing, because equals is called on
        // each item's SSID and not on the argument.
        WGWifiAccessPoint retPoint = WGWifiAccessPoint.UNKNOWN;

        for (final WGWifiAccessPoint item : allAccessPoints()) {
            if (item.ssid().equals(ssid)) {
                retPoint = item;
                break;
            }
        }

        return retPoint;
    }

    /**
     * サポートしている全てのアクセスポイントのリスト
     *
     * @return {@link WGWifiAccessPoint} オブジェクトのリスト
     */
    public static List<WGWifiAccessPoint> allAccessPoints() {
        // Builds a new fixed-size list on each call, in the order SECURED_WIFI, DO_SPOT,
        // BB_MOBILE; fromSSID returns the first match in this order.
        return Arrays.asList(SECURED_WIFI, DO_SPOT, BB_MOBILE);
    }

    /**
     * サポートしているアクセスポイントにSSIDが含まれているかどうかを取得
     *
     * @param ssid 含まれているかを判定するSSID
     * @return SSIDが含まれている場合は {@code true}
     */
    public static Boolean contains(final String ssid) {
        // True for any SSID that fromSSID resolves to one of the listed access points.
        return fromSSID(ssid).isUnknown() == false;
    }
}

/*
 * Enumerates network reachability states, each with a fixed integer code.
 */
package jp.co.telsaro.wgwifikit;

import androidx.annotation.Keep;

/**
 * ネットワーク接続状態です。
 */
@Keep
public enum WGNetworkState {

    /** 未接続。 */
    NOT_REACHABLE(0),

    /** Wi-Fiで接続されています。 */
    REACHABLE_VIA_WIFI(1),

    /** モバイルネットワークで接続されています。 */
    REACHABLE_VIA_WWAN(2),

    /** 未知の状態です。 */
    UNKNOWN(255);

    /** ネットワーク接続状態を表す整数値。 */
    private Integer mCode;

    /**
     * コンストラクタ。
     *
     * @param code ネットワーク接続状態を表す整数値。
     */
    WGNetworkState(Integer code) {
        mCode = code;
    }

    /**
     * ネットワーク接続状態を表す整数値を返します。
     *
     * @return ネットワーク接続状態を表す整数値。
     */
    Integer code() {
        // Package-private, so only code in the wgwifikit package reads the raw code.
        return mCode;
    }

    /**
     * Wi-Fiで接続されている状態かどうかを返します。
     *
     * @return Wi-Fiで接続されている場合は<code>true</code>、それ以外の場合は<code>false</code>。
     */
    public Boolean isWifiReachable() {
        // Integer.equals compares values, so only REACHABLE_VIA_WIFI (code 1) yields true;
        // NOT_REACHABLE, REACHABLE_VIA_WWAN and UNKNOWN yield false.
        return mCode.equals(REACHABLE_VIA_WIFI.code());
    }
}

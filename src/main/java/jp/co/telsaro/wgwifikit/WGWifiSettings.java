/*
 * Immutable snapshot of the kit's account and connection state, built once with all values and
 * then only read. isConnectable and isExpired derive their answers from the stored fields. The
 * other methods return the fields as given, without copying them.
 */
package jp.co.telsaro.wgwifikit;

import androidx.annotation.Keep;

import java.util.Calendar;

import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountState;
import jp.co.telsaro.wgwifikit.internal.shared.calendar.CalendarUtil;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiAccessPoint;

/**
 * WGWifiKitの設定です。
 */
@Keep
public final class WGWifiSettings {

    /** 自動接続の有効無効。 */
    private final Boolean mEnableAutoConnect;

    /** 期限切れ日。 */
    private final Calendar mExpiredAt;

    /** アカウント状態。 */
    private final WGWifiAccountState mAccountStatus;

    /** ネットワーク接続状態。 */
    private final WGNetworkState mNetworkStatus;

    /** SSID。 */
    private final String mSSID;

    /** WiGID。 */
    private final String mWigId;

    /** Password*/
    private final String mPassword;

    ////////////////////////////////////////////////////////////////////////////////
    // コンストラクタ
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * コンストラクタ。
     *
     * @param wigId WiGID。
     * @param password パスワード。
     * @param enableAutoConnect 自動接続の有効無効。
     * @param expiredAt 期限切れ日。
     * @param accountStatus アカウント状態。
     * @param networkStatus ネットワークの接続状態。
     * @param ssid SSID。
     */
    public WGWifiSettings(String wigId,
                          String password,
                          Boolean enableAutoConnect,
                          Calendar expiredAt,
                          WGWifiAccountState accountStatus,
                          WGNetworkState networkStatus,
                          String ssid) {
        // References are stored as passed; the mutable Calendar is not copied, so changes made by
        // the caller show through expiredAt and isExpired.
        mWigId = wigId;
        mPassword = password;
        mEnableAutoConnect = enableAutoConnect;
        mExpiredAt = expiredAt;
        mAccountStatus = accountStatus;
        mNetworkStatus = networkStatus;
        mSSID = ssid;
    }

    /**
     * 接続可能な状態かどうかを返します。
     *
     * @return 接続可能な場合は<code>true</code>、不可能な場合は<code>false</code>。
     */
    public Boolean isConnectable() {
        // The checks run in order and stop at the first failure: a WiGID, then Wi-Fi reachability,
        // then a non-empty SSID, and finally an SSID recognized by WGWifiAccessPoint.
        if (mWigId == null) {
            return false;
        }
        // mNetworkStatus is dereferenced here, so it must be non-null whenever a WiGID is set.
        if (!mNetworkStatus.isWifiReachable()) {
            return false;
        }
        if (mSSID == null || mSSID.length() < 1) {
            return false;
        }
        return !WGWifiAccessPoint.fromSSID(mSSID).isUnknown();
    }

    /**
     * アカウントが期限切れかどうかを返します。
     *
     * @return 期限切れの場合は<code>true</code>。
     */
    public Boolean isExpired() {
        // No expiry date means the account is never expired.
        if (mExpiredAt == null) {
            return false;
        }
        // 現在時刻を期限切れ日のタイムゾーンに合わせて比較する
        Calendar currentCalendar = CalendarUtil.now();
        currentCalendar.setTimeZone(mExpiredAt.getTimeZone());
        // Calendar.compareTo compares instants and the check is strict, so a current time equal to
        // the expiry does not count as expired.
        return currentCalendar.compareTo(mExpiredAt) > 0;
    }

    /**
     * 期限切れ日を返します。
     *
     * @return 期限切れ日
     */
    public Calendar expiredAt() {
        // Returns the stored Calendar itself; modifying it changes this snapshot.
        return mExpiredAt;
    }

    /**
     * 自動接続を行うかどうかを返します。
     *
     * @return 自動接続を行う場合は<code>true</code>、行わない場合は<code>false</code>。
     */
    public Boolean isEnableAutoConnect() {
        // Returns the Boolean as stored, which is null if the constructor was given null.
        return mEnableAutoConnect;
    }


    /**
     * アカウントが無効かどうかを返します。
     */
    public Boolean isInvalid() {
        // Delegates to the stored account state, which must be non-null.
        return mAccountStatus.isInvalid();
    }

    /**
     * ネットワーク接続状態を返します。
     *
     * @return ネットワーク接続状態。
     */
    public WGNetworkState networkStatus() {
        return mNetworkStatus;
    }

    /**
     * パスワードを返します。
     *
     * @return password
     */
    public String password() {
        return mPassword;
    }


    /**
     * 接続中のSSIDを返します。
     *
     * @return SSID。
     */
    public String ssid() {
        return mSSID;
    }

    /**
     * アカウントを識別するためのWigIDを返します。
     *
     * @return WigID。
     */
    public String wigId() {
        return mWigId;
    }
}

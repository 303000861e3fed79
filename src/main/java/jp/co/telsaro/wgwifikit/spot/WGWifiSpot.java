/*
 * Holds one Wi-Fi spot's id, SSID, enabled flag and priority. The id and SSID are fixed at
 * construction, while the flag and priority can change afterward. Priority can be set directly
 * through updatePriority or recomputed from the SSID through resetPriority, which looks up a
 * matching access point.
 */
package jp.co.telsaro.wgwifikit.spot;

import androidx.annotation.Keep;

import jp.co.telsaro.wgwifikit.internal.spot.WGWifiAccessPoint;

/**
 * Wi-Fi スポットクラス
 */
@Keep
public final class WGWifiSpot {

    private final Integer mId;
    private final String mSSID;
    private Boolean mIsEnable;
    private Integer mPriority;

    public WGWifiSpot(final Integer id, final String SSID, final Boolean isEnable,
                      final Integer priority)
    {
        mId = id;
        mSSID = SSID;
        mIsEnable = isEnable;
        mPriority = priority;
    }

    /**
     * WiFi の優先度を SSID を元に再設定する。
     */
    public void resetPriority() {
        WGWifiAccessPoint accessPoint = WGWifiAccessPoint.fromSSID(this.ssid());
        // When the lookup reports unknown, the current priority is kept unchanged rather than
        // cleared.
        if (!accessPoint.isUnknown()) mPriority = accessPoint.priority();
    }

    public void disable() {
        mIsEnable = false;
    }

    public void enable() {
        mIsEnable = true;
    }

    public Integer id() {
        return mId;
    }

    public Boolean isEnable() {
        return mIsEnable;
    }

    public Integer priority() {
        return mPriority;
    }

    public String ssid() {
        return mSSID;
    }

    public void updatePriority(final Integer priority) {
        mPriority = priority;
    }
}

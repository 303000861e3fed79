/*
 * Records one Wi-Fi session for an SSID as a start and an end traffic measurement plus the highest
 * speed seen. Elapsed seconds and used bytes are worked out from the two measurements on each call
 * rather than stored. Instances never change. update builds a successor that keeps the id, SSID
 * and start measurement, so repeated updates move only the end point and raise the peak speed.
 */
package jp.co.telsaro.wgwifikit.spot;

import androidx.annotation.Keep;

import java.util.Calendar;

import jp.co.telsaro.wgwifikit.internal.shared.calendar.CalendarRange;
import jp.co.telsaro.wgwifikit.internal.shared.traffic.Traffic;
import jp.co.telsaro.wgwifikit.internal.shared.traffic.WifiTrafficMeasurement;

/**
 * Wi-Fi スポットの履歴クラス
 */
@Keep
public final class WGWifiSpotHistory {

    private final WifiTrafficMeasurement mEndTraffic;
    private final String mId;
    private final Double mMaxSpeed;
    private final String mSSID;
    private final WifiTrafficMeasurement mStartTraffic;

    public WGWifiSpotHistory(final String id, final String SSID,
                             final WifiTrafficMeasurement startTraffic,
                             final WifiTrafficMeasurement endTraffic, final Double maxSpeed)
    {
        mId = id;
        mSSID = SSID;
        mStartTraffic = startTraffic;
        mEndTraffic = endTraffic;
        mMaxSpeed = maxSpeed;
    }

    /**
     * 検出からの経過時間を取得します。
     *
     * @return 経過時間（秒単位）
     */
    public Long timeInSeconds() {
        return (new CalendarRange(mStartTraffic.measuredAt(), mEndTraffic.measuredAt())).spanInSeconds();
    }

    /**
     * 利用データ量を取得します。
     *
     * @return 利用データ量（バイト単位）
     */
    public Long traffic() {
        // Usage is the end total minus the start total. For example, totals of 1,000 and 5,000
        // bytes give 4,000, which passes through Traffic before being returned.
        Long start = mStartTraffic.total().bytes();
        Long end = mEndTraffic.total().bytes();
        return (new Traffic(end - start)).bytes();
    }

    public WGWifiSpotHistory update(final WifiTrafficMeasurement endTraffic, final Double speed)
    {
        // The new max speed is the larger of the old peak and the new sample, so 12.5 and 8.0 keep
        // 12.5. A null peak or speed throws NullPointerException on unboxing.
        return WGWifiSpotHistory.create(
                mId,
                mSSID,
                mStartTraffic,
                endTraffic,
                Math.max(mMaxSpeed.doubleValue(), speed.doubleValue()));
    }

    public static WGWifiSpotHistory create(
            final String id, final String SSID, final WifiTrafficMeasurement startTraffic,
            final WifiTrafficMeasurement endTraffic, final Double maxSpeed)
    {
        return new WGWifiSpotHistory(id, SSID, startTraffic, endTraffic, maxSpeed);
    }

    public WifiTrafficMeasurement endTraffic() {
        return mEndTraffic;
    }

    public String id() {
        return mId;
    }

    public Double maxSpeed() {
        return mMaxSpeed;
    }

    public String ssid() {
        return mSSID;
    }

    public WifiTrafficMeasurement startTraffic() {
        return mStartTraffic;
    }

    /**
     * 検出日時を取得します。
     *
     * @return 検出日時
     */
    public Calendar startedAt() {
        return mStartTraffic.measuredAt();
    }
}

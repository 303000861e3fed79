package jp.co.evvetro.ppsdk.beacon

import java.io.Serializable
import java.util.Date

/**
 * ビーコンとそのイベントの情報
 *
 * [PPBeaconReceiver.onReceive]を介して[PPBeaconReceiver.onBeaconEvent]で参照できる
 *
 * @param [beaconId]                ビーコンID
 * @param [beaconName]              ビーコン名
 * @param [beaconUuid]              ビーコンUUID
 * @param [beaconMajor]             ビーコン[major]
 * @param [beaconMinor]             ビーコン[minor]
 * @param [beaconRssi]              ビーコンRssi
 * @param [beaconEvent]             ビーコンイベント
 * @param [beaconDwellTime]         ビーコン滞在時間
 * @param [beaconAtTime]            ビーコンイベント開始時間
 * @param [beaconLastUpdateTime]    ビーコンイベント最終処理時間
 * @param [beaconCoordinate]        ビーコン座標
 * @param [beaconTags]              ビーコンタグ
 */
@Suppress("unused",)
public data class PPBeaconResult(
    public val beaconId: Int,
    public val beaconName: String,
    public val beaconUuid: String,
    public val beaconMajor: Int,
    public val beaconMinor: Int,
    public val beaconRssi: Float,
    public val beaconEvent: PPBeaconEvent,
    public val beaconDwellTime: Long,
    public val beaconAtTime: Date?,
    public val beaconLastUpdateTime: Date?,
    public val beaconCoordinate: PPBeaconLocation,
    public val beaconTags: List<PPBeaconTagResult>,
): Serializable {

    /**
     * ビーコン座標
     *
     * @param   latitude    緯度
     * @param   longitude   経度
     */
    public data class PPBeaconLocation(
        public val latitude: Double,
        public val longitude: Double,
    ): Serializable

    /**
     * イベントに使用するビーコンタグ情報
     *
     * @param   beaconTagId                 ビーコンタグID
     * @param   beaconTagName               ビーコンタグ名
     * @param   beaconTagEvent              ビーコンタグイベント
     * @param   beaconTagDwellTime          ビーコンタグ滞在時間
     * @param   beaconTagAtTime             ビーコンタグイベント開始時間
     * @param   beaconTagLastUpdateTime     ビーコンタグイベント最終処理時間
     */
    @Suppress("MemberVisibilityCanBePrivate",)
    public data class PPBeaconTagResult(
        public val beaconTagId: Int,
        public val beaconTagName: String,
        public val beaconTagEvent: PPBeaconEvent,
        public val beaconTagDwellTime: Long,
        public val beaconTagAtTime: Date?,
        public val beaconTagLastUpdateTime: Date?,
        val from: Int?,
        val to: Int?,
    ): Serializable
}

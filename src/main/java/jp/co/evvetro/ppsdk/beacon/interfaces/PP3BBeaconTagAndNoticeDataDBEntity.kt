/*
 * Holds one row linking a beacon tag ID and its event to a notice ID; id defaults to -1.
 */
package jp.co.evvetro.ppsdk.beacon.interfaces

/**
 * Beaconタグとデータ紐づきエンティティクラス
 *
 */
class PP3BBeaconTagAndNoticeDataDBEntity{
    var id :Long = -1L
    // ビーコンタグID
    var beaconTagID :Int = 0
    // ビーコンタグイベント
    var event: String = ""
    // ビーコンNoticeID
    var noticeID: Int = 0
    // 作成日時
    var created :String ?= null
}

package jp.co.evvetro.ppsdk.beacon.interfaces

/**
 * Beaconビーコンタグエンティティークラス
 *
 */
class PP3BBeaconTagDataDBEntity{
    // Beaconタグ
    var beaconTagID :Int = 0
    // タグ名前
    var beaconTagName :String = ""
    // 作成日時
    var created :String ?= null
}

package jp.co.evvetro.ppsdk.beacon.interfaces

/**
 * BeaconBeaconデータDBエンティティークラス
 *
 */
class PP3BBeaconDataDBEntity{
    // データID
    var beaconID :Int = 0
    // 作成日時
    var created :String ?= null
    // ビーコンデータ
    var beaconData :String = ""
}

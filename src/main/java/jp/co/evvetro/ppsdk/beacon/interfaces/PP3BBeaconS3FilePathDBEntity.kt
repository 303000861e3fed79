/*
 * Holds one stored beacon file path row with its mesh, timestamps and update flag; id is -1 until
 * something assigns it.
 */
package jp.co.evvetro.ppsdk.beacon.interfaces

/**
 * BeaconS3ファイルパスデータDBエンティティークラス
 *
 */
class PP3BBeaconS3FilePathDBEntity{
    var id :Long = -1L
    // ファイルパス
    var beaconS3FilePath: String = ""
    // 最終更新時刻
    var lastUpdateTime: String = ""
    // ビーコンメッシュ
    var beaconMesh: String = ""
    // 作成日時
    var created :String ?= null
    // 更新フラグ
    var updateFlag :Boolean = false
}

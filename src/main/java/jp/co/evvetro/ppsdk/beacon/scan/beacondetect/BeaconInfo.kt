package jp.co.evvetro.ppsdk.beacon.scan.beacondetect

import org.json.JSONArray

/**
 * ビーコン情報
 *
 * ビーコンの情報を保持するクラス
 *
 * @param beaconId ビーコンID
 * @param beaconName ビーコン名
 * @param beaconUuid ビーコンUUID
 * @param beaconMajor ビーコンMajor値
 * @param beaconMinor ビーコンMinor値
 * @param beaconLat ビーコン緯度
 * @param beaconLon ビーコン経度
 * @param beaconProperty ビーコンプロパティ
 * @param beaconTags ビーコンTags
 */
internal data class BeaconInfo(
        val beaconId:Int,
        val beaconName:String,
        val beaconUuid:String,
        val beaconMajor:Int?,
        val beaconMinor:Int?,
        val beaconLat:Double,
        val beaconLon:Double,
        val beaconProperty: String?,
        val beaconTags: JSONArray?
) {

    /**
     * The members declared in the body are outside the constructor, so equals, hashCode and copy
     * ignore them. A copy starts again with 0, a new BeaconState and an empty list.
     */
    var timestamp: Long = 0 //タイムスタンプ

    var state: BeaconSample =
            BeaconSample()                          //ビーコンの処理状態

    var entries: ArrayList<BeaconSample> =
            arrayListOf()                     //ビーコンに紐づくエントリーリスト

    /**
     * Prints only the constructor fields, under the prefix "PP3BBeaconInfo". timestamp, state and
     * entries are left out.
     */
    override fun toString(): String {
        var sb = StringBuilder()
        sb.append("PP3BBeaconInfo(")
        sb.append("beaconId=$beaconId, ")
        sb.append("beaconName=$beaconName, ")
        sb.append("beaconUuid=$beaconUuid, ")
        sb.append("beaconMajor=$beaconMajor, ")
        sb.append("beaconMinor=$beaconMinor, ")
        sb.append("beaconLat=$beaconLat, ")
        sb.append("beaconLon=$beaconLon, ")
        sb.append("beaconProperty=$beaconProperty, ")
        sb.append("beaconTags=$beaconTags")
        sb.append(")")
        return sb.toString()
    }
}

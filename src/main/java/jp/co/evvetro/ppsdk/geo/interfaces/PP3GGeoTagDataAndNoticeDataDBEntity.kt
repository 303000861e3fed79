/*
 * Mutable record linking a tag ID and an event string to a notice ID, with an optional inside push
 * ID; id starts at -1.
 */
package jp.co.evvetro.ppsdk.geo.interfaces

class PP3GGeoTagDataAndNoticeDataDBEntity {
    var id: Long = -1
    var geoTagID: Int = 0
    var event: String = ""
    var insidePushID: Int? = null
    var noticeID: Int = 0
    var created: String? = null
}

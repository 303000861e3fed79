/*
 * Mutable record of an integer geo ID, a data string and an optional created string.
 */
package jp.co.evvetro.ppsdk.geo.interfaces

class PP3GGeoDataDBEntity {
    var geoID: Int = 0
    var geoData: String = ""
    var created: String? = null
}

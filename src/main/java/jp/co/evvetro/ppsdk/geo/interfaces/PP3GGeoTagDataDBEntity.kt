/*
 * Mutable record of an integer tag ID, a tag name and an optional created string.
 */
package jp.co.evvetro.ppsdk.geo.interfaces

class PP3GGeoTagDataDBEntity {
    var geoTagID: Int = 0
    var geoTagName: String = ""
    var created: String? = null
}

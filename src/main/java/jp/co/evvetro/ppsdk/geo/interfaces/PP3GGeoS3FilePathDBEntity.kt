/*
 * Mutable record mapping a mesh string to a file path, with an update flag and time; id starts at
 * -1.
 */
package jp.co.evvetro.ppsdk.geo.interfaces

class PP3GGeoS3FilePathDBEntity {
    var id: Long = -1
    var geoMesh: String = ""
    var geoS3FilePath: String = ""
    var updateFlag: Boolean = false
    var lastUpdateTime: String = ""
    var created: String? = null
}

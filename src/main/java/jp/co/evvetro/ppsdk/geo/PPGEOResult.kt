package jp.co.evvetro.ppsdk.geo

import java.io.Serializable
import java.util.Date

/**
 * Geo Trigger information.<br>
 * Inside the broadcast receiver, it can be retrieved from the [Intent] extra ("intent_key_geo_result").
 *
 * @property geoId Geo ID
 * @property geoName Geo name
 * @property geoEvent Geo Trigger Event
 * @property geoDwellTime Dwell time in area
 * @property geoAtTime Area entry/exit time (data type: [Date])
 * @property geoLastUpdateTime Latest measurement time (data type: [Date])
 * @property geoKind Geo Shape
 * @property centerCoordinate Center Coordinates of the Geo Fence
 * @property geoRadius Radius of a circular geo-fence
 * @property apexCoordinates Polygon vertices list
 * @property geoTags List of Geo Tag Information
 */
data class PPGEOResult(
    val geoId: Int,
    val geoName: String,
    val geoEvent: PPGEOEvent,
    val geoDwellTime: Long,
    val geoAtTime: Date?,
    val geoLastUpdateTime: Date?,
    val geoKind: PPGEOKind,
    val centerCoordinate: PPGEOLocation,
    val geoRadius: Double,
    val apexCoordinates: List<PPGEOLocation>,
    val geoTags: List<PPGEOTagResult>
) : Serializable {
    /**
     * Latitude and longitude structure
     */
    data class PPGEOLocation(val latitude: Double, val longitude: Double) : Serializable

    /**
     * Geo Tag data
     */
    data class PPGEOTagResult(
        val geoTagId: Int,
        val geoTagName: String,
        val geoTagEvent: PPGEOEvent,
        val geoTagDwellTime: Long,
        val geoTagAtTime: Date?,
        val geoTagLastUpdateTime: Date?
    ) : Serializable
}

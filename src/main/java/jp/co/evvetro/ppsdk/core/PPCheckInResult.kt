package jp.co.evvetro.ppsdk.core

import android.location.Location
import java.util.Date

/**
 * Result of updateLocationAndCheckIn: the location used and the geo areas it is inside.
 */
data class PPCheckInResult(val location: Location?, val geos: ArrayList<PPCheckInGeo>)

/**
 * A geo area checked in to, with its shape and tags.
 */
data class PPCheckInGeo(
    val geoId: Int,
    val geoName: String,
    val geoState: PPCheckInGeoState,
    val timestamp: Date,
    val geoKind: PPCheckInGeoKind,
    val geoCircle: PPCheckInGeoLocation?,
    val radius: Double?,
    val geoPolygon: List<PPCheckInGeoLocation>?,
    val geoTags: List<PPCheckInGeoTag>
)

/**
 * A geo tag of a checked-in geo area.
 */
data class PPCheckInGeoTag(val geoTagId: Int, val geoTagName: String, val geoTagState: PPCheckInGeoState, val timestamp: Date)

/**
 * Latitude and longitude of a circle centre or polygon vertex.
 */
data class PPCheckInGeoLocation(val latitude: Double, val longitude: Double)

/**
 * Shape of a checked-in geo area.
 */
enum class PPCheckInGeoKind { CIRCLE, POLYGON }

/**
 * State of a checked-in geo area or tag.
 */
enum class PPCheckInGeoState { IN }

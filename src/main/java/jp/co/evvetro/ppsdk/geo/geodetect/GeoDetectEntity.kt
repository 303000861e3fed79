/*
 * Holds one geo area read from stored JSON, with either circle geometry or polygon vertices; both
 * geometries are nullable.
 */
package jp.co.evvetro.ppsdk.geo.geodetect

import org.json.JSONArray

/**
 * ジオエンティティデータの構成クラス
 */
class GeoDetectEntity(

    val geoId: Int,

    val geoName: String,

    val geoType: String,

    val geoTags: JSONArray?,

    val circleGeometry: GeometryCircleEntity?,

    val polygonGeometry: ArrayList<GeoDistanceEntity>?

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeoDetectEntity) return false

        if (geoId != other.geoId) return false
        if (geoName != other.geoName) return false
        if (geoType != other.geoType) return false
        if (geoTags != other.geoTags) return false
        if (circleGeometry != other.circleGeometry) return false
        // The vertex lists use list equality, so the same vertices in another order make the
        // entities unequal.
        if (polygonGeometry != other.polygonGeometry) return false

        return true
    }

    override fun hashCode(): Int {
        var result = geoId.hashCode()
        result = 31 * result + geoName.hashCode()
        result = 31 * result + geoType.hashCode()
        // Absent nullable fields hash to 0, which keeps hashCode consistent with equals.
        result = 31 * result + (geoTags?.hashCode() ?: 0)
        result = 31 * result + (circleGeometry?.hashCode() ?: 0)
        result = 31 * result + (polygonGeometry?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PP3GGeoDetectDataEntity(geoID=$geoId, geoName=$geoName, geoType=$geoType, geoTags=$geoTags, circleGeometry=$circleGeometry, polygonGeometry=$polygonGeometry)"
    }

}

/*
 * Static helpers for finding geo areas around a position, with no state shared between calls.
 * sortCirclesByDistance fetches rows for a list of mesh codes and parses them through
 * parseGeoDataList. It then splits the result into circles ordered by distance to their edge and
 * all other areas. isPointInPolygon decides containment in a polygon with a winding-number test.
 */
package jp.co.evvetro.ppsdk.geo.geodetect

import android.location.Location
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDBAccessorIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDataDBEntity
import org.json.JSONObject

internal abstract class GeoDetector {

    companion object {

        @JvmStatic
        fun sortCirclesByDistance(
            dba: PP3GGeoDBAccessorIF,
            meshList: ArrayList<String>,
            location_lat: Double,
            location_lon: Double

        ): Pair<ArrayList<GeoDetectEntity>, ArrayList<GeoDetectEntity>> {

            val geoDatas = dba.getGeoDataListByMeshList(meshList, null, null)
            // No rows, or no row that parses, yields a pair of empty lists rather than null.
            if (geoDatas == null || geoDatas.size <= 0) {
                return Pair<ArrayList<GeoDetectEntity>, ArrayList<GeoDetectEntity>>(ArrayList(), ArrayList())
            }

            val geoDetectData = parseGeoDataList(geoDatas)
            if (geoDetectData.size <= 0) {
                return Pair<ArrayList<GeoDetectEntity>, ArrayList<GeoDetectEntity>>(ArrayList(), ArrayList())
            }

            // geoTypeでリスト分割
            val circlesResult = ArrayList<GeoDetectEntity>()
            val polygonsResult = ArrayList<GeoDetectEntity>()
            val circlesDistances = hashMapOf<GeoDetectEntity, Float>()
            geoDetectData.forEach { entity: GeoDetectEntity ->

                if (entity.geoType != "circle") {
                    // Any type other than "circle", unknown ones included, goes to the second list
                    // unsorted.
                    polygonsResult.add(entity)
                    return@forEach
                }

                entity.circleGeometry?.let { c ->

                    val resultDistance = FloatArray(1)
                    Location.distanceBetween(location_lat, location_lon, c.latitude, c.longitude, resultDistance)

                    // 求めた距離から半径を引き算
                    val halfCircleDistance = resultDistance[0] - c.radius

                    // Subtracting the radius from the center distance in meters gives the distance
                    // to the edge. For a radius of 100, a distance of 150 gives 50 and 80 gives
                    // -20, inside. Map keys follow GeoDetectEntity equality.
                    circlesDistances[entity] = halfCircleDistance
                }
            }

            // toMap keeps the comparator's order, so iterating the keys yields the circles in
            // sorted order.
            val sortedCircles = circlesDistances.toList().sortedWith(FloatPairComparator()).toMap()
            for (key in sortedCircles.keys) {
                circlesResult.add(key)
            }

            return Pair(circlesResult, polygonsResult)
        }

        @JvmStatic
        fun parseGeoDataList(geoList: ArrayList<PP3GGeoDataDBEntity>): ArrayList<GeoDetectEntity> {
            var geoDetectData = arrayListOf<GeoDetectEntity>()

            // geoIdが同じデータは重複削除
            var geoIdList = arrayListOf<Int>()

            // Each row is parsed on its own; any exception, such as a missing geometry, center,
            // radius or points field, skips only that row.
            geoList.forEach { entity: PP3GGeoDataDBEntity ->
                try {
                    val jsonObject = JSONObject(entity.geoData)
                    val geoID = jsonObject.optInt("id")
                    val geoName = jsonObject.optString("name")
                    val geoType = jsonObject.optString("type")
                    val geoTags = jsonObject.optJSONArray("geoarea_tags")
                    val geoGeometry = jsonObject.getJSONObject("geometry")

                    var circle: GeometryCircleEntity? = null
                    var polygon: ArrayList<GeoDistanceEntity>? = null
                    if (geoType == "circle") {
                        val center = geoGeometry.getJSONObject("center")
                        val lat = center.optDouble("lat")
                        val lon = center.optDouble("lon")
                        // The radius is the int under the key "circle"; getInt throws when it is
                        // absent, while missing center coordinates become NaN.
                        val radius = geoGeometry.getInt("circle")
                        circle = GeometryCircleEntity(lat, lon, radius)

                    } else if (geoType == "polygon") {
                        val peaks = geoGeometry.getJSONArray("points")
                        val length = peaks.length()
                        val polygonData = arrayListOf<GeoDistanceEntity>()

                        for (i in 0 until length) {
                            val peak = peaks.getJSONObject(i)
                            val idx = peak.optInt("idx")
                            val lat = peak.optDouble("lat")
                            val lon = peak.optDouble("lon")

                            polygonData.add(GeoDistanceEntity(lat, lon, idx))
                        }
                        // 頂点をソート
                        if (polygonData.size > 1) {
                            // GeoEntityComparator sets the vertex order, not the order in which
                            // points are stored.
                            polygonData.sortWith(GeoEntityComparator())
                        }

                        polygon = polygonData
                    }

                    val detectEntity = GeoDetectEntity(
                        geoId = geoID,
                        geoName = geoName,
                        geoType = geoType,
                        geoTags = geoTags,
                        circleGeometry = circle,
                        polygonGeometry = polygon
                    )

                    // The first row for each id wins, and later rows with that id are parsed but
                    // dropped. Rows without an id all get 0 and collapse the same way.
                    if (geoIdList.contains(geoID) == false) {
                        geoDetectData.add(detectEntity)
                    }
                    geoIdList.add(geoID)

                } catch (e: Exception) {
                    // 解析できないデータは読み飛ばす
                }
            }
            geoDetectData.size
            return geoDetectData
        }

        @JvmStatic
        fun isPointInPolygon(location: Location, polygon: ArrayList<GeoDistanceEntity>): GeoContainment {
            // The copy gets the first vertex appended to close the ring, which leaves the caller's
            // list untouched; an empty polygon throws on polygon[0].
            var polies = ArrayList<GeoDistanceEntity>(polygon)
            polies.add(polygon[0])
            polygon.toString()
            polies.toString()

            var wn = 0
            val max = polies.size - 1

            // Each consecutive pair is one edge, with longitude as the scan axis. An edge crossing
            // the point's longitude upward counts +1 when the cross product is positive. A
            // downward crossing counts -1 when it is negative.
            for (i in 0..max-1) {
                val v_i = polies[i]
                val v_j = polies[i + 1]

                if (v_i.longitude <= location.longitude) {
                    if (v_j.longitude > location.longitude) {
                        if ((v_j.latitude - v_i.latitude) * (location.longitude - v_i.longitude) - (location.latitude - v_i.latitude) * (v_j.longitude - v_i.longitude) > 0) {
                            wn++
                        }
                    }
                } else {
                    if (v_j.longitude <= location.longitude) {
                        if ((v_j.latitude - v_i.latitude) * (location.longitude - v_i.longitude) - (location.latitude - v_i.latitude) * (v_j.longitude - v_i.longitude) < 0) {
                            wn--
                        }
                    }
                }
            }

            // Non-zero winding means inside. Example: take the square (0,0),(0,1),(1,1),(1,0) as
            // lat,lon. For point (0.5,0.5), only edge (1,1)->(1,0) counts, with cross product
            // -0.5, so wn is -1 and the result is IN. At (0.5,2) no edge counts, so the result is
            // OUT.
            if (wn != 0) {
                return GeoContainment.IN
            }
            return GeoContainment.OUT
        }
    }
}

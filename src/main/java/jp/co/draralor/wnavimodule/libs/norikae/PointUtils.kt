/*
 * Converts encoded point strings into PointInfo objects. fromNodeString classifies a node by
 * trying three regular expressions in turn and treats anything else as a station. fromPointString
 * wraps it for strings that add coordinates and a flag field after the node.
 */
package jp.co.draralor.wnavimodule.libs.norikae

import java.util.regex.Matcher
import java.util.regex.Pattern

import jp.co.draralor.wnavimodule.libs.comm.LatLon
import jp.co.draralor.wnavimodule.libs.comm.TextUtils
import jp.co.draralor.wnavimodule.libs.comm.PointInfo

/**
 * Bit tested in the flag field of station point strings.
 */
private const val FLAG_PINCH = 0x04
/**
 * The groups are greedy: "S-a-b-c" gives group 1 "a-b" and group 2 "c".
 */
private val SPOT_PATTERN: Pattern = Pattern.compile("S-(.+)-(.+)")
private val BUS_STOP_PATTERN: Pattern = Pattern.compile("[BPH]-(.+)〔(.+)〕")
private val MY_POINT_PATTERN: Pattern = Pattern.compile("[xX]-(.+)@POS(.{9})(.{9})")

/**
 * 地点文字列より PointInfo を生成します。
 */
fun fromNodeString(node: String): PointInfo? {
    if (node.isEmpty()) return null
    val spotMatcher: Matcher = SPOT_PATTERN.matcher(node)
    val busStopMatcher: Matcher = BUS_STOP_PATTERN.matcher(node)
    val myPointMatcher: Matcher = MY_POINT_PATTERN.matcher(node)
    // The order of checks decides the branch when more than one pattern matches. Any non-empty
    // string that matches none becomes a station, so only the empty string and a my-point string
    // with non-numeric coordinates return null.
    if (spotMatcher.matches()) {
        // スポット
        val name: String = TextUtils.removeExtras(spotMatcher.group(2))
        val poiCode: String = spotMatcher.group(1)
        val point: PointInfo = PointInfo(name, 1, LatLon(0, 0), 0)
        point.type = 5
        point.setPoiCode(poiCode)
        return point
    } else if (busStopMatcher.matches()) {
        // バス停
        val path: String = TextUtils.removeExtras(busStopMatcher.group(1))
        val point: PointInfo = PointInfo(path, 1, LatLon(0, 0), 0)
        point.type = 4
        // The bus stop keeps the whole node string as its code, whereas the spot branch uses only
        // group 1.
        point.setPoiCode(node)
        return point
    } else if (myPointMatcher.matches()) {
        // マイポイント
        val path: String = TextUtils.removeExtras(myPointMatcher.group(1))
        val lon: Int = myPointMatcher.group(2).toIntOrNull() ?: return null
        val lat: Int = myPointMatcher.group(3).toIntOrNull() ?: return null
        return PointInfo(path, 1, LatLon(lon, lat), 0)
    } else {
        // 駅
        val station: String
        val lineName: String
        // With a colon present, station and line come from the first two colon-separated parts
        // without removeExtras, and any further parts are ignored.
        if (node.contains(":")) {
            val items = node.split(":")
            station = items[0]
            lineName = items[1]
        } else {
            station = TextUtils.removeExtras(node)
            lineName = ""
        }
        val point = PointInfo(station, 1, LatLon(0, 0), 0)
        point.type = 2
        point.setLineName(lineName)
        return point
    }
}

/**
 * 地点文字列より PointInfo を生成します。
 */
fun fromPointString(node: String): PointInfo? {
    // Expected shape is node,lon,lat, plus a fourth flag field for stations. The node itself ends
    // at its first comma, and too few fields throw.
    val array: List<String> = node.split(",")
    val point = fromNodeString(array[0])
    if (point == null) return null
    val lon: Int = array[1].toIntOrNull() ?: return null
    val lat: Int = array[2].toIntOrNull() ?: return null
    val latLon = LatLon(lon, lat)
    // Only type 4 and type 2 points take these coordinates; other points keep what fromNodeString
    // set.
    if (point.type == 4 || point.type == 2) {
        point.setLatLon(latLon)
    }
    if (point.type == 2) {
        val flag: Int = array[3].toIntOrNull() ?: return null
        // "and" binds tighter than ">", so this is (flag and 4) > 0: flag 6 gives true and flag 3
        // gives false.
        point.setFacilityDetails(flag and FLAG_PINCH > 0)
    }
    return point
}

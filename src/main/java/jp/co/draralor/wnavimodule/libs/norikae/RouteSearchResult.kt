package jp.co.draralor.wnavimodule.libs.norikae

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import jp.co.draralor.wnavimodule.libs.comm.TextUtils

import jp.co.draralor.wnavimodule.libs.comm.PointInfo

class RouteSearchResult(data: String) {
    /**
     * Used only by toString to print searchedDatetime; Locale.ROOT keeps the digits independent of
     * the device locale.
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)

    val resultCode: Int
    val depart: PointInfo
    val arrive: PointInfo
    val searchedDatetime: Calendar
    val searchedDatetimeType: Int
    val plusParams: String
    val points = arrayListOf<PointInfo>()
    val routes = arrayListOf<Route>()
    val isPlusRoute: Boolean
    @get:JvmName("hasWalkOnlyRoute")
    var hasWalkOnlyRoute = false

    init {
        val split = data.split("\n")

        // A non-negative code is also the number of route blocks that follow; the loop below reads
        // exactly that many.
        resultCode = split[0].split(",")[0].toIntOrNull()
            ?: throw InstantiationException("Invalid API response: ${split[0]}")
        if (resultCode < 0) {
            throw Exception("API Error: $resultCode, ${split[2]}")
        }

        // Comma fields: 0 is the departure node, 5 the arrival node, 6 the date as yyyyMMdd, 7 the
        // time as HHmm, and 8 the datetime type.
        val depArr = split[2].split(",")
        // A null result from the node parser is treated as a fatal parse error.
        val departPoint = fromNodeString(depArr[0])
            ?: throw Exception("Parse error - Depart Node: ${depArr[0]}")
        val arrivePoint = fromNodeString(depArr[5])
            ?: throw Exception("Parse error - Arrive Node: ${depArr[5]}")
        val date = depArr[6].toIntOrNull() ?: throw Exception("Parse error - Searched Date: ${depArr[6]}")
        val time = depArr[7].toIntOrNull() ?: throw Exception("Parse error - Searched Time: ${depArr[7]}")
        searchedDatetime = Calendar.getInstance().apply {
            set(date / 10000, (date % 10000) / 100 - 1, date % 100, time / 100, time % 100)
        }
        searchedDatetimeType = depArr[8].toIntOrNull() ?: throw Exception("Parse error - Searched Datetime Type: ${depArr[8]}")

        plusParams = split[5]
        // The flag is handed to every Route built below.
        isPlusRoute = plusParams != ""

        var pointIndex = split[7].split(",")[0].toIntOrNull() ?: throw Exception("Parse error - Point Count: ${split[7]}")
        val tempPointList = arrayListOf<PointInfo>()
        for (i in 8 until 8 + pointIndex) {
            // Lines the point parser rejects are skipped, so points may end up shorter than the
            // declared count.
            tempPointList.add(fromPointString(split[i]) ?: continue)
        }
        for (p in tempPointList) {
            p.setTypeAndName(p.type, TextUtils.removeExtras(p.nameOrg))
            points.add(p)
        }

        // The matching entry from the parsed point list is preferred, so depart shares its cleaned
        // name; the raw node is used only when no point with that name and an empty line name
        // exists.
        depart = points.findPoint(departPoint.nameOrg) ?: departPoint
        arrive = points.findPoint(arrivePoint.nameOrg) ?: arrivePoint

        pointIndex += 1 + 8
        for (i in 0 until resultCode) {
            var endIndex = pointIndex
            var temp = split[endIndex]
            // Scans forward to the blank line that closes this route; a block without one runs
            // past the end of split and throws.
            while (temp.isNotEmpty()) {
                temp = split[++endIndex]
            }
            routes.add(Route(split.subList(pointIndex, endIndex).toTypedArray(), isPlusRoute))
            // Each route block ends with a blank line; continue after it
            pointIndex = endIndex + 1
        }

        if (routes.size != resultCode) {
            throw Exception("Parse error - Route Count doesn't match: Result Code=$resultCode, Routes=${routes.size}")
        }
    }

    /**
     * First collects every point whose nameOrg equals name, then returns the first with an empty
     * lineName (default) or an exact lineName match; null if none.
     */
    private fun ArrayList<PointInfo>.findPoint(name: String, line: String = ""): PointInfo? {
        val temp = arrayListOf<PointInfo>()
        this.forEach {
            if (it.nameOrg == name) {
                temp.add(it)
            }
        }
        temp.forEach {
            if ((line.isEmpty() && it.lineName == "") ||
                (line.isNotEmpty() && it.lineName == line)) {
                return it
            }
        }
        return null
    }

    /**
     * Each list's trailing newline is removed so its block sits directly above the next margin
     * line.
     */
    override fun toString(): String {
        var pointStr = StringBuilder()
        for ((index, p) in points.withIndex()) {
            pointStr.append("    Point $index: ${p.toPreferenceString()}\n")
        }
        if (pointStr.isNotEmpty()) {
            pointStr.deleteCharAt(pointStr.lastIndexOf("\n"))
        }
        var routeStr = StringBuilder()
        for ((index, r) in routes.withIndex()) {
            routeStr.append("    Route $index:")
            for (p in r.paths) {
                routeStr.append(" ${p.departName} -> ${p.arriveName}")
            }
            routeStr.append("\n")
        }
        if (routeStr.isNotEmpty()) {
            routeStr.deleteCharAt(routeStr.lastIndexOf("\n"))
        }

        return """
            |{
            |    Result Code: $resultCode
            |    Depart: ${depart.toPreferenceString()}
            |    Arrive: ${arrive.toPreferenceString()}
            |    Searched Datetime: ${DATE_FORMAT.format(searchedDatetime.time)}
            |    Searched Datetime Type: $searchedDatetimeType
            |    Is Plus Route: $isPlusRoute
            |    Plus Params: $plusParams
            |    Points: ${points.size}
            |$pointStr
            |    Routes: ${routes.size}
            |$routeStr
            |}
            """.trimMargin()
    }
}

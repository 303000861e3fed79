package unnamed

import java.io.BufferedReader

/**
 * Up to two points (latitude and longitude in milliseconds of arc) with a label; firstFlag and
 * secondFlag tell whether each point is set and count how many are (SessionState.bounds).
 */
class Bounds {
    @JvmField var label: String = ""
    @JvmField var count: Int = 0
    @JvmField var firstFlag: Int = 0
    @JvmField var secondFlag: Int = 0
    @JvmField var latitudes: ArrayList<Int> = ArrayList()
    @JvmField var longitudes: ArrayList<Int> = ArrayList()

    /**
     * The label line, then one "latitude,longitude" line per point; as for
     * SessionState.setBoundsFromLists, a point is kept only when both values are positive and the
     * second only after the first.
     */
    fun parse(reader: BufferedReader) {
        label = reader.readLine() ?: ""
        for (flag in 0..1) {
            val parts = (reader.readLine() ?: return).split(",")
            val lat = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return
            val lng = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: return
            if (lat <= 0 || lng <= 0) return
            if (flag == 0) firstFlag = 1 else secondFlag = 1
            count++
            latitudes.add(lat)
            longitudes.add(lng)
        }
    }
}

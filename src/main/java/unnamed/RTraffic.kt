package unnamed

/**
 * One registered rail-traffic notification ("RTraffics" entry of the rtraffic_get reply) with
 * the rails ("RRails" entries of the same TrafficId) attached to it.
 */
class RTraffic {
    @JvmField
    var trafficId: Int = 0

    @JvmField
    val rails: ArrayList<RailInfo> = ArrayList()

    fun getRail(index: Int): RailInfo = rails[index]
}

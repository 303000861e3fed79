package unnamed

/** One "RRails" entry of the rtraffic_get reply: a rail section of a traffic notification. */
class RailInfo {
    @JvmField
    var railId: Int = 0

    @JvmField
    var trafficId: Int = 0

    @JvmField
    var userId: Int = 0

    @JvmField
    var rail: String = ""

    @JvmField
    var fromStation: String = ""

    @JvmField
    var toStation: String = ""

    @JvmField
    var fromTime: String = ""

    @JvmField
    var toTime: String = ""

    fun set(
        railId: Int,
        trafficId: Int,
        userId: Int,
        rail: String,
        fromStation: String,
        toStation: String,
        fromTime: String,
        toTime: String
    ) {
        this.railId = railId
        this.trafficId = trafficId
        this.userId = userId
        this.rail = rail
        this.fromStation = fromStation
        this.toStation = toStation
        this.fromTime = fromTime
        this.toTime = toTime
    }
}

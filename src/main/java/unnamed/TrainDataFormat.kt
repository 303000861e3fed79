package unnamed

/**
 * Text forms of the on-train BLE record's values for the poller's table (TrainPollingState).
 */
object TrainDataFormat {
    /** A record byte as its unsigned decimal value (0x9C -> "156"). */
    @JvmStatic
    fun format(value: Byte): String = (value.toInt() and 0xff).toString()

    /**
     * The name of a station code. The beacon's station code table is not in the app, so every
     * code reads as "-" (the poller takes the names it shows from the remote config's stops).
     */
    @JvmStatic
    fun stationName(code: String): String = "-"

    /** The station number for a station name; as with stationName, "-" for every name. */
    @JvmStatic
    fun stationNumber(name: String): String = "-"
}

package jp.co.evvetro.ppsdk.beacon

/**
 * Beacon event. [value] is the event name stored with the beacon tag notices and sent in the logs.
 */
enum class PPBeaconEvent(val value: String) {
    AT("at"), LEFT("left"), VISIT("visit"), NONE("none")
}

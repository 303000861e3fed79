package jp.co.evvetro.ppsdk.geo

/**
 * Geo Trigger event. [value] is the event name stored with the geo tag notices and sent in the logs.
 */
enum class PPGEOEvent(val value: String) {
    AT("at"), LEFT("left"), INSIDE("inside"), NONE("none")
}

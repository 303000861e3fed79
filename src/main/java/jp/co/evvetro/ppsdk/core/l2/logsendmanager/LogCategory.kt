package jp.co.evvetro.ppsdk.core.l2.logsendmanager

/**
 * Log types kept in the log DB and the category key each is sent under.
 */
enum class LogCategory(val logType: String, val key: String) {
    USER("user", "user"),
    GEO("geo", "geo"),
    BEACON("beacon", "beacon"),
    BEACON_TAG("beacon_tag", "beacon_tag"),
    NOTICE("notice", "notice"),
    WIFI("wifi", "wifi"),
    DEBUG("debug", "debug")
}

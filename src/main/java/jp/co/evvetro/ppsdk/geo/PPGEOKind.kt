package jp.co.evvetro.ppsdk.geo

/**
 * Geo fence shape. [value] is the geometry type of the geo resource.
 */
enum class PPGEOKind(val value: String) {
    CIRCLE("circle"), POLYGON("polygon"), UNKNOWN("unknown")
}

package jp.co.evvetro.ppsdk.geo.geodetect

/**
 * Where the device stands against a geo fence, and the fence's registration events. [value] is the
 * state text kept in the geo state DB.
 */
enum class GeoContainment(val value: String) {
    IN("in"), OUT("out"), INSIDE("inside"), UNKNOWN("unknown"), REGISTER("register"), REMOVE("remove")
}

/*
 * Holds one activity record: an ID defaulting to -1, a nullable flag per movement kind, a
 * detection time and a creation string.
 */
package jp.co.evvetro.ppsdk.core.interfaces

class PP3CActivityDataDBEntity {
    var id: Long = -1
    var walking: Boolean? = null
    var running: Boolean? = null
    var onBicycle: Boolean? = null
    var inVehicle: Boolean? = null
    var still: Boolean? = null
    var unknown: Boolean? = null
    var detectedTime: Long? = null
    var created: String? = null
}

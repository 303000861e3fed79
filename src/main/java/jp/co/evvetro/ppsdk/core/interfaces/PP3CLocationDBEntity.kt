/*
 * Mutable record of one location sample that may also carry Wi-Fi connection details, the bp
 * statistics and doze flags; each nullable field stays null when its part is absent.
 */
package jp.co.evvetro.ppsdk.core.interfaces

class PP3CLocationDBEntity {
    /**
     * Starts at -1 rather than 0 until an id is assigned.
     */
    var id = -1L

    var locationTime = 0L

    var source = "location"

    var lat = 0.0
    var lon = 0.0
    var alt = 0.0
    var spd = 0.0f
    var horAc = 0F
    /**
     * Nullable, unlike horAc, which defaults to 0.
     */
    var altAc: Float? = null
    var spdAc: Float? = null
    var course = 0.0f
    var courseAc: Float? = null
    var mock = false
    var coarse = true
    var fine = true

    var ssid: String? = null
    var bssid: String? = null
    var level: Int? = null
    var frequency: Int? = null
    var supplicantState: String? = null
    var wifiTime: Long? = null

    var bpTime: Long? = null
    var bpVar: Double? = null
    var bpMax: Int? = null
    var bpMin: Int? = null
    var bpAve: Int? = null
    var bpCnt: Int? = null

    var lightDoze: Boolean? = null
    var deepDoze: Boolean? = null
    var created: String? = null
}

package jp.co.evvetro.ppsdk.beacon.scan.beacondetect

/**
 * A beacon's entry or exit; [value] is the state text kept in the beacon state DB.
 */
enum class BeaconStateChange(val value: String) {
    IN("in"), OUT("out")
}

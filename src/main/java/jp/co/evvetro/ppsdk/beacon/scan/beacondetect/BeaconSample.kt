package jp.co.evvetro.ppsdk.beacon.scan.beacondetect

/**
 * The RSSI readings of one beacon taken since [time].
 */
class BeaconSample {
    var time = 0L
    val rssis = ArrayList<Int>()
}

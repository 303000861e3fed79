package jp.co.evvetro.ppsdk.beacon.scan.beacondetect

import java.util.TimerTask

/**
 * A timer tick handed to [onTick].
 */
class ResultTimerTask(private val onTick: (TimerTask) -> Unit) : TimerTask() {
    override fun run() = onTick(this)
}

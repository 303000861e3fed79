package jp.co.evvetro.ppsdk.core.interfaces

import jp.co.evvetro.ppsdk.core.PPCheckInResult

import jp.co.evvetro.ppsdk.core.interfaces.PP3CCheckInAvailableResult

/**
 * Implemented by GeoCheckIn.
 */
interface PP3CCheckInIF {
    fun isCheckInAvailable(): PP3CCheckInAvailableResult
    suspend fun checkIn(param: HashMap<String, String>?): Pair<PP3CCheckInAvailableResult, PPCheckInResult>
    fun cancelCheckIn()
}

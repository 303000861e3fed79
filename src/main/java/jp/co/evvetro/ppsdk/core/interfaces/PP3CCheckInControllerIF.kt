package jp.co.evvetro.ppsdk.core.interfaces

import jp.co.evvetro.ppsdk.core.PPCheckInResult
import android.app.Activity
import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.interfaces.PP3CCheckInIF

/**
 * Implemented by CheckInController.
 */
interface PP3CCheckInControllerIF {
    fun addCheckInCallback(name: String, callback: PP3CCheckInIF)
    fun updateState(thread: HandlerThread)
    fun updateLocationAndCheckIn(activity: Activity, params: HashMap<String, String>?, function: Function3<String, String?, PPCheckInResult?, Unit>)
}

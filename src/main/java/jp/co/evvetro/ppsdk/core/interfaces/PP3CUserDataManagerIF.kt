package jp.co.evvetro.ppsdk.core.interfaces

import android.os.HandlerThread

/**
 * Has the same segment calls as the accessor, plus updateState, which takes the SDK HandlerThread.
 */
interface PP3CUserDataManagerIF {
    var deviceToken: String?
    var pushMemberId: String?
    var logLinkId: String?
    fun setUserSegment(key: String, value: String?)
    fun getUserSegmentAll(): HashMap<String, String>
    fun getUserSegment(key: String): String?
    fun clearUserSegmentAll()

    fun updateState(sdkThread: HandlerThread)
}

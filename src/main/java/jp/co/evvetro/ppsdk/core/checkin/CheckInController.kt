/*
 * Lets only one check-in run at a time. updateLocationAndCheckIn sets busy under lock and starts
 * CheckInTimeoutCoroutine on Dispatchers.Default; a request that arrives while busy is answered at
 * once on the main dispatcher with code 1041. sendResult posts results on the main dispatcher, and
 * a call with barrierUsed set latches resultSent so that nothing is posted after it. parseTimeout
 * limits the timeout parameter, and awaitSdkReady suspends while the SDK state is LOADING.
 * Callbacks registered by name are kept in a companion map that every instance shares.
 */
package jp.co.evvetro.ppsdk.core.checkin

import android.app.Activity
import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.PPCheckInResult
import jp.co.evvetro.ppsdk.core.interfaces.PP3CCheckInControllerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CCheckInIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.control.SdkContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CheckInController(
    val sdk: SdkContext
) : PP3CCheckInControllerIF {
    /**
     * Guards both busy and resultSent, so each check-and-set on them happens as one step.
     */
    val lock = Any()
    @Volatile
    var busy = false
    /**
     * Once true, every later sendResult call posts nothing.
     */
    var resultSent = false

    companion object {
        /**
         * Registering a name that is already present replaces its earlier callback.
         */
        val callbacks: HashMap<String, PP3CCheckInIF> = HashMap()
    }

    override fun addCheckInCallback(name: String, callback: PP3CCheckInIF) {
        callbacks[name] = callback
    }

    override fun updateState(thread: HandlerThread) {}

    override fun updateLocationAndCheckIn(
        activity: Activity,
        params: HashMap<String, String>?,
        function: Function3<String, String?, PPCheckInResult?, Unit>
    ) {
        Thread.currentThread()

        // Checking and setting busy inside one synchronized block keeps two concurrent callers
        // from both seeing false and both starting a check-in.
        synchronized(lock) {
            if (busy) {
                CoroutineScope(Dispatchers.Main).launch { ResultCallbackCoroutine(function, "1041", "現在チェックイン処理中", null).run() }
                return
            }

            busy = true
        }

        CoroutineScope(Dispatchers.Default).launch { CheckInTimeoutCoroutine(params, this@CheckInController, function).run() }
    }

    // Timeout in seconds from params; 9 when missing, invalid or outside 1..3600
    fun parseTimeout(params: HashMap<String, String>?): Int {
        return try {
            val raw = (params?.get("timeout") ?: return 9).toInt()
            // For example "0" or "3601" gives 9 and "3600" gives 3600, while "abc" throws
            // NumberFormatException and is caught below.
            if (raw < 1 || raw >= 3601) {
                9
            } else {
                raw
            }
        } catch (_: Exception) {
            9
        }
    }

    fun sendResult(
        errorCode: String,
        errorMessage: String?,
        result: PPCheckInResult?,
        callback: Function3<String, String?, PPCheckInResult?, Unit>,
        barrierUsed: Boolean
    ) {
        synchronized(lock) {
            if (!resultSent) {
                // A call with barrierUsed false still delivers its result but leaves the gate
                // open, so a later call can still deliver.
                if (barrierUsed) {
                    resultSent = true
                }

                CoroutineScope(Dispatchers.Main).launch { ResultCallbackCoroutine(callback, errorCode, errorMessage, result).run() }
            }
            Unit
        }
    }

    // Polls every 100 ms until the SDK state leaves LOADING
    suspend fun awaitSdkReady(): PP3CPPSdkState {
        Thread.currentThread()

        var state = sdk.ppsdkStateAccessor.getPPSdkState()

        while (state == PP3CPPSdkState.LOADING) {
            delay(100L)

            state = sdk.ppsdkStateAccessor.getPPSdkState()
            state.toString()
        }

        // This pause runs even when the state was never LOADING, so every call takes at least 100
        // ms.
        delay(100L)
        state.toString()

        return state
    }
}

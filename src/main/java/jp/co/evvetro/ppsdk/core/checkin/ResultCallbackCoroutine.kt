/*
 * Delivers one check-in outcome by invoking the stored callback with the code, message and result
 * captured at construction whenever run is called.
 */
package jp.co.evvetro.ppsdk.core.checkin

import jp.co.evvetro.ppsdk.core.PPCheckInResult

 internal class ResultCallbackCoroutine(
    private val callback: (String, String?, PPCheckInResult?) -> Unit,
    private val code: String,
    private val message: String?,
    private val result: PPCheckInResult?
) {
     fun run() {
        val threadId = Thread.currentThread().toString()

        callback(code, message, result)
    }
}

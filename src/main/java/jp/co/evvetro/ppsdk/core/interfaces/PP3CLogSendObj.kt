package jp.co.evvetro.ppsdk.core.interfaces

/**
 * Pairs a request body with a callback that takes the HTTP status and body and returns nothing.
 */
class PP3CLogSendObj(paramBody: String, val callback: ((String?, String?) -> Unit)) {
    val requestBody = paramBody
}

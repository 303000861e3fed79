package jp.co.evvetro.ppsdk.core.interfaces

/**
 * Pairs a request body with a callback that takes two strings and returns nothing.
 */
class PP3CLogSendObj(val requestBody: String, val callback: ((String, String) -> Unit))

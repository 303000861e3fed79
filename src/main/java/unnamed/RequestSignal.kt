/*
 * Pairs a request number with its Awaitable signal. Equality compares both.
 */
package unnamed

data class RequestSignal(val requestNo:Int,val signal: Awaitable) {
}

/*
 * Keeps the resume result, sets label's sign bit to mark resumption, and re-enters drainChannel.
 */
package unnamed

class SuspendCallContinuation3(val owner: ChannelDrainer) {

  var label = 0

  var spilledInt = 0

  var result: Any? = null

  suspend fun invokeSuspend(
   result: Any?
  ): Any? {
    this.result = result
    // flags the call as a resumption
    label = label or Int.MIN_VALUE
    return owner.drainChannel()
  }
}

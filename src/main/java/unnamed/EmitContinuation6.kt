package unnamed

class EmitContinuation6(val collector: ValueCollector) {

  var label = 0

  var result: Any? = null

  suspend fun invokeSuspend(
   result: Any?
  ): Any? {
    this.result = result
    // flags the call as a resumption
    label = label or Int.MIN_VALUE
    // Re-enters emit after storing the value it resumed with.
    return collector.emit(null)
  }
}

/*
 * Holds a suspend function that locks a JobMutex through AppHelper.lockWithoutOwner.
 */
package unnamed

class MutexLockFunction {
  companion object {
    val lockWithoutOwnerFn: suspend (JobMutex) -> Unit = { mutex ->
      AppHelper.lockWithoutOwner(mutex)
    }
  }
}

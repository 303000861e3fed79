package unnamed

/**
 * Installed by PFXThreadUtil in place of the default uncaught-exception handler. It keeps the
 * handler that was the default when it was made and passes every exception on to it.
 */
class DefaultExceptionHandler : Thread.UncaughtExceptionHandler {
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        previous?.uncaughtException(thread, throwable)
    }
}

package unnamed

/*
 * Library copy moved unchanged out of TransactionKt.kt, left out of the build: androidx.room's
 * DBUtil/RoomDatabase transaction helpers (performSuspending, performBlocking, the "Cannot access
 * database on a different coroutine context" check). Room is on the class path whole and no app
 * code calls these functions.
 */

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

internal suspend fun contextFor(host: ControllerHost): CoroutineContext {
    if (host.isInTransaction()) {
        // Inside a transaction, the host scope's context is used only when the current context
        // lacks the default element.
        if (coroutineContext.get(ElementHolder.defaultElement) == null) {
            return host.coroutineScope.coroutineContext
        }
        ThemeErrorLogger.throwClassCast()
    }
    return host.coroutineScope.coroutineContext
}

internal fun runInTransaction(
    host: ControllerHost,
    primaryFlag: Boolean,
    secondaryFlag: Boolean,
    function: (Continuation<Any?>) -> Any?,
): Any? {
    host.ensureOpen()
    // Refuses access while a transaction is referenced but the host reports not open.
    if (host.isInTransaction() && !host.isOpen() && host.transactionRef.get() != null) {
        MultiHandler.throwIllegalState("Cannot access database on a different coroutine context inherited from a suspending transaction.")
    }
    return RouteFormatter.runTransaction(TransactionCall(host, null, function, primaryFlag, secondaryFlag))
}

internal suspend fun runTransactionCoroutine(
    host: ControllerHost,
    flag: Boolean,
    formatter: ByteFormatter,
): Any? {
    // Launches in the host context unless a suspending transaction is open and supported.
    return if (!host.isInTransaction() || !host.supportsSuspending() || !host.isOpen()) {
        val context = contextFor(host)
        CoroutineLauncher.runIn(context, FetchInfoCoroutine(host, null, formatter, flag))
    } else host.runSuspending(flag, ExecuteBlockLambda(host, null, formatter, flag))
}

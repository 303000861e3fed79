/*
 * Builds a suspend block that collects source.changes through ScopedCollector, and each run starts
 * with an empty previous-value reference.
 */
package unnamed

import kotlin.jvm.internal.Ref

fun collectLambda(
    source: ChangeTracker,
    collector: Collector
): suspend ScopeContextProvider.() -> Unit = {
    var previousArray: Ref.ObjectRef<Any?> = Ref.ObjectRef<Any?>()
    source.changes.collect(ScopedCollector(previousArray, this, source, collector))
}

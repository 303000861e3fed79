/*
 * Runs each step in order, passing the step's zero-based index to emit or applyDeviceSpec; Paused
 * steps do nothing but still count.
 */
package unnamed

suspend fun processBatch(
    items: Array<BatchStep>,
    invalidation: InvalidationHolder,
    scope: ScopeHolder
) {
    var index = 0
    items.forEach { item ->
        index++
        when (item) {
            BatchStep.Paused -> Unit
            BatchStep.Emit -> invalidation.emit(scope, index - 1)
            BatchStep.DeviceSpec -> invalidation.applyDeviceSpec(scope, index - 1)
        }
    }
}

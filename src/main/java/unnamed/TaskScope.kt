package unnamed

import kotlinx.coroutines.CoroutineScope

/** The coroutine scope the app's suspend tasks run in (kotlinx.coroutines' CoroutineScope). */
typealias TaskScope = CoroutineScope

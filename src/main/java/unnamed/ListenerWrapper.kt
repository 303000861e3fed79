package unnamed

import java.util.concurrent.ScheduledExecutorService

/**
 * リスナーと、その通知に使うエグゼキューターの組
 */
data class ListenerWrapper(
    val listener: ListenerCallback,
    val executor: ScheduledExecutorService,
)

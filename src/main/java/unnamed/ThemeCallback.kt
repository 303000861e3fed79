package unnamed

import kotlin.coroutines.Continuation

/** Coroutine body of the daily theme check started by BaseTabActivity: runs it for the fetcher. */
class ThemeCallback(@JvmField val fetcher: Repository, completion: Continuation<Any?>?) : suspend (TaskScope) -> Unit {
    override suspend fun invoke(scope: TaskScope) {
        scope.runThemeDailyCheck(fetcher)
    }
}

package unnamed

import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.Continuation

/**
 * Coroutine body of the monthly theme check started by BaseTabActivity (fetcher.fetchType is
 * monthlyType): runs the theme check and records this month's key (year followed by the
 * zero-based month, as BaseTabActivity compares it) under PF_THEME_MONTHLY_COUNT.
 */
class ThemeCallbackWithFlag(@JvmField val fetcher: Repository, completion: Continuation<Any?>?, @JvmField val flag: Int) : suspend (TaskScope) -> Unit {
    override suspend fun invoke(scope: TaskScope) {
        scope.runThemeDailyCheck(fetcher)
        val now = Calendar.getInstance()
        AppSettings.saveString("PF_THEME_MONTHLY_COUNT", String.format(Locale.getDefault(), "%d%d", now.get(Calendar.YEAR), now.get(Calendar.MONTH)))
    }
}

package unnamed

import android.content.Context

/**
 * Host of the theme (kisekae) checks that BaseTabActivity starts on resume: the daily check of
 * the applied theme ([runThemeDailyCheck]) and the monthly one. It holds the screen whose context
 * shows the restart dialog, the check's stage, and which check runs ([fetchType]).
 */
class ThemeFetcher(@JvmField val context: Context) {
    @JvmField
    var stage: Int = 0

    @JvmField
    val dailyType: Int = 0

    @JvmField
    val monthlyType: Int = 1

    @JvmField
    var fetchType: Int = dailyType
}

/** The daily check's host is the theme fetcher. */
typealias DailyCheckHost = ThemeFetcher

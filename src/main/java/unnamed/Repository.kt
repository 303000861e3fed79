package unnamed

import android.app.Dialog
import android.content.Context
import kotlinx.coroutines.Job

/**
 * The theme (kisekae) repository a screen creates for its theme work (`Repository(activity)`): it
 * holds the screen whose context shows the theme dialogs and starts the restart screen, the job of
 * the running theme coroutine, the loading dialog of a download, the retry count and the mode the
 * caller set (0 applies a theme link, 2 looks up a dress-up id, [MODE_MONTHLY] is BaseTabActivity's
 * monthly theme check). BaseTabActivity's daily theme check runs [runThemeDailyCheck] with it.
 */
class Repository(@JvmField val context: Context) {
    /** Stage of the daily theme check. */
    @JvmField
    var stage: Int = 0

    @JvmField
    var mode: Int = 0

    @JvmField
    var job: Job? = null

    @JvmField
    var attempts: Int = 0

    /** The loading dialog shown while a theme downloads. */
    @JvmField
    var dialog: Dialog? = null

    companion object {
        const val MODE_MONTHLY = 3
    }
}

/** The daily theme check's host is the theme repository. */
typealias DailyCheckHost = Repository

package unnamed

import android.app.Dialog
import android.content.Context
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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

    /**
     * Loads the theme list ([isPrimary]: the main list into RecommendParser.itemList with the
     * categories; otherwise the list of [category] into RecommendParser.categoryList) on the IO
     * dispatcher, then hands [callback] true when every step finished, false otherwise, on the
     * main thread. The running load is kept in [job].
     */
    fun fetchThemes(callback: (Any?) -> Any?, isPrimary: Boolean, category: String) {
        job = CoroutineScope(Dispatchers.IO).launch {
            val done = Ref.BooleanRef()
            try {
                CategoryFetchJob(this@Repository, category, isPrimary, done).execute()
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
            withContext(Dispatchers.Main) { callback.invoke(done.element) }
        }
    }

    companion object {
        const val MODE_MONTHLY = 3
    }
}

/** The daily theme check's host is the theme repository. */
typealias DailyCheckHost = Repository

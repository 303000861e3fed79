package unnamed

import jp.co.draralor.nrkj.config.SettingActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The launch block of the settings' "register my point" dialog (DialogChoiceListener kind 0): like
 * the other menu's my-point dialog it searches the stations around the current place
 * (NodeSearchWorker, FROM_HERE); the worker lists them and the one picked becomes PF_MYPOINT.
 * The completion handed to the constructor is not used; launch supplies the continuation.
 */
class SettingsApplyTask(
    @JvmField val fragment: SettingsFragment,
    completion: Continuation<Any?>?
) : Function2<Any?, Continuation<Unit>, Any?> {
    override fun invoke(scope: Any?, continuation: Continuation<Unit>): Any? =
        suspend { searchAround() }.startCoroutineUninterceptedOrReturn(continuation)

    private suspend fun searchAround() {
        val url = CommonUtils.concat3(AppSettings.buildSearchUrl(true, true), SettingActivity.getQueryParams(), "&c=90&sort=0")
        // The worker shows its list on the screen, so it is started from the main thread.
        withContext(Dispatchers.Main) {
            val context = fragment.context ?: return@withContext
            NodeSearchWorker(context, null).load(CallSite.FROM_HERE, url, -1)
        }
    }
}

/*
 * Supplies a debug activity's dependencies on demand: either a list adapter built from the account
 * store, or the process-wide AccountService.
 */
package unnamed

import jp.co.draralor.jid.ui.DebugActivity
import kotlin.jvm.internal.Lambda

class DebugActivityProvider (val activity: DebugActivity, val variant: Byte) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        // Variant 0 builds a fresh adapter. Any other value returns the shared AccountService.
        when (variant.toInt()) {
            // Reads the account and the list from the activity's headerLazy value, which must be
            // an AccountService or the cast throws.
            0 -> return DebugItemAdapter((activity.headerLazy.value as AccountService).accountStore.account, (activity.headerLazy.value as AccountService).accountStore.list, activity)

            else -> {
                val application = activity.application
                // Creates the shared instance on first use from the application and a range of the
                // account and app versions, and stores it so later calls reuse it.
                var holder = AccountService.instance
                if (holder == null) {
                    holder = AccountService(application, AreaRange(AccountService.accountVersion, AccountService.appVersion))
                    AccountService.instance = holder
                }
                return holder
            }

        }
    }
}

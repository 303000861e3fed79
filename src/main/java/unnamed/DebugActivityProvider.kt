package unnamed

import jp.co.draralor.jid.ui.DebugActivity
import kotlin.jvm.internal.Lambda

class DebugActivityProvider (val activity: DebugActivity, val variant: Byte) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        // Variant 0 builds a fresh adapter. Any other value returns the shared AppStateHolder.
        when (variant.toInt()) {
            0 -> return DebugItemAdapter(activity.headerLazy.value.accountStore.account, activity.headerLazy.value.accountStore.list, activity)

            else -> {
                val application = activity.application
                var holder = AppStateHolder.instance
                // Created on the first call and stored, so later calls return the same holder.
                if (holder == null) {
                    holder = AppStateHolder(application, ValuePair(AppStateHolder.primaryValue, AppStateHolder.secondaryValue))
                    AppStateHolder.instance = holder
                }
                return holder
            }

        }
    }
}

// Kinds/members of BackgroundTask that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import android.app.AlertDialog
import android.net.Uri
import android.os.Handler
import androidx.preference.Preference
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Timer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity
import jp.co.draralor.nrkj.game.noutrain.PlayActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity
import jp.co.draralor.nrkj.shared.DebugLog
import jp.elvilio.adlib.cAdLayout
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import java.util.Locale

/**
 * Kinds 5, 6, 11, 12, 18, 21, 22, 23, 24 and 26 of BackgroundTask, moved here unchanged.
 */
class BackgroundTaskUnreached(
    val first: Any?, val second: Any?, val kind: Byte
) : Runnable {

    override fun run() {
        when (this.kind.toInt()) {
            5 -> {
                val registry = this.first as StateRegistry
                val targetState = this.second as ObservedState
                // Listeners are notified while holding registry.lock, so another thread touching
                // the registry waits until every listener has returned. Each gets false.
                synchronized(registry.lock) {
                    for (listener in registry.listeners as ArrayList<StateListener>) {
                        listener.onStateChanged(targetState, false)
                    }
                }
            }

            6 -> (this.first as EventTarget).deliver(this.second as EventPayload)
            11 -> {
                val alertHolder = this.first as AlertHolder
                val handler = this.second as Handler
                try {
                    // Waits 500 ms before posting the alert update.
                    Thread.sleep(500)
                } catch (e: Exception) {
                    DebugLog.log("updateAlertMessage\u3000sleep err $e")
                }
                handler.post(MainThreadTask(14.toByte(), alertHolder))
            }

            12 -> {
                val bridge = this.first as ActivityBridge
                val codedValue = this.second as CodedValue
                val code = codedValue.code
                bridge.handleUri(codedValue.value as Uri, code)
            }

            18 -> {
                val queryOutcome = this.first as QueryOutcome
                ((this.second as AtomicReference<*>).get() as OutcomeConsumer).accept(OutcomeEvent(queryOutcome))
            }

            21 -> {
                val firstRef = this.first as Ref.ObjectRef<*>
                val secondRef = this.second as Ref.ObjectRef<*>
                // Both scopes are cancelled with a null cause.
                ScopeUtils.cancel(firstRef.element as JobScope, null)
                ScopeUtils.cancel(secondRef.element as JobScope, null)
            }

            22 -> {
                val blockingTask = this.first as BlockingTask
                val countDownLatch = this.second as CountDownLatch
                // The latch is counted down even if the task throws, so a waiter never blocks
                // forever.
                try {
                    blockingTask.run()
                } finally {
                    countDownLatch.countDown()
                }
            }

            23 -> ((this.first as CallbackHolder).target as MessageSink).send(this.second as OutboundMessage, 3)
            24 -> {
                val runnable = this.first as Runnable
                val completionSignal = this.second as CompletionSignal
                // The signal fires even if the runnable throws.
                try {
                    runnable.run()
                } finally {
                    completionSignal.signal()
                }
            }

            26 -> {
                val contractList = this.first as ContractList
                val fragment = this.second as ContractFragment
                val count = contractList.count
                // A negative count means the fetch failed, zero means there are no contracts,
                // otherwise a picker is shown.
                if (count < 0) {
                    AlertDialog.Builder(fragment.requireContext()).setMessage(R.string.error_failed_to_get_list).show()
                } else if (count == 0) {
                    AlertDialog.Builder(fragment.requireContext()).setMessage(R.string.unapplied_premium_services_details).show()
                } else {
                    val items = contractList.items
                    val size = items.size
                    val strArr: Array<String?> = arrayOfNulls(size)
                    var i = 0
                    // Labels keep item order, so a clicked index matches the same index in items.
                    while (i < size) {
                        val item = items.get(i) as ContractItem
                        strArr[i] = Analytics.formatLabel(item.value, true)
                        i++
                    }
                    val builder = AlertDialog.Builder(fragment.requireContext())
                    builder.setTitle(R.string.sans_ad0_contract_delete_select_dtm)
                    builder.setItems(strArr as Array<CharSequence?>, DialogClickHandler(contractList, fragment, 18.toByte()))
                    builder.setNegativeButton(R.string.d_cancel, DialogCancelListener2(27.toByte()))
                    builder.show()
                }
            }

        }
    }
}

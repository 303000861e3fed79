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
 * Runs one of many actions chosen by kind; first and second are cast per branch, so each kind
 * needs the argument types its branch expects.
 */
class BackgroundTask(
    val first: Any?, val second: Any?, val kind: Byte
) : Runnable {

    override fun run() {
        var str: String? = null
        when (this.kind.toInt()) {
            0 -> {
                val activityHolder2 = this.first as ActivityHolder2
                val userGender = this.second as String
                val personalInputActivity = activityHolder2.activity
                // Only "m" and "f" change the spinner and the user property; any other value
                // leaves both untouched.
                if (userGender == "m") {
                    personalInputActivity.genderSpinner.setSelection(1)
                    MetadataHelper.setUserProperty2("user_gender", "male")
                } else if (userGender == "f") {
                    personalInputActivity.genderSpinner.setSelection(2)
                    MetadataHelper.setUserProperty2("user_gender", "female")
                }
            }

            // Must run off the handler's thread: otherwise the posted steps would only run after
            // all three sleeps and appear at once.
            1 -> {
                val playActivity = this.first as PlayActivity
                val handler = this.second as Handler

                // Post the countdown steps one second apart, then start the game timers.
                handler.post(PlayUiStep(playActivity, 0.toByte()))

                try {
                    // An interrupted sleep is logged and the next step is posted without waiting.
                    Thread.sleep(1000)
                } catch (e: Exception) { DebugLog.error(e.toString()) }

                handler.post(PlayUiStep(playActivity, 1.toByte()))

                try {
                    Thread.sleep(1000)
                } catch (e: Exception) { DebugLog.error(e.toString()) }

                handler.post(PlayUiStep(playActivity, 2.toByte()))

                try {
                    Thread.sleep(1000)
                } catch (e: Exception) { DebugLog.error(e.toString()) }

                handler.post(PlayUiStep(playActivity, 3.toByte()))

                playActivity.tickTimer = Timer()
                // Period 1 ms starting immediately; the blink timer below first fires after 5000
                // ms, then every 1000 ms.
                playActivity.tickTimer.schedule(PlayTimerTask(playActivity, 1.toByte()), 0, 1)

                playActivity.running = true
                playActivity.blinkTimer = Timer()
                playActivity.blinkTimer.schedule(PlayTimerTask(playActivity, 0.toByte()), 5000, 1000)
            }

            2 -> {
                val billingHolder = this.first as MultiRoleHolder2
                val outcome = this.second as com.android.billingclient.api.BillingResult
                val playBillingWebviewActivity =
                    (billingHolder.router as BillingRouter).delegate as PlayBillingWebviewActivity
                // Message is error text, prefix, ':' and the code; code 7 ends in ":7". %d follows
                // the default locale's digits.
                playBillingWebviewActivity.showSimpleDialog(
                    String.format(
                        Locale.getDefault(),
                        "%s%s:%d",
                        playBillingWebviewActivity.getString(R.string.price_bill_info_error),
                        playBillingWebviewActivity.getString(R.string.price_bill_info_common_error_prefix),
                        outcome.responseCode)
                )
            }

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
            9 -> {
                val routeSearchResultActivity = this.first as RouteSearchResultActivity
                val handler = this.second as Handler
                try {
                    // Polls every 1 ms with no timeout until the loader state is 0, so this must
                    // not run on the main thread. The banner update is posted even if the wait is
                    // interrupted.
                    while (routeSearchResultActivity.couponBanner.loader.state != 0) {
                        Thread.sleep(1)
                    }
                } catch (e: Exception) {
                    DebugLog.log("updateCouponBanner sleep err $e")
                }
                handler.post(RouteSearchUiTask(routeSearchResultActivity, 0.toByte()))
            }

            10 -> {
                val dialogRequest = this.first as TaskRunner
                val builder = this.second as AlertDialog.Builder
                // Showing a dialog on a finishing activity fails to attach its window, so the
                // builder is skipped then.
                if (!(dialogRequest.target as PhoneResultListener).activity.isFinishing) {
                    builder.show()
                }
            }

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

            13 -> {
                val fragment = this.first as SettingsFragment2
                val handler2 = this.second as Handler
                // getAdvertisingIdInfo blocks and refuses the main thread; the result is posted
                // back as kind 14. str stays null when there is no id.
                val advertisingIdInfo: AdvertisingIdClient.Info? = AdvertisingIdClient.getAdvertisingIdInfo(fragment.requireContext())
                if (advertisingIdInfo!!.isLimitAdTrackingEnabled) {
                    str = fragment.getString(R.string.device_id_limit)
                } else {
                    val id: String? = advertisingIdInfo.id
                    if (id != null) {
                        str = cAdLayout.f(id)
                    }
                }
                handler2.post(BackgroundTask(fragment, str, 14.toByte()))
            }

            14 -> {
                val fragment = this.first as SettingsFragment2
                val preference: Preference? = fragment.findPreference(fragment.getString(2131954628))
                // A null str is passed to setSummary() as is.
                preference!!.setSummary(this.second as String?)
            }

            17 -> {
                val atomicInteger = this.first as AtomicInteger
                val jSONObject = this.second as JSONObject
                // Only the call that brings the counter to zero saves; a counter of 3 saves on the
                // third run. The lock keeps serialisation from overlapping writers that
                // synchronise on the same object.
                if (atomicInteger.decrementAndGet() == 0) {
                    synchronized(jSONObject) {
                        // Save once the last pending update has finished.
                        AppSettings.saveString("priceJson", jSONObject.toString())
                        jSONObject.toString()
                    }
                }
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

            25 -> {
                val fragment = this.first as SettingsFragment
                val jSONObject2 = this.second as JSONObject
                AlertDialog.Builder(fragment.requireContext()).setTitle(fragment.getString(R.string.menu_order))
                    .setMessage(Analytics.describe(jSONObject2)).show()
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

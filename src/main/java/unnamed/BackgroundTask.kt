/*
 * Runs one small job chosen by kind, casting first and second to the types that job expects.
 * Several kinds block the calling thread with sleeps, polling or an advertising ID lookup and then
 * post follow-up work through a Handler, so they need to run off that Handler's thread. Kind 13
 * passes its text to kind 14 by posting a new BackgroundTask; kinds without a branch do nothing.
 */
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
                // Spinner index 1 stands for male and 2 for female; any other value leaves both
                // the selection and the user property untouched.
                if (userGender == "m") {
                    personalInputActivity.set12Sex.setSelection(1)
                    MetadataHelper.setUserProperty2("user_gender", "male")
                } else if (userGender == "f") {
                    personalInputActivity.set12Sex.setSelection(2)
                    MetadataHelper.setUserProperty2("user_gender", "female")
                }
            }

            1 -> {
                val playActivity = this.first as PlayActivity
                val handler = this.second as Handler

                // Post the countdown steps one second apart, then start the game timers.
                handler.post(PlayUiStep(playActivity, 0.toByte()))

                // The sleeps space the posted steps a second apart, so run() blocks about three
                // seconds; on the Handler's own thread the steps would wait until it returned.
                try {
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
                // With zero delay and a 1 ms period the tick task starts at once and repeats every
                // millisecond.
                playActivity.tickTimer.schedule(PlayTimerTask(playActivity, 1.toByte()), 0, 1)

                // running is set before the blink timer exists; its task first fires after 5000
                // ms, then every 1000 ms.
                playActivity.running = true
                playActivity.blinkTimer = Timer()
                playActivity.blinkTimer.schedule(PlayTimerTask(playActivity, 0.toByte()), 5000, 1000)
            }

            2 -> {
                val billingHolder = this.first as MultiRoleHolder2
                val outcome = this.second as com.android.billingclient.api.BillingResult
                val playBillingWebviewActivity =
                    (billingHolder.second as BillingRouter).delegate as PlayBillingWebviewActivity
                // The message is the error text, the prefix, a colon and the billing response
                // code, so a code of 7 ends the message with ":7".
                playBillingWebviewActivity.showSimpleDialog(
                    String.format(
                        Locale.getDefault(),
                        "%s%s:%d",
                        playBillingWebviewActivity.getString(R.string.price_bill_info_error),
                        playBillingWebviewActivity.getString(R.string.price_bill_info_common_error_prefix),
                        outcome.responseCode)
                )
            }

            9 -> {
                val routeSearchResultActivity = this.first as RouteSearchResultActivity
                val handler = this.second as Handler
                try {
                    // Checks the ad view's state every millisecond until it reads 0; an interrupt
                    // ends the wait and the task is still posted, but a state that never reaches 0
                    // keeps this thread looping.
                    while (routeSearchResultActivity.adView.state.toInt() != 0) {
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
                // The dialog is shown only while the activity is not finishing, so no window is
                // added to a closing activity.
                if (!(dialogRequest.target as PhoneResultListener).activity.isFinishing) {
                    builder.show()
                }
            }

            13 -> {
                val fragment = this.first as SettingsFragment2
                val handler2 = this.second as Handler
                // This lookup blocks, so kind 13 runs off the UI thread and leaves the summary
                // update to kind 14.
                val advertisingIdInfo: AdvertisingIdClient.Info? = AdvertisingIdClient.getAdvertisingIdInfo(fragment.requireContext())
                // With ad tracking limited the summary becomes the device_id_limit string;
                // otherwise it comes from testDeviceId, and stays null when the ID is null.
                if (advertisingIdInfo!!.isLimitAdTrackingEnabled) {
                    str = fragment.getString(R.string.device_id_limit)
                } else {
                    val id: String? = advertisingIdInfo.id
                    if (id != null) {
                        str = cAdLayout.testDeviceId(id)
                    }
                }
                handler2.post(BackgroundTask(fragment, str, 14.toByte()))
            }

            14 -> {
                val fragment = this.first as SettingsFragment2
                val preference: Preference? = fragment.findPreference(fragment.getString(R.string.text_130bc4))
                // A null str is passed to setSummary() as is.
                preference!!.setSummary(this.second as String?)
            }

            17 -> {
                val atomicInteger = this.first as AtomicInteger
                val jSONObject = this.second as JSONObject
                // Only the task whose decrement reaches zero saves: with the counter at 3, the
                // third task writes priceJson, and a counter pushed below zero never saves. The
                // lock keeps serialization from overlapping other code locking the same object.
                if (atomicInteger.decrementAndGet() == 0) {
                    synchronized(jSONObject) {
                        // Save once the last pending update has finished.
                        AppSettings.saveString("priceJson", jSONObject.toString())
                        jSONObject.toString()
                    }
                }
            }

            25 -> {
                val fragment = this.first as SettingsFragment
                val jSONObject2 = this.second as JSONObject
                AlertDialog.Builder(fragment.requireContext()).setTitle(fragment.getString(R.string.menu_order))
                    .setMessage(Analytics.describe(jSONObject2)).show()
            }

        }
    }
}

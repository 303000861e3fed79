// Kinds/members of TaggedTaskHandler that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import jp.co.draralor.nrkj.R
import android.content.Context
import android.os.Build
import android.util.Pair
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult

import com.elvovia.ad.AdLoader
import com.elvovia.ad.AdReportDialogActivity
import com.elvovia.ad.internal.view.F
import com.elvovia.ad.internal.view.G
import com.google.ads.mediation.line.`LineMediationAdapter$collectSignals$1`
import com.google.android.gms.internal.consent_sdk.zzj

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Objects

import jp.co.draralor.nrkj.billing.PlayBillingActivity
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity
import jp.elvilio.adlib.cAdLayout

import kotlin.text.q

import org.json.JSONObject

/**
 * Shared callback holder; [tag] selects which of the callbacks an instance serves.
 */
class TaggedTaskHandler(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val tag: Byte
) : com.elvovia.ad.internal.context.q,
    ResponseListener,
    ProductDetailsResponseListener, com.elvovia.ad.internal.ad_check.b,
    com.elvovia.ad.internal.ad_report.c {

    override fun a(error: com.elvovia.ad.internal.l) {
        when (tag.toInt()) {
            // Tag 0 posts the error to the loader's h. Any other tag logs it with level 5 and
            // forwards its code to the callback.
            0 -> {
                val adLoader = first as AdLoader
                val adContext = second as com.elvovia.ad.internal.context.g
                val signalsCallback = third as `LineMediationAdapter$collectSignals$1`
                adLoader.h.post(AdTask(adLoader, signalsCallback, error, adContext, 1.toByte()))
                return
            }
            else -> {
                val selector = first as com.elvovia.ad.internal.adselector.a
                val contextHolder = second as com.elvovia.ad.internal.context.s
                val callback = third as com.elvovia.ad.internal.adselector.b
                val adContext = contextHolder.a
                val hub = selector.d
                val message = error.a()
                hub.e(com.elvovia.ad.internal.logger.b(5, adContext, null, message))
                callback.b(error.a.b)
                return
            }
        }
    }

    fun e(activity: AdReportDialogActivity) {
        val handler = first as com.elvovia.ad.internal.handler.b
        val icons = second as List<com.elvovia.ad.internal.ad.information_icon.c>
        val text = third as String?
        val reportView = G(activity)
        val items = ArrayList<Pair<*, *>>()
        for (icon in icons) {
            val label = icon.a
            val kind = com.elvovia.ad.e.a(icon.b)
            val action: Any
            // Kind 0 gives AdRunnable, 1 gives AdTask, 2 gives InfoIconAction. Any other kind
            // throws RuntimeException before the menu is built.
            if (kind != 0) {
                if (kind != 1) {
                    if (kind != 2) {
                        throw RuntimeException()
                    }
                    action = InfoIconAction(handler, icon, reportView, 0.toByte())
                } else {
                    action = AdTask(handler, activity, reportView, text)
                }
            } else {
                action = AdRunnable(handler, reportView, 5.toByte())
            }
            items.add(Pair(label, action))
        }
        val eventTarget = handler.e
        // Throws NullPointerException before any view is attached if the handler has no event
        // target.
        Objects.requireNonNull(eventTarget)
        val closeCallback = AdReportCallback(26.toByte(), eventTarget)
        val reportCallback = AdReportCallback(27.toByte(), reportView)
        val menu = com.elvovia.ad.internal.view.c(activity, items, closeCallback, reportCallback)
        val hostActivity: AppCompatActivity = reportView.a
        val panel = F(hostActivity)
        // -1 is MATCH_PARENT, -2 is WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM.
        val layoutParams = FrameLayout.LayoutParams(-1, -2)
        layoutParams.gravity = 80
        panel.layoutParams = layoutParams
        // The insets listener is attached only on API 35 and above.
        if (Build.VERSION.SDK_INT >= 35) {
            val insetsHandler = WindowInsetsHandler(13.toByte())
            ViewCompatHelper.setOnApplyWindowInsetsListener(panel, insetsHandler)
        }
        panel.addView(menu)
        // Passing null still makes the panel clickable in Android, so taps on the panel do not
        // reach the content view's listener set below.
        panel.setOnClickListener(null)
        val contentView = hostActivity.findViewById<ViewGroup>(android.R.id.content)
        // Colour 0 is fully transparent.
        contentView.setBackgroundColor(0)
        contentView.setOnClickListener(ClickHandler(26.toByte(), reportView))
        contentView.addView(panel)
    }

    /**
     * Nothing happens unless consent allows ad requests. The first caller to flip initStarted
     * starts the background thread; later callers run the layout directly.
     */
    fun onConsentInfoUpdated() {
        val adLayout = first as cAdLayout
        val consentHolder = second as ConsentHolder
        val context = third as Context?
        if ((consentHolder.consentInformation as zzj).canRequestAds()) {
            if (cAdLayout.initStarted.getAndSet(true)) {
                adLayout.run()
                return
            }
            Thread(AdRunnable(adLayout, context, 6.toByte())).start()
        }
    }

    override fun onResponse(response: Any?) {
        when (tag.toInt()) {
            2 -> {
                val api = first as AccountApi
                val listener = second as AccountResponseListener
                val userKey = third as String
                val body = response as String
                // Any ResultCode other than OK is an error. ER25 maps to comapi code 10031;
                // everything else maps to a generic error.
                if (AccountApi.extractValue(body, "ResultCode") != "OK") {
                    if (AccountApi.extractValue(body, "ErrorCode") == "ER25") {
                        listener.onError(ApiError("comapi", 10031, null, 4))
                    } else {
                        listener.onError(ApiError(null, 0, null, 7))
                    }
                } else {
                    val jid = AccountApi.extractValue(body, "Jid")
                    val eid = AccountApi.extractValue(body, "Eid")
                    val mail = AccountApi.extractValue(body, "Mail")
                    // An empty Mail value is passed on as null.
                    val mailOrNull = if (mail.length == 0) null else mail
                    // A missing or non-numeric flag becomes -1, which reads as false in every
                    // check below.
                    val mailFlagValue = AccountApi.extractValue(body, "MailFlg").toIntOrNull()
                    val mailFlag = if (mailFlagValue != null) mailFlagValue else -1
                    val otherPayFlagValue = AccountApi.extractValue(body, "OtherPayFlg").toIntOrNull()
                    val otherPayFlag = if (otherPayFlagValue != null) otherPayFlagValue else -1
                    val cycleFlagValue = AccountApi.extractValue(body, "CycleFlg").toIntOrNull()
                    val cycleFlag = if (cycleFlagValue != null) cycleFlagValue else -1
                    val autoFlagValue = AccountApi.extractValue(body, "AutoFlg").toIntOrNull()
                    var autoFlag = -1
                    if (autoFlagValue != null) {
                        autoFlag = autoFlagValue
                    }
                    val toTime = AccountApi.extractValue(body, "Totime")
                    // An empty Totime gives an expiry of 0 millis.
                    val date: Date? = if (toTime.length > 0) AccountApi.DATE_FORMAT.parse(toTime) else null
                    val timeInMillis: Long
                    if (date != null) {
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        timeInMillis = calendar.timeInMillis
                    } else {
                        timeInMillis = 0L
                    }
                    // Example: OtherPayFlg 0, CycleFlg 0, AutoFlg 1 gives true for both booleans.
                    val subscription = SubscriptionInfo(timeInMillis, otherPayFlag == 0, cycleFlag == 1 || autoFlag == 1)
                    listener.onResponse(AccountInfo(api.settings.app.id, jid, eid, userKey, mailOrNull, mailFlag == 1, subscription))
                }
                return
            }
            else -> {
                val api = first as DeviceResetApi
                val listener = second as DeviceResetListener
                val userKey = third as String
                val body = response as String
                val completed = body.q("OK")
                val json = JSONObject()
                // The flag goes through a JSONObject and is read straight back, so the branch
                // depends only on completed.
                json.put("reset_devices_completed", completed)
                if (!json.getBoolean("reset_devices_completed")) {
                    val error = ApiError("plusapi", 10223, body)
                    (listener.errorListener as ApiErrorListener).onError(error)
                } else {
                    // On success, jid is empty, mail is null and the mail flag is true.
                    listener.onResponse(AccountInfo(api.settings.app.id, "", api.eid, userKey, null, true, SubscriptionInfo()))
                }
                return
            }
        }
    }

}

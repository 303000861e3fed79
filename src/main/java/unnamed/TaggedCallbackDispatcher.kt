/*
 * One object serves as the callback for several Android and library interfaces: tab setup,
 * activity results, map long-clicks, billing product queries, rewarded ads and ad loads. Each
 * callback casts target to the type it needs. Only onResult reads tag, using it to pick a handler
 * for location-permission results, ticket selection, a terms-of-use result, map permission or a
 * returned date. A dispatcher must be built with a target that matches the callback it is
 * registered for, or the cast throws. State lives in the target objects and in the shared ticket
 * data that tag 6 reads.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment

import cn.com.jallevel.demo.svgmap.map.MapActivity

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.volley.Response
import com.android.volley.VolleyError

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Locale

import jp.co.draralor.adlib.DraralorAdView
import jp.co.draralor.jid.ui.AccountActivity
import jp.co.draralor.nrkj.Main
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.StartApplication
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity
import jp.co.draralor.nrkj.common.MapSelectActivity
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.live.LiveComposeActivity
import jp.co.draralor.nrkj.lp.RewardAdActivity
import jp.co.draralor.nrkj.maas.MaaSWebActivity
import jp.co.draralor.nrkj.memo.MemoRegActivity

/**
 * tag matters only to onResult. target is nullable by type, but every callback casts it to a
 * non-null type, so a null target throws as soon as a callback runs.
 */
class TaggedCallbackDispatcher(
    @JvmField val tag: Byte,
    @JvmField val target: Any?,
) : TabLayoutMediator.TabConfigurationStrategy, ActivityResultCallback<Any?>,
    GoogleMap.OnMapLongClickListener, ProductDetailsResponseListener, OnUserEarnedRewardListener, AdCallback {
    /**
     * Kind 0 (target RouteAdLoader): a loaded route-detail banner (result 0) is put alone into the
     * loader's container. The container is held weakly; once it is collected, the banner is dropped
     * without notice. A banner that failed leaves the container as it is.
     */
    override fun onAdResult(draralorAdView: DraralorAdView?, result: Byte) {
        val b = target as RouteAdLoader
        if (result.toInt() == 0) {
            val linearlayout = b.container.get()
            if (linearlayout != null) {
                linearlayout.removeAllViews()
                linearlayout.addView(draralorAdView)
            }
        }
    }

    /**
     * Titles the first three tabs from string resources; a tab at position 3 or higher keeps
     * whatever text it already has.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val fragment = target as Fragment
        when (position) {
            0 -> tab.setText(fragment.getString(R.string.text_130ad3))
            1 -> tab.setText(fragment.getString(R.string.text_130851))
            2 -> tab.setText(fragment.getString(R.string.text_130852))
        }
    }

    /** As an activity-result callback, the result goes to onResult. */
    override fun onActivityResult(result: Any?) = onResult(result)

    /**
     * result is a Boolean permission grant for tags 5 and 8 and an ActivityResult for every other
     * tag; a mismatched type throws at the cast.
     */
    fun onResult(result: Any?) {
        val b = target
        when (tag.toInt()) {
            5 -> {
                b as LiveComposeActivity
                val granted = (result as Boolean)
                MetadataHelper.logEventWithLabel("ACCESS_FINE_LOCATION", granted.toString())
                // Logs the grant either way; on denial, the settings dialog appears only when
                // LanguageUtils.shouldShowRationale returns false.
                if (granted) {
                    b.requestLocation()
                } else {
                    val isDenial: Boolean =
                        LanguageUtils.shouldShowRationale(b, "android.permission.ACCESS_FINE_LOCATION")
                    if (!isDenial)
                        AlertDialog.Builder(b.context)
                            .setTitle(R.string.permission_admin)
                            .setMessage(R.string.address_permission_message)
                            .setPositiveButton(R.string.permission_setting, DialogClickHandler3(9, b)).show()
                }
            }
            // Acts only on RESULT_OK with extras. A non-empty layout_id is checked first, then a
            // true finish flag, then a non-empty SKIP_URL, and at most one of them runs.
            6 -> {
                b as MaaSWebActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val data = activityResult.data
                    if (data != null) {
                        val extras = data.extras
                        if (extras != null && extras.containsKey("layout_id") && !TextUtils.isEmpty(extras.getString("layout_id"))) {
                            val layoutId = extras.getString("layout_id")
                            if (extras.containsKey("optional_data") && !TextUtils.isEmpty(extras.getString("optional_data"))) {
                                // optional_data is stored before the ticket lookup; it is cleared
                                // again only on a conflict or an exception.
                                b.optionalDataParam = extras.getString("optional_data")
                            }
                            try {
                                // Linear search for the first ticket whose layoutId matches. With
                                // duplicates the earliest wins; with no match cur stays null and
                                // the method returns without doing anything.
                                var cur: Ticket? = null
                                for (i in 0 until TicketFileManager.ticketDetail.tickets.size) {
                                    if ((TicketFileManager.ticketDetail.tickets[i] as Ticket).layoutId == layoutId) {
                                        cur = TicketFileManager.ticketDetail.tickets[i] as Ticket
                                        break
                                    }
                                }
                                if (cur != null) {
                                    val ticketTag = cur.option
                                    if (ticketTag != null && !TextUtils.isEmpty(ticketTag.conflictPrefix)) {
                                        // product name of the first other ticket of the same group already in use
                                        var productName: String? = ""
                                        for (i in 0 until TicketFileManager.ticketDetail.tickets.size) {
                                            val other = TicketFileManager.ticketDetail.tickets[i] as Ticket
                                            // The identity check skips cur itself; a different
                                            // ticket object with equal fields would still count as
                                            // a conflict.
                                            if (other !== cur && other.productCode.startsWith(ticketTag.conflictPrefix) && TicketFileManager.parseFlag(other.statusFlag)) {
                                                productName = other.name
                                                break
                                            }
                                        }
                                        // productName starts empty, so the dialog appears only
                                        // when a match with a non-empty name was found; the
                                        // message is formatted with cur's name first, then the
                                        // other ticket's.
                                        if (!TextUtils.isEmpty(productName)) {
                                            val builder = AlertDialog.Builder(b.context)
                                            builder.setMessage(b.getString(R.string.h_productname_exists_fmt, cur.name, productName))
                                            builder.setPositiveButton(R.string.close, CancelClickListener(10))
                                            // When the activity is finishing, show() is skipped,
                                            // but optionalDataParam is still cleared and the
                                            // method still returns.
                                            if (!b.isFinishing) builder.show()
                                            b.optionalDataParam = ""
                                            return
                                        }
                                    }
                                    // RIDE_J tickets are activated directly and RIDE tickets go
                                    // through the scan-result path. Any other type reaches the
                                    // return below with optionalDataParam still set.
                                    if (cur.type == "RIDE_J") {
                                        b.activateTicket(cur, layoutId, false, true)
                                        return
                                    }
                                    if (cur.type == "RIDE") {
                                        b.handleScanResult(("app://ticket/" + layoutId + "/?code=" + cur.code).substring(6)
                                            .split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
                                        return
                                    }
                                }
                                return
                            } catch (e: Exception) {
                                AppHelper.logException(e)
                                b.optionalDataParam = ""
                            }
                        } else if (extras != null && extras.containsKey("finish") && extras.getBoolean("finish")) {
                            b.finish()
                        } else if (extras != null && extras.containsKey("SKIP_URL") && !TextUtils.isEmpty(extras.getString("SKIP_URL"))) {
                            // pendingUrl is cleared before the skip URL is loaded into this
                            // activity's web view.
                            WebViewActivity.pendingUrl = ""
                            b.webView.loadUrl(extras.getString("SKIP_URL")!!)
                        }
                    }
                }
            }
            7 -> {
                b as Main
                val activityResult = (result as ActivityResult)
                // The setting defaults to false when absent, so the app goes on only when the
                // result is OK and the stored flag is true. SDKs are initialised before
                // initAppState, and any other outcome closes the activity.
                val huaweitermsofuse: Boolean = activityResult.resultCode == Activity.RESULT_OK && AppSettings.getBoolean2("HUAWEI_TERMSOFUSE", false)
                if (huaweitermsofuse) {
                    StartApplication.initSdks()
                    b.initAppState()
                } else b.finish()
            }
            8 -> {
                b as MapActivity
                val granted = (result as Boolean)
                MetadataHelper.logEventWithLabel("ACCESS_FINE_LOCATION", granted.toString())
                if (granted) b.beginLoading()
                else {
                    // After a denial, the platform returns false here when no rationale is due,
                    // which includes the case where the user chose not to be asked again; only
                    // then is the message shown.
                    val isDenial: Boolean = b.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")
                    if (!isDenial) TaggedAdapter.showMessage(b, b.getString(R.string.address_permission_message))
                }
            }
            else -> {
                // Every tag other than 5 to 8, including 0 to 4 and negative bytes, lands here and
                // must target a MemoRegActivity.
                b as MemoRegActivity
                val activityResult = result as ActivityResult
                val resultCode = activityResult.resultCode
                val data = activityResult.data
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing extra falls back to the matching field of the device's current
                    // date.
                    val c = Calendar.getInstance()
                    val year = data.getIntExtra("year", c[Calendar.YEAR])
                    // Calendar.MONTH is zero-based, so 1 is added to the extra and to the fallback
                    // alike: month 0 becomes 1.
                    val month = data.getIntExtra("month", c[Calendar.MONTH]) + 1
                    val day = data.getIntExtra("day", c[Calendar.DAY_OF_MONTH])
                    // No zero padding: month 3 and day 5 print as 3 and 5.
                    val text = String.format(Locale.JAPAN, "%d/%d/%d", year, month, day)
                    b.date = text
                    // Packs the date as yyyymmdd. With month 3 and day 5 the low four digits are
                    // 0305, so packed values sort in date order.
                    b.memoDate = year * 10000 + month * 100 + day
                    b.dateView?.text = text
                }
            }
        }
    }

    /**
     * Asks the user to confirm the long-pressed point. The confirm listener receives the activity
     * and the point, and nothing else happens until a button is tapped.
     */
    override fun onMapLongClick(point: LatLng) {
        val b = target as MapSelectActivity
        val builder = AlertDialog.Builder(b.context)
        // The message depends on office; the buttons either confirm this point or
        // cancel.
        builder.setMessage(if (!b.office) R.string.text_1305ab else R.string.text_1305ac)
        builder.setPositiveButton(R.string.text_13126b, DialogActionListener3(b, point, 5))
        builder.setNegativeButton(R.string.text_13094d, CancelClickListener(15))
        builder.create()
        // No dialog is shown while the activity is finishing.
        if (!b.isFinishing) builder.show()
    }

    /**
     * target holds a BillingRouter as second, and that router's delegate is the webview activity.
     * A non-zero (not OK) response code posts BackgroundTask to the UI thread. On success, each
     * product detail is assigned to productInfo in turn, so only the last one stays; an empty list
     * leaves it unchanged. restoreWebTicket runs after that.
     */
    override fun onProductDetailsResponse(result: BillingResult, detailsList: QueryProductDetailsResult) {
        val b = target as MultiRoleHolder2
        val webviewActivity = (b.second as BillingRouter).delegate as PlayBillingWebviewActivity
        if (result.responseCode != 0) webviewActivity.runOnUiThread(BackgroundTask(b, result, 2))
        else {
            detailsList.productDetailsList.forEach { webviewActivity.productInfo = it }
            (b.second as BillingRouter).restoreWebTicket()
        }
    }

    /**
     * Sets RESULT_OK when the reward is earned; the reward item's amount and type are not read.
     */
    override fun onUserEarnedReward(rewarditem: RewardItem) { (target as RewardAdActivity).setResult(Activity.RESULT_OK) }
}

// Kinds/members of ViewClickDispatcher that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat

import cn.com.jallevel.demo.svgmap.map.MapActivity

import java.text.SimpleDateFormat
import java.util.Locale

import jp.co.draralor.jid.ui.AccountActivity
import jp.co.draralor.jid.ui.DebugActivity
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity
import jp.co.draralor.nrkj.common.AgreementInfoDialogActivity
import jp.co.draralor.nrkj.common.NS5GDialogActivity
import jp.co.draralor.nrkj.common.RestartActivity
import jp.co.draralor.nrkj.commutationsearch.CommutationGetResultActivity
import jp.co.draralor.nrkj.config.AboutActivity
import jp.co.draralor.nrkj.config.DebugJtgdActivity
import jp.co.draralor.nrkj.config.FaqMessageActivity
import jp.co.draralor.nrkj.config.FaqObjectActivity
import jp.co.draralor.nrkj.config.NrKjAboutActivity
import jp.co.draralor.nrkj.lp.EventActivity
import jp.co.draralor.nrkj.maas.MaaSTicketActivity
import jp.co.draralor.nrkj.memo.MemoRegActivity
import jp.co.draralor.nrkj.other.OtherMenuActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity
import jp.co.draralor.nrkj.taxi.TaxiFeeActivity
import jp.co.draralor.nrkj.theme.ThemeApiActivity
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity
import jp.co.draralor.nrkj.user.RegistrationWebActivity

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * Kinds 5, 12, 13 and 27 of ViewClickDispatcher, moved here unchanged.
 */
class ViewClickDispatcherUnreached(val target: Any?, val payload: Any?, val kind: Byte) :
    View.OnClickListener {
    /**
     * The kind value picks the branch, and each branch casts target and payload to the types it
     * expects. A mismatched pair throws ClassCastException on click.
     */
    override fun onClick(view: View) {
        when(kind.toInt()) {
            5 -> {
                val adapter = target as ListAdapterHolder
                val item = payload as ListItemModel
                val activity = adapter.activity
                if (TransitUtils.checkValidStatus()) {
                    val i = Intent()
                    i.putExtra("TRAINSEARCHRESSYASHIKIBETU", Integer.toString(item.carNumber))
                    i.putExtra("TRAINSEARCHRESSYAHATSU", item.departureStation)
                    i.putExtra("TRAINSEARCHRESSYA", item.trainName)
                    // The item must have at least one entry, and the first must be a StringPair2.
                    // It supplies the date (firstValue) and the departure time (secondValue).
                    val date = (item.entries[0] as StringPair2).firstValue
                    i.putExtra("TRAINSEARCHDATE", date)
                    i.putExtra("TRAINSEARCHRESSYAHATSUJIKOKU", (item.entries[0] as StringPair2).secondValue)
                    i.putExtra("TRAINSEARCH_TOHSI_F", item.departureStation)
                    i.putExtra("TRAINSEARCH_TOHSI_R", item.returnStation)
                    i.putExtra("TRAINSEARCH_TOHSI_T", item.arrivalStation)
                    // -1 is Activity.RESULT_OK.
                    activity.setResult(-1, i)
                } else {
                    TransitUtils.startLpActivity(30, activity)
                }
                // The activity finishes on both paths; on the invalid-status path no result is
                // set.
                activity.finish()
            }
            12 -> {
                val host = target as BannerHost
                val banner = payload as LineBanner
                val activity = host.activity
                // With no activity attached, the tap is neither logged nor opened.
                if (activity != null) {
                    MetadataHelper.logEventWithLabel("LineBanner", "Tap_${banner.firebaseKey}")
                    val i = Intent("android.intent.action.VIEW", Uri.parse(banner.url))
                    activity.startActivity(i)
                }
            }
            13 -> {
                val host = target as BannerHost
                val json = payload as JSONObject
                val context = host.context
                val i = Intent(context, ThemeWebViewActivity::class.java)
                // optString yields an empty string when "url" is absent, so the web view still
                // starts.
                i.putExtra("WEBVIEW_TARGETURL", json.optString("url"))
                val activity = host.activity
                if (activity != null) {
                    MetadataHelper.logEventWithLabel("RecommendSpot", "Tap")
                    activity.startActivity(i)
                }
            }
            27 -> {
                val actionHost = target as ActionHost
                val listener = payload as ActionClickListener2
                // The wrapped listener runs first, then the host is told about action 1.
                listener.onClick(view)
                actionHost.onAction(1)
            }
        }
    }
}

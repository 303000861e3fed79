/*
 * Routes clicks from many screens through one View.OnClickListener: each instance holds a target,
 * a payload and a kind code fixed at construction, and onClick casts target and payload to the
 * types that kind expects before acting. Most kinds start an activity with extras, show a dialog,
 * save settings through AppSettings or log an event through MetadataHelper, and several build web
 * URLs by string concatenation. Kinds without their own branch fall through to the else branch,
 * which treats the pair as a ButtonItem and an OptionListAdapter. Whoever creates a listener must
 * pair each kind with matching objects, since a mismatch only fails at click time.
 */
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
import jp.co.draralor.nrkj.common.BaseTabActivity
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
 * Shared click listener; [kind] selects which handler runs with [target] and [payload].
 */
class ViewClickDispatcher(val target: Any?, val payload: Any?, val kind: Byte) :
    View.OnClickListener {
    /**
     * Every branch starts with unchecked casts of target and payload, so a kind paired with the
     * wrong objects throws ClassCastException when the view is tapped, not when the listener is
     * created.
     */
    override fun onClick(view: View) {
        when(kind.toInt()) {
            0 -> {
                val activity = target as AboutActivity
                val dialog = payload as ActivityMessageHandler
                // Formats the app name into the hidden-dialog string and hands it to
                // showConfirmDialog together with the view's context and the handler from payload.
                TaggedAdapter(1).showConfirmDialog(
                    view.getContext(),
                    dialog,
                    activity.getString(R.string.dialog_about_hidden, *arrayOf<Any?>(activity.getString(R.string.app_name)))
                )
            }
            1 -> {
                val activity = target as AccountActivity
                // Copies the account's jid to the system clipboard under the label "JID", then
                // shows a short toast.
                val account = payload as Account
                (activity.getSystemService("clipboard") as ClipboardManager).setPrimaryClip(
                    ClipData.newPlainText(
                        "JID",
                        account.jid
                    )
                )
                Toast.makeText(activity, R.string.copy_jid, Toast.LENGTH_SHORT).show()
            }
            2 -> {
                val activity = target as AgreementInfoDialogActivity
                // The link arrives inside a Ref.ObjectRef, so its element is read at click time
                // and reflects any later reassignment; a non-String element fails the cast.
                val link = payload as Ref.ObjectRef<*>
                activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(link.element as String)))
            }
            3 -> {
                val activity = target as CommutationGetResultActivity
                val dialog = payload as Dialog
                // Shows the prebuilt dialog only while the activity is not finishing, because
                // showing a dialog on a finishing activity's window can fail.
                if (!activity.isFinishing) {
                    dialog.show()
                }
            }
            4 -> {
                val adapter = target as RouteResultAdapter
                val route = payload as RouteData
                MetadataHelper.logEventWithLabel("MobileTicket", "TapTeiki")
                val context = adapter.context
                val i = Intent(context, MaaSTicketActivity::class.java)
                val sb = StringBuilder()
                // route.startLatText is inserted as-is between the host and "index.html", so any
                // slashes around it come only from that text.
                sb.append("https://ticket.routeapp.example")
                sb.append(route.startLatText)
                sb.append("index.html?sitein=bnr_app_kekka&")
                // The query ends with whatever buildQueryParams returns, appended after the fixed
                // sitein parameter and its trailing ampersand.
                sb.append(TicketFileManager.buildQueryParams())
                i.putExtra("WEBVIEW_TARGETURL", sb.toString())
                context.startActivity(i)
            }
            6 -> {
                val adapter = target as DebugItemAdapter
                val account = payload as Account
                val activity = adapter.activity
                val accountService = activity.headerLazy.value as AccountService
                // The account is saved before the version checks, so a zero environment or
                // uuidVersion still leaves it stored when the NullPointerException below is
                // thrown.
                accountService.accountStore.saveAccount(account)
                val accountVersion = account.environment
                if (accountVersion != 0) {
                    // The static version is updated even when no AccountService instance exists
                    // yet; only the live instance's serviceConfig depends on instance being
                    // non-null.
                    AccountService.accountVersion = accountVersion
                    val instance = AccountService.instance
                    if (instance != null) {
                        // At this point serviceConfig pairs the new account version with the old
                        // appVersion; it is rebuilt below once uuidVersion is known.
                        instance.serviceConfig = AreaRange(accountVersion, AccountService.appVersion)
                    }
                    val appVersion = account.uuidVersion
                    if (appVersion != 0) {
                        AccountService.appVersion = appVersion
                        val instance2 = AccountService.instance
                        if (instance2 != null) {
                            instance2.serviceConfig = AreaRange(AccountService.accountVersion, appVersion)
                        }
                        // Marks the account as selected in the list and redraws it, which happens
                        // only when both versions were nonzero.
                        val selectedAccount = activity.adapterLazy.value as DebugItemAdapter
                        selectedAccount.selected = account
                        selectedAccount.notifyDataSetChanged()
                    } else {
                        throw NullPointerException()
                    }
                } else {
                    throw NullPointerException()
                }
            }
            7 -> {
                val holder = target as Callback2
                val activity = payload as DebugJtgdActivity
                val useSwitch = holder.useSwitch as SwitchCompat
                // Saves the switch state and the raw host and port text exactly as typed, with no
                // validation, before closing the screen.
                AppSettings.saveBoolean("DEBUG_JTGD_USE", useSwitch.isChecked)
                AppSettings.saveString("DEBUG_JTGD_HOST", (holder.hostInput as EditText).getText().toString())
                AppSettings.saveString("DEBUG_JTGD_PORT", (holder.portInput as EditText).getText().toString())
                activity.finish()
            }
            9 -> {
                val activity = target as EventActivity
                val tag = payload as TextView
                // The TextView's tag must parse as an integer; a null or non-numeric tag throws
                // before anything is saved.
                val tag2 = Integer.parseInt(tag.getTag().toString())
                AppSettings.saveInt(tag2, "EVENT_THEME_2020")
                val num = Integer.parseInt(tag.getTag().toString())
                val i: Int
                // The theme list index is the tag plus one for non-negative tags and 0 for
                // negative ones: tag "2" reads index 3, and tag "-1" reads index 0.
                if (num >= 0) {
                    i = 1 + num
                } else {
                    i = 0
                }
                var arr: String?
                try {
                    arr = AppSettings.getStringArray2(R.array.themelist)[i]
                } catch (ex: Exception) {
                    arr = ""
                }
                MetadataHelper.logEventWithLabel("event2020", arr)
                val i2 = Intent(activity, RestartActivity::class.java)
                // The restart screen receives the restart message and this activity finishes, so
                // the saved theme takes effect after restarting.
                i2.putExtra("RESTARTMESSAGE", activity.getApplicationContext().getText(R.string.theme_restart))
                activity.startActivity(i2)
                activity.finish()
            }
            10 -> {
                val activity = target as FaqMessageActivity
                val dialog = payload as ActivityMessageHandler
                TaggedAdapter(1).showConfirmDialog(view.getContext(), dialog, activity.getString(R.string.dialog_faq_message_hidden, *arrayOf<Any?>(activity.getString(R.string.app_name))))
            }
            11 -> {
                val activity = target as FaqObjectActivity
                val dialog = payload as ActivityMessageHandler
                val message = "${activity.linkMessage}${activity.getString(R.string.dialog_faq_object_message)}"
                TaggedAdapter(1).showConfirmDialog(view.getContext(), dialog, message)
            }
            14 -> {
                val fetcher = target as RecommendFetcher
                val data = payload as JSONObject
                MetadataHelper.logEventWithLabel("RecommendSpot", "Tap")
                val ref = fetcher.activityRef
                val context = ref.context
                val i = Intent(context, ThemeWebViewActivity::class.java)
                // optString gives an empty string when the JSON has no "url" key, so the web view
                // opens with an empty target URL.
                i.putExtra("WEBVIEW_TARGETURL", data.optString("url"))
                // Unlike kind 15, this branch does not check the activity for null; the non-null
                // assertion throws if it is gone.
                ref.activity!!.startActivity(i)
            }
            15 -> {
                val fetcher = target as RecommendFetcher
                val route = payload as RouteData
                val ref = fetcher.activityRef
                val context = ref.context
                val i = Intent(context, ThemeWebViewActivity::class.java)
                val endLat = route.endLat
                val endLng = route.endLng
                i.putExtra("WEBVIEW_TARGETURL", "https://app-tourism.routeapp.example/?mode=map&scmode=asakusa&lat=${endLat}&lon=${endLng}")
                val activity = ref.activity
                // Both the log event and the navigation are skipped when the activity is null, so
                // a tap then has no effect.
                if (activity != null) {
                    MetadataHelper.logEventWithLabel("RecommendSpot", "More")
                    activity.startActivity(i)
                }
            }
            16 -> {
                val activity = target as MapActivity
                val view = payload as ImageView
                // Logs the coin event with code 16 and hides the tapped image. Kinds 22 and 26 do
                // the same with codes 8 and 2.
                CoinCollector.logEvent(activity, CoinCollector.currentState(), 16)
                view.setVisibility(View.GONE)
            }
            17 -> {
                val callback = target as MemoRegBinding
                val context = payload as MemoRegActivity
                val task = MemoRegTask(context, callback)
                val budgetView = callback.fromStationTextView as TextView
                val fareInput = callback.costEditText as EditText
                // Visibility 8 is View.GONE; only then are the stations and cost read from the
                // edit fields, otherwise the values already held by the activity are reused.
                if (budgetView.getVisibility() == 8) {
                    context.fromStation = (callback.fromStationEditText as EditText).getText().toString()
                    context.toStation = (callback.toStationEditText as EditText).getText().toString()
                    val fare = fareInput.getText().toString()
                    // An empty fare becomes 0, which fails the check below; non-numeric text makes
                    // parseInt throw NumberFormatException.
                    val costValue = if (TextUtils.isEmpty(fare)) 0 else Integer.parseInt(fare)
                    context.cost = costValue
                }
                // A cost of 0 or an empty from or to station shows the input error dialog and
                // sends no request.
                if (context.cost == 0 || TextUtils.isEmpty(context.fromStation) || TextUtils.isEmpty(
                        context.toStation
                    )
                ) {
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage(R.string.error_input)
                    builder.setPositiveButton(R.string.ok, CancelClickListener(19))
                    if (!context.isFinishing()) {
                        builder.show()
                    }
                } else {
                    val url = AppSettings.buildSearchUrl(true, true)
                    val sb = StringBuilder()
                    sb.append(url)
                    // The query grows one parameter at a time in a fixed order: c, p, f, t, d, tm,
                    // rmm, o, sum, input_mode. Only the stations and the comment are URL-encoded.
                    sb.append("&c=140&p=60")
                    val queryPart = sb.toString()
                    val fromStation = context.fromStation
                    val encodedFrom = MediaUtils.urlEncode(fromStation)
                    val sb2 = StringBuilder()
                    sb2.append(queryPart)
                    sb2.append("&f=")
                    sb2.append(encodedFrom)
                    val queryPart2 = sb2.toString()
                    val toStation = context.toStation
                    val encodedTo = MediaUtils.urlEncode(toStation)
                    val sb3 = StringBuilder()
                    sb3.append(queryPart2)
                    sb3.append("&t=")
                    sb3.append(encodedTo)
                    val queryPart3 = sb3.toString()
                    val memoDate = context.memoDate
                    val sb4 = StringBuilder()
                    sb4.append(queryPart3)
                    sb4.append("&d=")
                    sb4.append(memoDate)
                    val queryPart4 = sb4.toString()
                    val time = context.time
                    // Zero-pads the time to four digits, so 930 becomes "0930" and 5 becomes
                    // "0005".
                    val timeStr = String.format(Locale.JAPAN, "%04d", time)
                    val sb5 = StringBuilder()
                    sb5.append(queryPart4)
                    sb5.append("&tm=")
                    sb5.append(timeStr)
                    val queryPart5 = sb5.toString()
                    val memoInput = callback.commentEditText as EditText
                    val memoText = memoInput.getText().toString()
                    val encodedMemo = MediaUtils.urlEncode(memoText)
                    val sb6 = StringBuilder()
                    sb6.append(queryPart5)
                    sb6.append("&rmm=")
                    sb6.append(encodedMemo)
                    val queryPart6 = sb6.toString()
                    val reserved = context.reserved
                    val sb7 = StringBuilder()
                    sb7.append(queryPart6)
                    sb7.append("&o=")
                    sb7.append(reserved)
                    val queryPart7 = sb7.toString()
                    val cost = context.cost
                    val sb8 = StringBuilder()
                    sb8.append(queryPart7)
                    sb8.append("&sum=")
                    sb8.append(cost)
                    val queryPart8 = sb8.toString()
                    // input_mode is 1 for a new memo and 0 when editing an existing one.
                    val mode = if (context.isNewMemo) 1 else 0
                    val sb9 = StringBuilder()
                    sb9.append(queryPart8)
                    sb9.append("&input_mode=")
                    sb9.append(mode)
                    val fullQuery = sb9.toString()
                    val activity = context
                    // The finished query string and the activity go to the MemoRegTask created at
                    // the start of this branch; the flag argument is false.
                    task.launchRequestWithFlag(activity, fullQuery, false)
                }
            }
            18 -> {
                val cursorAdapter = target as HistoryCursorAdapter
                val viewHolder = payload as HistoryViewHolder
                // The selection key is the string form of the tag on the holder's icon; a null tag
                // makes toString throw.
                val tag = viewHolder.icon.tag
                cursorAdapter.onItemSelected(tag.toString())
            }
            19 -> {
                val activity = target as NS5GDialogActivity
                val goClick = payload as String
                // Continues only when TransitUtils.isNotBlocked() is true and both title and url
                // are non-empty; otherwise the tap does nothing and the dialog stays open.
                if (TransitUtils.isNotBlocked() && !TextUtils.isEmpty(activity.title) && !TextUtils.isEmpty(
                        activity.url
                    )
                ) {
                    MetadataHelper.logEventWithLabel("NishishinjukuMode", "FinishTutorial")
                    if (!TextUtils.isEmpty(goClick)) {
                        // The flag key ends with the payload text, for example
                        // "AREA_MODE_DIALOG_west" for payload "west"; an empty payload saves no
                        // flag.
                        AppSettings.saveBoolean("AREA_MODE_DIALOG_$goClick", true)
                    }
                    val i = Intent(activity, ThemeWebViewActivity::class.java)
                    i.putExtra("WEB_GPS_OK", true)
                    i.putExtra("WEB_CAMERA_OK", true)
                    val lat = LocationTracker.formatLatitude(TransitUtils.latitudeMicro)
                    val lon = LocationTracker.formatLongitude(TransitUtils.longitudeMicro)
                    val sb = StringBuilder()
                    // Coordinates are appended after a literal "?", so activity.url is expected to
                    // carry no query of its own.
                    sb.append(activity.url)
                    sb.append("?lat=")
                    sb.append(lat)
                    sb.append("&lon=")
                    sb.append(lon)
                    i.putExtra("WEBVIEW_TARGETURL", sb.toString())
                    activity.startActivity(i)
                    activity.finish()
                }
            }
            20 -> {
                val aboutActivity = target as NrKjAboutActivity
                val dialog = payload as ActivityMessageHandler
                val appName = aboutActivity.getString(R.string.app_name)
                // Same as kind 21 except for the message resource; both format the app name into
                // their message.
                TaggedAdapter(1).showConfirmDialog(
                    view.getContext(),
                    dialog,
                    aboutActivity.getString(R.string.dialog_nrkj_about_hidden, *arrayOf<Any?>(appName))
                )
            }
            21 -> {
                val aboutActivity = target as NrKjAboutActivity
                val dialog = payload as ActivityMessageHandler
                val appName = aboutActivity.getString(R.string.app_name)
                TaggedAdapter(1).showConfirmDialog(
                    view.getContext(),
                    dialog,
                    aboutActivity.getString(R.string.dialog_about_update, *arrayOf<Any?>(appName))
                )
            }
            22 -> {
                val menuActivity = target as OtherMenuActivity
                val view = payload as ImageView
                CoinCollector.logEvent(menuActivity.self, CoinCollector.currentState(), 8)
                view.setVisibility(View.GONE)
            }
            23 -> {
                val webActivity = target as RegistrationWebActivity
                val url = payload as String
                val i = Intent(webActivity.self, SharedAuthWebActivity::class.java)
                i.putExtra("title", webActivity.getString(R.string.registered_title))
                i.putExtra("cginame", "login.cgi")
                i.putExtra("nexturl", "nrkj://")
                i.putExtra("pagevalue", url)
                webActivity.startActivity(i)
            }
            24 -> {
                val adapter = target as HistoryAdapter
                val deleteData = payload as DeleteDialogItem
                val fragment = adapter.listener
                // The tag on colorBackgroundIds must be a Long; it identifies the item passed to
                // DeleteItemListener.
                val tag = (deleteData.binding.colorBackgroundIds as ImageView).getTag() as Long
                val builder = AlertDialog.Builder(fragment.requireContext())
                val title = fragment.requireContext().getResources().getString(R.string.app_name)
                // The dialog offers only a positive button; dismissing it by other means deletes
                // nothing.
                builder.setTitle(title).setMessage(fragment.requireContext().getResources().getString(R.string.dialog_remove_item)).setPositiveButton(fragment.requireContext().getResources().getString(R.string.yes), DeleteItemListener(builder, fragment, tag)).show()
            }
            25 -> {
                val searchActivity = target as RouteSearchActivity
                val link = payload as RouteLink
                if (link.url.startsWith("newtab:")) {
                    searchActivity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(link.url.substring(7))))
                } else if (link.url == "theme://dress_up") {
                    searchActivity.startActivity(Intent(searchActivity.self, ThemeApiActivity::class.java))
                } else if (link.url.startsWith("japantransit://")) {
                    val param = link.url.indexOf("?")
                    // Does nothing when there is no "?" or it is the last character, because no
                    // query text would remain.
                    if (param > 0 && link.url.length > param + 1) {
                        val query = "&" + link.url.substring(param + 1)
                        val parts = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        DeepLinkRouter.handleDeepLink(searchActivity.self, BaseTabActivity.previousActivity, link.url, parts)
                    }
                } else {
                    val i = Intent(searchActivity.self, ThemeWebViewActivity::class.java)
                    i.putExtra("WEBVIEW_TARGETURL", link.url)
                    // GPS and camera extras are added only when the link enables them; otherwise
                    // the web view gets only the target URL.
                    if (link.useGps) {
                        i.putExtra("WEB_GPS_OK", true)
                    }
                    if (link.useCamera) {
                        i.putExtra("WEB_CAMERA_OK", true)
                    }
                    searchActivity.startActivity(i)
                }
            }
            26 -> {
                val searchActivity = target as RouteSearchActivity
                val view = payload as ImageView
                CoinCollector.logEvent(searchActivity.self, CoinCollector.currentState(), 2)
                view.setVisibility(View.GONE)
            }
            28 -> {
                val args = target as TaxiArgs
                val fragment = payload as TaxiMapFragment
                // The route is passed through a static field on TaxiFeeActivity rather than as an
                // extra, so it must be set before the intent starts.
                TaxiFeeActivity.route = args.route
                val i = Intent(fragment.requireContext(), TaxiFeeActivity::class.java)
                val texCurTime = System.currentTimeMillis()
                val date = SimpleDateFormat("Hmm", Locale.JAPAN).format(texCurTime)
                // "Hmm" gives the hour unpadded and the minutes padded: 4:30 becomes 430 and 22:05
                // becomes 2205. Both count as late night, while 5:01 gives 501 and does not.
                val num = Integer.parseInt(date)
                // Before 5:01 or from 22:00 counts as late night
                if (501 > num || num >= 2200) {
                    i.putExtra("IS_LATENIGHT", true)
                }
                val taxiData = fragment.taxiData
                // Each node and station extra is null when the fragment has no taxiData. The
                // fragment is dismissed only after the fee screen has been started.
                i.putExtra("FROM_NODE", if (taxiData != null) taxiData.originPosition else null)
                val taxiData2 = fragment.taxiData
                i.putExtra("TO_NODE", if (taxiData2 != null) taxiData2.destinationPosition else null)
                val taxiData3 = fragment.taxiData
                i.putExtra("FROM_STATION", if (taxiData3 != null) taxiData3.originName else null)
                val taxiData4 = fragment.taxiData
                i.putExtra("TO_STATION", if (taxiData4 != null) taxiData4.destinationName else null)
                fragment.startActivity(i)
                fragment.dismiss()
            }
            else -> {
                // Reached for every kind without its own branch, such as 5, 8, 12, 13 and 27. A
                // blank button URL makes the tap do nothing and logs nothing.
                val button = target as ButtonItem
                val adapter = payload as OptionListAdapter
                if (button.url.isNotBlank()) {
                    MetadataHelper.logEventWithLabel("taxiApp", button.name)
                    adapter.context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(button.url)))
                }
            }
        }
    }
}

/*
 * Handles clicks from many screens through one View.OnClickListener whose three untyped arguments
 * are cast according to a byte mode fixed at construction. Each branch of onClick casts first,
 * second and third to the types its screen passes, so a mode paired with the wrong arguments fails
 * with a ClassCastException at click time. Branches finish or start activities, build query URLs
 * for background requests, start or complete Firebase phone verification, or rewrite dialog and
 * list state from checkbox arrays. Results are shared through static fields such as
 * ComparisonStrings and PhoneAuthActivity.pendingPhone, and through fields of the passed
 * activities and fragments.
 */
package unnamed

import kotlinx.coroutines.launch

import jp.co.draralor.nrkj.R
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.ArrayList
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import jp.co.draralor.nrkj.auth.PhoneAuthActivity
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.config.SettingActivity
import jp.co.draralor.nrkj.lp.EventActivity
import jp.co.draralor.nrkj.memo.MemoRegActivity
import jp.co.draralor.nrkj.other.OtherMenuActivity
import jp.co.draralor.nrkj.routesearch.ComparisonListDialog
import jp.co.draralor.nrkj.taxi.TaxiCallCompanyActivity
import jp.co.draralor.nrkj.theme.ThemeApiBaseTabActivity
import jp.co.draralor.nrkj.traininformation.TrainInformationRailwayDetailActivity
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity

/**
 * Holds the three arguments unchanged; their meaning and order differ per mode, e.g. mode 11
 * expects an activity, a title and a URL, while mode 14 expects a ListView, a BooleanArray and a
 * string array.
 */
class ClickActionHandler(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val mode: Byte
) : View.OnClickListener {

    /**
     * Copies the properties into locals, then runs exactly one branch; modes without a branch of
     * their own, such as 6 or 9, reach the else branch.
     */
    override fun onClick(view: View) {
        val b = first
        val c = second
        val d = third

        // The mode selects which screen's click action this listener performs.
        when (mode.toInt()) {
            1 -> {
                val activity = b as ComparisonListDialog
                val nh = c as ComparisonListAdapter
                val button = d as Switch
                val radioButtonIds = ComparisonListDialog.radioButtonIds
                // childChecked must hold at least three ArrayLists in from, to, line order, or the
                // casts below throw.
                val d1 = nh.childChecked
                ComparisonStrings.fromSelected = d1[0] as ArrayList<Any?>
                ComparisonStrings.toSelected = d1[1] as ArrayList<Any?>
                ComparisonStrings.lineSelected = d1[2] as ArrayList<Any?>
                ComparisonStrings.onlineTravelOnly = button.isChecked
                // setResult passes no Intent data, so the ComparisonStrings fields set above are
                // where the selection is left for the caller.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            2 -> {
                val activity = b as EventActivity
                val inflater = c as LayoutInflater
                val ss = arrayOfNulls<String>(2)
                val view1 = d as TextView
                val defaultTab = EventActivity.defaultTab
                val view2 = inflater.inflate(R.layout.map_event_info_popup, null)
                val c1 = activity.self
                val builder = AlertDialog.Builder(c1)
                builder.setView(view2)
                // The dialog is shown before its content is filled in; view2 is the same view
                // object the dialog displays, so the later changes still appear.
                val dialog = builder.show()
                val `object` = view2.findViewById<TextView>(R.id.popup_title)!!
                `object`.text = view1.text.toString()
                activity.viewPager = view2.findViewById<ViewPager>(R.id.popup_view_pager)
                val stringBuilder = StringBuilder()
                val s1 = ImageLoader.getImageBaseUrl(false)
                // Both image URLs share the base URL and the tapped view's tag; the second adds a
                // "_2" suffix, so a tag of 5 yields names ending in 5.webp and 5_2.webp.
                stringBuilder.append(s1).append("event2020_").append(
                    view1.tag.toString()
                ).append(".webp")
                ss[0] = stringBuilder.toString()
                stringBuilder.setLength(0)
                val s2 = ImageLoader.getImageBaseUrl(false)
                stringBuilder.append(s2).append("event2020_").append(
                    view1.tag.toString()
                ).append("_2.webp")
                ss[1] = stringBuilder.toString()
                val applicationContext = activity.applicationContext
                val b1 = ImagePagerAdapter(applicationContext, ss)
                activity.pagerAdapter = b1
                activity.viewPager.adapter = b1
                activity.viewPager.addOnPageChangeListener(IndicatorPageListener(activity, 0.toByte()))
                activity.indicator = view2.findViewById(R.id.popup_indicator)
                activity.indicator.setPageCount(activity.pagerAdapter.pageCount)
                val indicator = activity.indicator
                indicator.viewPager = activity.viewPager
                // The indicator is hidden whenever the adapter reports exactly one page.
                if (activity.pagerAdapter.pageCount == 1) {
                    indicator.visibility = View.GONE
                }
                view2.findViewById<View>(R.id.popup_tab_layout)!!.visibility = View.GONE
                view2.findViewById<View>(R.id.popup_view_close)!!
                    .setOnClickListener(DismissClickListener(dialog, 0.toByte()))
                // The action button's listener is given the tapped TextView, so it works on the
                // same item as this popup.
                view2.findViewById<View>(R.id.popup_view_btn)!!
                    .setOnClickListener(
                        ViewClickDispatcher(
                            activity,
                            view1,
                            9.toByte()
                        )
                    )
            }
            3 -> {
                // One-slot vararg array filled inline with activity.time for the %04d format.
                val os = arrayOfNulls<Any>(1)
                val activity = b as MemoRegActivity
                val c1 = c as MemoRegBinding
                val xw = d as MemoRegTask
                val stringBuilder1 = StringBuilder()
                val s2 = AppSettings.buildSearchUrl(true, true)
                // Query keys in order: fixed c and p, URL-encoded from and to stations, date, time
                // zero-padded to four digits (930 becomes 0930), encoded comment text, reserved,
                // cost, and input_mode 1 for a new memo, otherwise 0.
                stringBuilder1.append(s2).append("&c=140&p=60").append("&f=").append(
                    MediaUtils.urlEncode(activity.fromStation)
                ).append("&t=").append(
                    MediaUtils.urlEncode(
                        activity.toStation
                    )
                ).append("&d=").append(
                    activity.memoDate
                ).append("&tm=").append(
                    String.format(
                        Locale.JAPAN,
                        "%04d",
                        *os.also { os[0] = activity.time }
                    )
                ).append("&rmm=").append(
                    MediaUtils.urlEncode((c1.commentEditText as EditText).text.toString())
                ).append("&o=").append(
                    activity.reserved
                ).append("&sum=").append(activity.cost).append(
                    "&input_mode="
                ).append(if (activity.isNewMemo) 1 else 0)
                val b1 = activity.activity
                val s3 = stringBuilder1.toString()
                xw.launchRequestWithFlag(b1, s3, false)
            }
            4 -> {
                val activity = b as OtherMenuActivity
                val zs1 = c as BooleanArray
                val dialog = d as AlertDialog
                val accountInfo = OtherMenuActivity.accountInfo
                // Scans for any checked entry; if none is found the loops end without returning,
                // the toast below is shown and the dialog stays open.
                for (i in zs1.indices) {
                    if (zs1[i]) {
                        dialog.dismiss()
                        for (j in zs1.indices) {
                            if (zs1[j]) {
                                var trafficId = ""
                                // Joins the trafficId of every checked row in index order, e.g.
                                // checks at 0 and 2 with ids A and C give "A,C"; trafficList must
                                // be index-aligned with the checkbox array.
                                for (k in zs1.indices) {
                                    if (zs1[k]) {
                                        if (!TextUtils.isEmpty(trafficId)) trafficId += ","
                                        trafficId = trafficId + (activity.trafficList.get(k) as RTraffic).trafficId
                                    }
                                }
                                // requestType is set to 71 before the task runs, and the same 71
                                // is passed as the third execute argument.
                                activity.requestType = 71
                                val io1 = TicketTask(activity)
                                activity.httpTask = io1
                                val os = arrayOfNulls<Any>(3)
                                os[0] = activity.applicationContext
                                val s2 = AppSettings.buildPushUrl(4)
                                os[1] = StringBuilder(s2).append("?TrafficId=").append(
                                    MediaUtils.urlEncode(trafficId)
                                ).append(
                                    SettingActivity.getQueryParams()
                                ).toString()
                                os[2] = 71
                                io1.execute(*os)
                                // Returns after one request, so the outer loops never start a
                                // second one.
                                return
                            }
                        }
                        return
                    }
                }
                Toast.makeText(activity.applicationContext, R.string.error_empty_status, Toast.LENGTH_SHORT)
                    .show()
            }
            5 -> {
                val activity = b as PhoneAuthActivity
                val g = c as PhoneAuthBinding
                val b1 = g.titleText as TextView
                val c1 = g.phoneInput as EditText
                val auth = d as FirebaseAuth
                val j = activity.authType
                // At authType 0 a code is requested, but only for an 11-character number starting
                // with 0; any other input is silently ignored.
                if (j.toInt() == 0) {
                    if (!TextUtils.isEmpty(c1.getText().toString()) && c1.getText()
                            .toString().length == 11 && c1.getText().toString().startsWith("0")
                    ) {
                        b1.setText(R.string.auth_sending)
                        PhoneAuthActivity.pendingPhone = c1.getText().toString()
                        // The leading 0 is replaced by +81, so 09012345678 becomes +819012345678;
                        // verification times out after 60 seconds.
                        val options = PhoneAuthOptions.newBuilder(auth)
                            .setPhoneNumber(
                                "+81" + PhoneAuthActivity.pendingPhone.substring(
                                    1
                                )
                            )
                            .setTimeout(60L, TimeUnit.SECONDS)
                            .setActivity(activity.activity)
                            .setCallbacks(PhoneAuthCallbacks(activity, g))
                            .build()
                        activity.authOptions = options
                        // authType becomes 1 before verification starts; while it stays 1, a
                        // further click reaches the error dialog below.
                        activity.authType = 1
                        PhoneAuthProvider.verifyPhoneNumber(options)
                    }
                } else {
                    // At authType 2 the entered text is passed as the code, with activity.phone as
                    // the first getCredential argument; empty input does nothing.
                    if (j.toInt() == 2) {
                        val s2 = c1.getText().toString()
                        if (!TextUtils.isEmpty(s2)) {
                            b1.setText(R.string.auth_sending)
                            auth.signInWithCredential(
                                PhoneAuthProvider.getCredential(
                                    activity.phone,
                                    s2
                                )
                            ).addOnCompleteListener(
                                MultiRoleHolder2(
                                    15.toByte(),
                                    activity,
                                    auth,
                                    false
                                ) as OnCompleteListener<AuthResult>
                            )
                        }
                        return
                    }
                    val i2 = activity.activity
                    val builder = AlertDialog.Builder(i2)
                    builder.setMessage(R.string.auth_error)
                    builder.setPositiveButton(R.string.base_ok, null)
                    // A finishing activity gets no dialog, so none is shown on a screen being torn
                    // down.
                    if (!activity.isFinishing) {
                        builder.show()
                    }
                }
            }
            7 -> {
                // Six format arguments: base URL, encoded device id, device info params, then
                // encoded company name, branch and phone.
                val os2 = arrayOfNulls<Any>(6)
                os2[0] = "https://api.example/logapi/iph/taxi/"
                val qv = b as TaxiRouteItem
                val ev = c as TaxiParams
                val activity = d as TaxiCallCompanyActivity
                try {
                    val baseUrl = PrefsHelper.baseUrl
                    os2[1] = MediaUtils.urlEncode(
                        AppConfig.getDeviceId(false)
                    )
                    os2[2] = SettingActivity.getDeviceInfoParams()
                    os2[3] = MediaUtils.urlEncode(qv.vidName)
                    os2[4] = MediaUtils.urlEncode(qv.vidBranchName)
                    os2[5] = MediaUtils.urlEncode(qv.vidTel)
                    val s2 = (String.format(
                        "%s?did=%s%s&company=%s&brch=%s&tel=%s",
                        *os2
                    ))
                    val b2: Double = ev.latitude
                    var s3: String = s2
                    // Coordinates are appended only when both are positive, so a zero or negative
                    // latitude or longitude sends no location at all.
                    if (b2 > 0.0 && ev.longitude > 0.0) {
                        s3 = s2.plus(
                            String.format(
                                "&lat=%s&lon=%s%s",
                                b2,
                                ev.longitude,
                                ev.extraParams
                            )
                        )
                    }
                    val fv = TaxiRepository(Objects.requireNonNull(activity.self))
                    // The log request runs on the Default dispatcher and is not awaited, so the
                    // dialer opens whether or not it succeeds.
                    CoroutineScopes.scopeOf(Dispatchers.Default).launch {
                        fv.requestInfo(fv.context, s3)
                    }
                    val tag = view.tag
                    // The clicked view's tag must be a String phone number; ACTION_DIAL only fills
                    // the dialer and does not place the call.
                    val uri = Uri.parse("tel:" + (tag as String))
                    activity.startActivity(
                        Intent("android.intent.action.DIAL", uri)
                    )
                } catch (e: Exception) {
                    // Any failure in the block, including a null or non-String tag, is logged and
                    // reported with a toast.
                    AppHelper.logException(e)
                    Toast.makeText(activity.self, R.string.failed_to_send_linenotify, Toast.LENGTH_SHORT)
                        .show()
                }
            }
            8 -> {
                val l1 = b as RideOptionsFragment
                val nv = c as RouteResponseParser
                val t = d as LocationTracker?
                try {
                    val context = l1.requireContext()
                    val intent = Intent(context, TaxiCallCompanyActivity::class.java)
                    val ev = TaxiParams()
                    ev.taxiInfos = ArrayList()
                    ev.extraParams = ""
                    val value = nv.taxiInfos
                    ev.taxiInfos = value
                    // Location is optional; with a null tracker no coordinates or accuracy
                    // parameter are set and extraParams stays empty.
                    if (t != null) {
                        ev.latitude = t.latitude
                        ev.longitude = t.longitude
                        ev.extraParams = t.getAccuracyParam()
                    }
                    intent.putExtra("KEY_BUNDLE", ev)
                    l1.startActivity(intent)
                    // The enclosing dialog fragment, if there is one, is dismissed only after the
                    // taxi screen has been started.
                    if (l1.parentFragment is DismissibleDialogFragment) {
                        val parentFragment = l1.parentFragment
                        (parentFragment as DismissibleDialogFragment).dismiss()
                    }
                } catch (e: Exception) {
                    // Failures, such as requireContext on a fragment not attached to a context,
                    // are only logged.
                    AppHelper.logException(e)
                }
            }
            10 -> {
                val activity = b as ThemeApiBaseTabActivity
                val dialog = c as AlertDialog
                val kx = d as ThemeLinkItem
                dialog.dismiss()
                // The membership guide is shown only for a paid theme that is not free-only while
                // membership is missing or inactive; every other case applies the theme directly.
                if (kx.paid && (!AppSettings.hasMembership() || !AppSettings.isMembershipActive()) && !kx.freeOnly) {
                    val s = kx.abbreviation
                    // Each theme opens its own guide page; unknown themes use the generic one.
                    val i3: Int = when (s) {
                        "advtime" -> {
                            54
                        }
                        "rascal" -> {
                            55
                        }
                        "ppgirls" -> {
                            54
                        }
                        "miku" -> {
                            57
                        }
                        "sb69" -> {
                            52
                        }
                        "monst" -> {
                            50
                        }
                        "doraemon" -> {
                            59
                        }
                        else -> {
                            47
                        }
                    }
                    AppSettings.showMembershipGuide(
                        i3,
                        activity.self
                    )
                } else {
                    activity.applyTheme(kx)
                }
            }
            11 -> {
                val context = b as TrainInformationRailwayDetailActivity
                val s6 = c as String
                val s7 = d as String
                // Opens the in-app web view with the second argument as title and the third as
                // target URL.
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("WEBVIEW_TITLE", s6)
                intent.putExtra("WEBVIEW_TARGETURL", s7)
                context.startActivity(intent)
            }
            12 -> {
                val activity = b as TrainInformationSettingActivity
                val zs1 = c as BooleanArray
                val dialog = d as AlertDialog
                val builder = StringBuilder()
                var flag = false
                // Selected hours are joined into ranges such as "6時～9時".
                for (l in zs1.indices) {
                    // Each hour's flag is copied back, so timezoneFlags must be at least as long
                    // as the checkbox array.
                    activity.timezoneFlags[l] = zs1[l]
                    if (zs1[l]) {
                        // A run start writes its hour; a lone hour closes at once, so hour 3 alone
                        // gives 3 to 4, while hours 6, 7 and 8 set flag at 6, pass 7 and close
                        // with 9 at 8.
                        if (!flag) {
                            if (builder.toString() != "") {
                                builder.append(",")
                            }
                            builder.append(l)
                            builder.append(activity.getString(R.string.timezone_time))
                            // Testing the last index first keeps zs1[l + 1] in bounds; a run
                            // reaching the last hour closes with zs1.size.
                            if (l == zs1.size - 1) {
                                builder.append("～")
                                builder.append(l + 1)
                                builder.append(activity.getString(R.string.timezone_time))
                            } else if (!zs1[l + 1]) {
                                builder.append("～")
                                builder.append(l + 1)
                                builder.append(activity.getString(R.string.timezone_time))
                            } else {
                                flag = true
                            }
                        } else if (l == zs1.size - 1) {
                            builder.append("～")
                            builder.append(l + 1)
                            builder.append(activity.getString(R.string.timezone_time))
                        } else if (!zs1[l + 1]) {
                            builder.append("～")
                            builder.append(l + 1)
                            builder.append(activity.getString(R.string.timezone_time))
                            flag = false
                        }
                    }
                }
                // When AppState.measureLength reports more than two parts, the text is cut one
                // character before findCutIndex and "…" is appended.
                if (AppState.measureLength(builder.toString()) > 2) {
                    builder.setLength(AppState.findCutIndex(
                        builder.toString()
                    ) - 1
                    )
                    builder.append("…")
                }
                val k1 = activity.timezoneText
                val locale = Locale.JAPAN
                // The label is replaced and the dialog dismissed only after the text is complete.
                k1.text = "" + builder
                dialog.dismiss()
            }
            13 -> {
                val zs1 = b as BooleanArray
                val dialog = c as AlertDialog
                val d1 = d as NotificationSettingsFragment
                // Same pattern as mode 4: any checked row dismisses the dialog and joins the ids
                // of all checked items in index order; none checked leaves it open with a toast.
                for (i in zs1.indices) {
                    if (zs1[i]) {
                        dialog.dismiss()
                        val builder = StringBuilder()
                        for (j in zs1.indices) {
                            if (zs1[j]) {
                                if (builder.length > 0) {
                                    builder.append(",")
                                }
                                builder.append((d1.items.get(j) as RTraffic).trafficId)
                            }
                        }
                        val s7 = AppSettings.buildPushUrl(4) + "?TrafficId=" + MediaUtils.urlEncode(builder.toString()) + SettingActivity.getQueryParams()
                        val context = d1.requireContext()
                        val requestId = 71
                        // The request goes to the fragment with id 71 rather than to a task
                        // created here.
                        d1.runInBackground(
                            context,
                            requestId,
                            s7
                        )
                        return
                    }
                }
                Toast.makeText(d1.requireContext(), R.string.error_empty_status, Toast.LENGTH_SHORT).show()
            }
            14 -> {
                val view1 = b as ListView
                val zs1 = c as BooleanArray
                val ss = d as Array<String>
                // Restores checkboxes from saved strings: any value other than "0" becomes
                // checked; ss needs at least as many entries as zs1.
                view1.clearChoices()
                for (m in zs1.indices) {
                    zs1[m] = ss[m] != "0"
                }
                // invalidateViews redraws the rows so they reflect the rewritten array.
                view1.invalidateViews()
            }
            else -> {
                val ss = b as Array<String>
                val zs1 = c as BooleanArray
                val dialog = d as AlertDialog
                // Saves the toggle names with their current checked states, then closes the
                // dialog.
                AppSettings.saveCustomToggles(ss, zs1)
                dialog.dismiss()
            }
        }
    }
}

/*
 * Routes a dialog's button or item click to one of many screens by a byte kind fixed at
 * construction. The target object is stored untyped and cast inside the matching branch, so each
 * instance serves exactly one screen. A branch either records the clicked index, navigates or
 * finishes the screen, opens a system settings page, or rewrites stored settings and rebuilds the
 * UI from them. Any kind byte without a branch falls through the when and the click does nothing.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.navigation.fragment.NavHostFragment

import cn.com.jallevel.demo.svgmap.map.MapActivity

import com.google.android.material.textfield.TextInputEditText

import jp.co.draralor.jid.ui.CreateInputEmailFragment
import jp.co.draralor.jid.ui.CreateInputPasscodeFragment
import jp.co.draralor.jid.ui.DeleteConfirmDeleteFragment
import jp.co.draralor.jid.ui.DeleteInputPasscodeFragment
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity
import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.common.EditHistoryManage
import jp.co.draralor.nrkj.common.ExtendInputActivity
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.commutationsearch.CommutationSearchActivity
import jp.co.draralor.nrkj.live.LiveComposeActivity
import jp.co.draralor.nrkj.live.LiveDetailActivity
import jp.co.draralor.nrkj.live.LiveFilterActivity
import jp.co.draralor.nrkj.lp.LpActivity
import jp.co.draralor.nrkj.maas.MaaSQRActivity
import jp.co.draralor.nrkj.maas.MaaSWebActivity
import jp.co.draralor.nrkj.memo.MemoRegActivity
import jp.co.draralor.nrkj.myData.RegisteredRouteActivity
import jp.co.draralor.nrkj.nfc.NfcMainActivity
import jp.co.draralor.nrkj.personal.PersonalInputActivity
import jp.co.evvetro.ppsdk.core.user_information_disclosure.view.PP3CUserInformationDisclosureDialogActivity

/**
 * Each kind expects its own target type and casts it without a check, so a kind paired with the
 * wrong target throws ClassCastException on click.
 */
class DialogClickHandler3 (val kind: Byte, val target: Any) : DialogInterface.OnClickListener {
    /**
     * The which argument is the clicked button constant or item index. Kinds 1 and 19 store it and
     * kind 22 passes it on; all other kinds ignore it.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            1.toByte() -> {
                val activity = target as CommutationSearchActivity
                // The index is stored before updateChoiceButtons so the refresh reads the new
                // period, and only then is the dialog dismissed.
                activity.selectedPeriod = which
                activity.updateChoiceButtons()
                dialog.dismiss()
            }
            2.toByte() -> {
                val fragment = target as CreateInputEmailFragment
                val accountService = fragment.viewModelLazy
                // The !! throws if the fragment's view has no such field. The lazy view model is
                // resolved on the next line and cast to AccountService, and the fragment's email
                // watcher is passed along with the text.
                val email: CharSequence? = fragment.requireView().findViewById<TextInputEditText>(R.id.input_account_email)!!.text
                (accountService.value as AccountService).addUser(email.toString(), fragment.emailWatcher)
            }
            3.toByte() -> {
                val fragment = target as CreateInputPasscodeFragment
                // Popping the navigation back stack returns to the previous destination in the
                // host graph; kind 5 does the same for its fragment.
                NavHostFragment.findNavController(fragment).popBackStack()
            }
            4.toByte() -> {
                val fragment = target as DeleteConfirmDeleteFragment
                fragment.requireActivity().finish()
            }
            5.toByte() -> {
                val fragment = target as DeleteInputPasscodeFragment
                NavHostFragment.findNavController(fragment).popBackStack()
            }
            7.toByte() -> {
                val activity = target as ExtendInputActivity
                // The package Uri opens the system app details screen for that package, where
                // permissions can be changed.
                activity.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", "jp.co.draralor.nrkj", null as String?)))
            }
            8.toByte() -> {
                (target as ActivityHolder2).activity.finish()
            }
            9.toByte() -> {
                val activity = target as LiveComposeActivity
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", "jp.co.draralor.nrkj", null as String?))
                // Unlike kind 7, this launch adds FLAG_ACTIVITY_NEW_TASK before starting the
                // settings screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
            10.toByte() -> {
                val activity = target as LiveDetailActivity
                // The summary is saved as the live filter route, then moved to the front of the
                // recent routes list. For example, [A, B, C] with route B becomes [A, C] and then
                // [B, A, C], while a new route D gives [D, A, B, C].
                AppSettings.saveString("DraralorLiveFilterRoute", activity.summaryText)
                // The list is loaded before it is edited, so the list saved below includes the
                // entries held in storage.
                AppConfig.loadRecentRoutes(0)
                val route = activity.summaryText
                val index = AppConfig.recentRoutes.indexOf(route)
                if (index != -1)
                    // removeAt drops only the first match, so one earlier copy is removed before
                    // the route is reinserted at index 0.
                    AppConfig.recentRoutes.removeAt(index)
                AppConfig.recentRoutes.add(0, route)
                AppConfig.save()
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Result code 100 and the CLEAR_TOP intent are set before finish so the calling
                // screen receives them; FromDetailFlg is cleared first.
                activity.setResult(100, intent)
                AppSettings.removePref("FromDetailFlg")
                activity.finish()
            }
            11.toByte() -> {
                val activity = target as LiveFilterActivity
                // Every filter field is reset to its default before updateCountText and
                // buildRouteList run, because both read this state. The route is emptied, all
                // seven status checks are set, and area 0 is chosen.
                activity.route = ""
                activity.stoppedCheck.setChecked(true)
                activity.veryLateCheck.setChecked(true)
                activity.lateCheck.setChecked(true)
                activity.slightlyLateCheck.setChecked(true)
                activity.resumedCheck.setChecked(true)
                activity.otherCheck.setChecked(true)
                activity.onTimeCheck.setChecked(true)
                activity.selectedArea = 0
                // The area label is formatted from the first entry of the live_map array so it
                // matches selectedArea 0.
                activity.areaButton.text = activity.getString(R.string.live_filter_area, activity.resources.getStringArray(R.array.live_map)[0])
                activity.updateCountText()
                activity.buildRouteList()
            }
            12.toByte() -> {
                val holder = target as ImageClickListener
                val activity = holder.activity as LiveFilterActivity
                val filter = activity.routeFilter
                val lineName = holder.name as String
                val lineList = filter.routes

                // If no entry matches lineName, targetStation stays empty and the lookup below
                // searches for "lineName:", which matches only an entry written exactly that way.
                var targetStation = ""
                if (lineList.size != 0) {
                    for (i in 0 until lineList.size) {
                        // The first entry whose field 0 equals the clicked line supplies field 1
                        // as the station. For example, with routes ["A:X", "B:Y"] and line B, the
                        // station is Y. Each element is cast to String, which throws for any other
                        // type.
                        if (LiveFilterActivity.splitField(0, lineList[i] as String) == lineName) {
                            targetStation = LiveFilterActivity.splitField(1, lineList[i] as String)
                            break
                        }
                    }

                    val position = lineList.indexOf("$lineName:$targetStation")
                    if (position >= 0) {
                        // remove deletes the first element equal to the rebuilt "line:station"
                        // string, so with the example above "B:Y" is removed and ["A:X"] remains.
                        lineList.remove("$lineName:$targetStation")
                    }
                }
                // The remaining entries are joined with commas, so ["A:X"] gives "A:X" and an
                // empty list gives "". The count and route list are then rebuilt from that value.
                activity.route = TextUtils.join(",", filter.routes.toArray())
                activity.updateCountText()
                activity.buildRouteList()
                // Both layouts are made visible again after the list is rebuilt; each !! throws if
                // the id is absent from the activity's layout.
                activity.findViewById<FrameLayout>(R.id.sticky_header_layout)!!.visibility = View.VISIBLE
                activity.findViewById<View>(R.id.control_layout)!!.visibility = View.VISIBLE
            }
            14.toByte() -> {
                val activity = target as MaaSQRActivity
                activity.finish()
            }
            15.toByte() -> {
                val activity = target as MaaSWebActivity
                activity.finish()
            }
            16.toByte() -> {
                val activity = target as MapActivity
                // The dialog is cancelled rather than dismissed, which also runs any cancel
                // listener set on it, before the location settings screen opens.
                dialog.cancel()
                val intent = Intent()
                intent.action = "android.settings.LOCATION_SOURCE_SETTINGS"
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
            17.toByte() -> {
                val activity = target as MemoRegActivity
                activity.finish()
            }
            19.toByte() -> {
                val fragment = target as RouteFragment2
                // Only the chosen index is recorded; this branch neither dismisses the dialog nor
                // refreshes anything.
                fragment.selectedIndex = which
            }
            20.toByte() -> {
                val activity = target as NfcMainActivity
                AppSettings.saveBoolean("PF_NFC_NEW_LIST_5_12_0", true)
                // Passing null for all four sides removes every compound drawable from the button,
                // after the flag is saved.
                activity.findViewById<Button>(R.id.btn_decoder_activity)!!.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            21.toByte() -> {
                val context = target as Context
                // The flag is saved before the launch, and the target may be any Context. The
                // WebView screen receives the URL of a bundled asset page through the
                // WEBVIEW_TARGETURL extra.
                AppSettings.saveBoolean("PF_SUGOTOKU_PRIVACY_RESUME", true)
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("WEBVIEW_TARGETURL", "file:///android_asset/sugotoku_index.html")
                context.startActivity(intent)
            }
            22.toByte() -> {
                val activity = target as PP3CUserInformationDisclosureDialogActivity
                // The click is handed unchanged to a static handler on the activity class, along
                // with the dialog and which.
                PP3CUserInformationDisclosureDialogActivity.onConfirmClick(activity, dialog, which)
            }
            24.toByte() -> {
                val listener = target as ApiResponseHandler2
                // The listener's own target must be a PersonalInputActivity; that activity is
                // finished.
                val activity = listener.target as PersonalInputActivity
                activity.finish()
            }
            26.toByte() -> {
                val holder = target as SettingsDialogHelper

                // restore every search option to its default value
                AppSettings.saveStringFromRes(R.string.option_traffic_going, R.string.option_traffic_going_default)
                AppSettings.saveStringFromRes(R.string.option_traffic_return, R.string.option_traffic_return_default)

                AppSettings.saveStringFromRes(R.string.option_passenger_amendment, R.string.option_passenger_amendment_default)
                AppSettings.saveBooleanFromRes(R.string.option_transportation_return, R.string.option_transportation_return_default)
                AppSettings.saveBooleanFromRes(R.string.option_mwf_sat_avoid, R.string.option_mwf_sat_avoid_default)

                AppSettings.saveStringFromRes(R.string.option_seat_type, R.string.option_seat_type_default)

                AppSettings.saveBooleanFromRes(R.string.option_fixed_seat, R.string.option_fixed_seat_default)
                AppSettings.saveStringFromRes(R.string.option_seat_choice, R.string.option_seat_choice_default)

                AppSettings.saveStringFromRes(R.string.option_ic_address, R.string.option_ic_address_default)
                AppSettings.saveStringFromRes(R.string.option_ic_route, R.string.option_ic_route_default)
                AppSettings.saveStringFromRes(R.string.option_ic_route_connect, R.string.option_ic_route_default)

                AppSettings.saveBooleanFromRes(R.string.option_overcharge, R.string.option_overcharge_default)
                AppSettings.saveBooleanFromRes(R.string.option_alternative_route, R.string.option_alternative_route_default)

                AppSettings.saveBooleanFromRes(R.string.option_maas_ticket, R.string.option_maas_ticket_default)
                AppSettings.saveBooleanFromRes(R.string.option_maas_advance, R.string.option_maas_advance_default)
                AppSettings.saveBooleanFromRes(R.string.option_car_charge, R.string.option_car_charge_default)
                AppSettings.saveBooleanFromRes(R.string.option_free_charge, R.string.option_free_charge_default)

                AppSettings.saveBooleanFromRes(R.string.option_rental_lightcar, R.string.option_rental_lightcar_default)
                AppSettings.saveBooleanFromRes(R.string.option_rental_jalcar, R.string.option_rental_jalcar_default)
                AppSettings.saveBooleanFromRes(R.string.option_rental_truck, R.string.option_rental_truck_default)

                AppSettings.saveBooleanFromRes(R.string.option_slope, R.string.option_slope_default)

                AppSettings.saveStringFromRes(R.string.option_airplane_depa_basis, R.string.option_airplane_depa_basis_default)
                AppSettings.saveStringFromRes(R.string.option_airplane_arri_basis, R.string.option_airplane_arri_basis_default)

                AppSettings.saveBooleanFromRes(R.string.text_130c0b, R.string.text_130c0a)
                AppSettings.saveBooleanFromRes(R.string.text_130c41, R.string.text_130c40)
                AppSettings.saveBooleanFromRes(R.string.text_130d3e, R.string.text_130d3d)

                // The preference screen is inflated again from XML and then rebound, so it
                // reflects the values just written. The listener binding and summary refresh
                // follow in the order shown.
                holder.setPreferencesFromResource(R.xml.xml_16000f, null)

                holder.bindPreferences()
                holder.bindPreferenceListeners()
                holder.updateAllSummaries()

                // The confirmation toast is shown through the holder's activity as context, after
                // the screen is rebuilt.
                Toast.makeText(holder.activity, R.string.option_set_default, Toast.LENGTH_LONG).show()
            }
            27.toByte() -> {
                val webViewClient = target as UrlRouterWebViewClient
                val activity = webViewClient.activity as SharedAuthWebActivity
                // Logout runs on the web view client's activity, passing its self reference, the
                // previous activity recorded by BaseTabActivity, and a fixed reason string.
                activity.logoutWithReason(activity.self, BaseTabActivity.previousActivity, "NEXT_URL_DELETE")
            }
            28.toByte() -> {
                val repository = target as Repository
                // The !! throws if the repository holds no job. Otherwise the job is cancelled
                // with a null cause, so the default cancellation cause is used.
                repository.job!!.cancel(null)
            }
        }
    }
}

/*
 * Acts as a settings and debug screen built from R.xml.preferences, and dispatches each preference
 * click by comparing its key with string resources. Depending on the key, a click opens an
 * activity, copies a value to the clipboard, shows a dialog, deletes theme files, or starts or
 * queries billing. updateSummaries writes current stored values into the preference summaries. It
 * runs on creation and on every resume. The change listener is registered in onResume and removed
 * in onPause, so only changes made while the screen is in front trigger a restart or a
 * user-property update.
 */
package unnamed

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentTransaction
import androidx.preference.Preference

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.StartApplication
import jp.co.draralor.nrkj.common.MapSelectActivity
import jp.co.draralor.nrkj.common.RestartActivity
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.config.DebugErrorLogActivity
import jp.co.draralor.nrkj.config.DebugJtgdActivity
import jp.co.draralor.nrkj.config.DgdateActivity
import jp.co.draralor.nrkj.config.GeoAreaLogActivity
import jp.co.draralor.nrkj.config.SearchSpeedResultActivity
import jp.co.evvetro.ppsdk.core.PPSDKManager

class SettingsFragment2 : BaseSettingsFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onCreatePreferences(rootKey: String?) {
        // Every key later looked up with findPreference and !! must exist in this XML, otherwise
        // that lookup throws a NullPointerException.
        setPreferencesFromResource(R.xml.preferences, null)
        updateSummaries()
        // The same preference is enabled again after every shared-preference change, in
        // onSharedPreferenceChanged.
        findPreference<Preference>(getString(R.string.text_130bd0))!!.setEnabled(true)
    }

    /**
     * Branches are chosen by string equality with resource keys, so the first matching key wins.
     * Every path falls through to super, whose return value becomes the click result.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val preferenceKey = preference.key
        if (preferenceKey == getString(R.string.pref_key_product_version)) {
            // The returned account service is not used here; the call only makes sure an instance
            // exists for the application.
            AccountService.getOrCreate(requireActivity().application)
        } else if (preferenceKey == getString(R.string.pref_key_remote_config)) {
            // Remote config is fetched and activated in the background, so this click handler
            // returns without waiting for it.
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
        } else if (preferenceKey == getString(R.string.pref_key_dgdate)) {
            // Opens the date override screen. Its stored DGDATE_USE and DGDATE_DT values are shown
            // by updateSummaries when this screen resumes.
            startActivity(Intent(requireContext(), DgdateActivity::class.java))
        } else if (preferenceKey == getString(R.string.pref_key_about__notifications)) {
            // Nothing happens while the fragment is detached and has no context.
            context?.let { ctx ->
                val dialogJson = MetadataHelper.getRemoteString("theme_dialog")
                // A blank remote value shows no dialog. Otherwise the JSON must decode as a list
                // of ThemeDialog, or decodeFromString throws.
                if (!dialogJson.isBlank()) {
                    val items = Json.decodeFromString(
                        ListSerializer(ThemeDialog.serializer()),
                        dialogJson
                    )
                    // One label per decoded item, in list order, so the position of a clicked row
                    // matches the index in items.
                    val labels = items.map { it.date }.toTypedArray()
                    val builder = AlertDialogBuilder(ctx)
                    val params = builder.params as AlertDialogParams
                    params.title = "\u65e5\u4ed8\u3092\u9078\u629e\u3057\u3066\u304a\u77e5\u3089\u305b\u3092\u8868\u793a"
                    params.items = labels as Array<CharSequence>
                    // The listener gets the whole decoded list and the context, so it can act on
                    // the item that was picked.
                    params.itemClickListener = DialogActionListener3(ctx, items, 16.toByte())
                    builder.show()
                }
            }
        } else if (preferenceKey == getString(R.string.pref_key_setting_most_imported_google_ima_test_enabled)) {
            // Both test branches open the same WebView screen and differ only in the target URL
            // extra.
            context?.let {
                val intent = Intent(it, WebViewActivity::class.java)
                intent.putExtra("WEBVIEW_TARGETURL", "https://google.github.io/webview-ads/test/")
                startActivity(intent)
            }
        } else if (preferenceKey == getString(R.string.pref_key_setting_most_imported_google_ima_sdk_test_enabled)) {
            context?.let {
                val intent = Intent(it, WebViewActivity::class.java)
                intent.putExtra("WEBVIEW_TARGETURL", "https://google.github.io/webview-ads/test/#api-for-ads-tests")
                startActivity(intent)
            }
        } else if (preferenceKey != getString(R.string.pref_key_setting_most_imported_google_ima_sdk_test_enabled)) {
            if (preferenceKey == getString(R.string.pref_key_theme_delete)) {
                // The common theme folder is always deleted. One folder per valid theme URL host
                // is added after it.
                val files: MutableList<String?> = ArrayList()
                files.add("themefiles/")
                val urls = ThemeColors.urls
                // Only indexes 0 to 3 of ThemeColors.urls are read.
                for (i in 0..3) {
                    val url = urls[i]
                    // Empty or null URLs, and URLs that fail to parse, give a null host and add no
                    // entry. A URL whose host is h adds the entry "h/".
                    val host = if (!url.isNullOrEmpty()) {
                        try {
                            URL(url).host
                        } catch (ignored: MalformedURLException) {
                            null
                        }
                    } else null
                    if (!TextUtils.isEmpty(host)) files.add("$host/")
                }
                // Each path is the base directory plus the folder name. A failure on one folder is
                // logged, and deletion goes on with the rest.
                for (file in files) {
                    try {
                        AppSettings.deleteFile(StorageUtil.getBaseDir() + file)
                    } catch (e: Exception) {
                        AppHelper.logException(e)
                    }
                }
                // The character theme cache is cleared after the files are gone, so cached data
                // does not outlive the deleted folders.
                AppHelper.clearCharacterThemeCache()
                context?.let { c ->
                    Toast.makeText(c, R.string.msg_delete, Toast.LENGTH_SHORT).show()
                    // PF_NOMAL_THEME2 defaults to -1. Any other stored value resets the theme
                    // index to -1 and restarts through RestartActivity, finishing the current
                    // activity.
                    if (AppSettings.getInt(-1, "PF_NOMAL_THEME2") != -1) {
                        ThemeColors.setThemeIndex(-1)
                        activity?.let { a ->
                            startActivity(Intent(a, RestartActivity::class.java))
                            a.finish()
                        }
                    }
                }
            } else if (preferenceKey == getString(R.string.pref_search_speed_result)) {
                startActivity(Intent(requireContext(), SearchSpeedResultActivity::class.java))
            } else if (preferenceKey == getString(R.string.pref_key_think_pad_error_log)) {
                startActivity(Intent(requireContext(), DebugErrorLogActivity::class.java))
            } else if (preferenceKey == getString(R.string.pref_debug_registration_id)) {
                // The clipboard service may be unavailable. In that case nothing is copied and no
                // toast is shown.
                val cmanager =
                    requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                if (cmanager != null) {
                    // The clip label is empty, and the content is the stored registration ID.
                    val clip = ClipData.newPlainText("", AppSettings.getRegistrationId())
                    cmanager.setPrimaryClip(clip)
                    Toast.makeText(requireContext(), R.string.msg_coped, Toast.LENGTH_LONG).show()
                }
            } else if (preferenceKey == getString(R.string.pref_debug_geoarea)) {
                startActivity(Intent(requireContext(), GeoAreaLogActivity::class.java))
            } else if (preferenceKey == getString(R.string.pref_debug_restart)) {
                // The restart screen is started before this activity finishes, and it receives the
                // finish message as an extra.
                val intent = Intent(requireContext(), RestartActivity::class.java)
                intent.putExtra("RESTARTMESSAGE", getString(R.string.Msg_app_finish))
                startActivity(intent)
                requireActivity().finish()
            } else if (preferenceKey == getString(R.string.pref_debug_latitudelongitude)) {
                val intent = Intent(requireContext(), MapSelectActivity::class.java)
                // The DEBUG extra is set to true for the map picker.
                intent.putExtra("DEBUG", true)
                startActivity(intent)
            } else if (preferenceKey == getString(R.string.pref_key_config)) {
                val configFragment = ConfigFragment()
                val transaction = parentFragmentManager.beginTransaction()
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                // The config fragment is added over the activity content, not swapped in. The null
                // back-stack entry lets Back remove it.
                transaction.add(android.R.id.content, configFragment)
                transaction.addToBackStack(null)
                transaction.commit()
            } else if (preferenceKey == getString(R.string.pref_key_fcm_token)) {
                val clipboard =
                    requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                if (clipboard != null) {
                    // Copies whatever text the token preference currently shows as its summary.
                    val preference1 = findPreference<Preference>(getString(R.string.pref_key_fcm_token))!!
                    val clip = ClipData.newPlainText("", preference1.summary)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(requireContext(), R.string.message_token_copied, Toast.LENGTH_LONG).show()
                }
            } else if (preferenceKey == getString(R.string.pref_key_debug_jotis_setting)) {
                startActivity(Intent(requireContext(), DebugJtgdActivity::class.java))
            } else if (preferenceKey == getString(R.string.pref_debug_maas_set_ticket_ver)) {
                val rootView =
                    LayoutInflater.from(requireContext()).inflate(R.layout.dialog_maas_ticket_version, null)
                // The edit field is handed to the OK listener, which reads the entered version
                // when the button is pressed.
                val editText = rootView.findViewById<AppCompatEditText?>(R.id.et_ver_input)
                val builder = AlertDialogBuilder(requireContext())
                (builder.params as AlertDialogParams).view = rootView
                builder.setPositiveButton(R.string.dlg_btn_ok, DialogActionListener3(editText, this, 15.toByte()))
                builder.setNegativeButton(R.string.dlg_btn_cancel, DialogClickListener3(27.toByte()))
                builder.create().show()
            } else if (preferenceKey == getString(R.string.text_130cc1)) {
                // The first click creates the shared billing client and connects it. Later clicks
                // reuse it and query one-time ("inapp") purchases.
                val billingClient = StartApplication.billingClient
                if (billingClient == null) {
                    val appContext = StartApplication.getAppContext()
                    val builder = BillingClient.newBuilder(appContext!!)
                    // Pending purchases are enabled for one-time products before the client is
                    // built.
                    builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    builder.setListener(BillingCallbackHub(5.toByte()))
                    val newClient = builder.build()
                    // The client is stored before startConnection, so a second click takes the
                    // query branch even if the connection is still pending.
                    StartApplication.billingClient = newClient
                    newClient.startConnection(PushRegistrationListener(5.toByte()))
                } else {
                    val queryBuilder = QueryPurchasesParams.newBuilder()
                    queryBuilder.setProductType("inapp")
                    billingClient.queryPurchasesAsync(queryBuilder.build(), BillingCallbackHub(6.toByte()))
                }
            } else if (preferenceKey == getString(R.string.pref_key_dg_coop_user_segments)) {
                // A null or empty segment map leaves the dialog message empty.
                var segments = ""
                val userSegment = PPSDKManager.sharedManager(requireContext()).userSegmentHash
                if (userSegment != null) {
                    val map = if (userSegment.isEmpty()) null else userSegment
                    if (map != null) {
                        // Entries are shown as key=value pairs joined by a comma and space. For
                        // example, segments a to 1 and b to 2 give "a=1, b=2".
                        segments = map.entries.joinToString(
                            ", ",
                            transform = { "${it.key}=${it.value}" }
                        )
                    }
                }
                val builder = AlertDialogBuilder(requireContext())
                (builder.params as AlertDialogParams).message = segments
                builder.setPositiveButton(R.string.dlg_btn_ok, DialogClickListener3(27.toByte()))
                builder.create()
                builder.show()
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Refreshes each debug summary from stored settings. It is called from onCreatePreferences and
     * onResume, so values changed elsewhere appear when the screen returns.
     */
    fun updateSummaries() {
        // The coordinate summary is only written when a last location exists; otherwise it keeps
        // its previous text.
        if (TransitUtils.lastLocation != null) {
            findPreference<Preference>(getString(R.string.pref_debug_latitudelongitude))!!.apply {
                setSummary(String.format(
                    Locale.getDefault(),
                    "%s %s",
                    TransitUtils.lastLocation!!.latitude,
                    TransitUtils.lastLocation!!.longitude
                ))
            }
        }
        findPreference<Preference>(getString(R.string.pref_key_dgdate))!!.apply {
            // When DGDATE_USE is true, the summary is the "set" text followed by DGDATE_DT.
            // Otherwise it is empty.
            setSummary(if (AppSettings.getBoolean2("DGDATE_USE", false)) {
                getString(R.string.msg_set) + AppSettings.getStringOrDefault("DGDATE_DT", "")
            } else "")
        }

        findPreference<Preference>(getString(R.string.pref_key_debug_jotis_setting))!!.apply {
            // The host and port summary appears only when the flag is on and both the host and the
            // port are non-empty. Otherwise it is cleared.
            setSummary(if (AppSettings.getBoolean2("DEBUG_JTGD_USE", false) && !TextUtils.isEmpty(
                    AppSettings.getStringOrDefault(
                        "DEBUG_JTGD_HOST",
                        ""
                    )
                ) && !TextUtils.isEmpty(AppSettings.getStringOrDefault("DEBUG_JTGD_PORT", ""))
            ) ListUtils.join(
                getString(R.string.msg_set),
                AppSettings.getStringOrDefault("DEBUG_JTGD_HOST", ""),
                ":",
                AppSettings.getStringOrDefault("DEBUG_JTGD_PORT", "")
            ) else "")
        }
        findPreference<Preference>(getString(R.string.pref_debug_maas_set_ticket_ver))!!.apply {
            // A stored version of 3 shows the "set" text followed by 3. A value of 0 or less,
            // including the default 0, shows an empty summary.
            setSummary(if (AppSettings.getInt(0, "MAAS_DEBUG_TICKETVER") > 0) getString(R.string.msg_set) + AppSettings.getInt(
                0,
                "MAAS_DEBUG_TICKETVER"
            ) else "")
        }
        // The last remote config fetch time is shown in the device's default locale, with seconds
        // precision.
        val epochMillis = FirebaseRemoteConfig.getInstance().info.fetchTimeMillis
        val date = Date(epochMillis)
        findPreference<Preference>(getString(R.string.pref_debug_last_fetch_time))!!.apply {
            setSummary(SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            ).format(date))
        }
        // A new background thread is started on each refresh. It gets a Handler tied to the main
        // looper, along with this fragment.
        val mainHandler = Handler(Looper.getMainLooper())
        Thread(BackgroundTask(this, mainHandler, 13.toByte())).start()
        findPreference<Preference>(getString(R.string.pref_debug_registration_id))!!.setSummary(AppSettings.getRegistrationId())
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered here, and removed in onPause, so callbacks only arrive while
        // the screen is resumed.
        AppSettings.getDefaultPrefs().registerOnSharedPreferenceChangeListener(this)
        updateSummaries()
    }

    override fun onPause() {
        super.onPause()
        // OnSharedPreferenceChangeListenerの登録を解除
        AppSettings.getDefaultPrefs().unregisterOnSharedPreferenceChangeListener(this)
        // Clears the ad controller's current listener while the screen is paused.
        AdController.currentListener = null
    }

    /**
     * Each handled key causes a restart or a user-property change. Every change, handled or not,
     * then re-enables the same preference enabled in onCreatePreferences.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Changing the thread mode restarts the app through RestartActivity with a config message
        // and finishes this activity.
        if (key == getString(R.string.pref_debug_key_thread_mode)) {
            val intent = Intent(requireContext(), RestartActivity::class.java)
            intent.putExtra("RESTARTMESSAGE", getString(R.string.Msg_app_finish_set_config_execute))
            startActivity(intent)
            requireActivity().finish()
        } else if (key == getString(R.string.pref_debug_user_property)) {
            // ユーザープロパティ設定
            if (AppSettings.getStringPrefOrDefault(R.string.pref_debug_user_property, R.string.pref_default_none) == getString(
                    R.string.pref_default_none
                )
            ) {
                // Selecting the default "none" value clears the test user property by setting it
                // to null.
                MetadataHelper.setUserProperty2("testuserproperty", null)
            } else {
                val testValue = resources.getStringArray(R.array.debug_user_property_test_value)
                // Any other stored value is parsed as an integer index into
                // debug_user_property_test_value. For example, "2" sends the array's third entry.
                val prformance = Integer.parseInt(
                    AppSettings.getStringPrefOrDefault(
                        R.string.pref_debug_user_property,
                        R.string.pref_default_none
                    )
                )
                MetadataHelper.setUserProperty2("testuserproperty", testValue[prformance])
            }
        } else if (key == getString(R.string.pref_debug_shused_prefarense_setting)) {
            // Changing this setting restarts through RestartActivity with the clear-search-history
            // message.
            val intent = Intent(
                requireContext(),
                RestartActivity::class.java
            )
            intent.putExtra("RESTARTMESSAGE", getString(R.string.Msg_app_finish_clear_search_history))
            startActivity(intent)
            requireActivity().finish()
        } else if (key == getString(R.string.pref_key_theme)) {
            // Reacts only while attached. It follows the same reset-and-restart path as theme
            // deletion when PF_NOMAL_THEME2 is not -1.
            if (context != null) {
                val flg = AppSettings.getInt(-1, "PF_NOMAL_THEME2")
                if (flg != -1) {
                    ThemeColors.setThemeIndex(-1)
                    activity?.let { a ->
                        startActivity(Intent(a, RestartActivity::class.java))
                        a.finish()
                    }
                }
            }
        }
        findPreference<Preference>(getString(R.string.text_130bd0))!!.setEnabled(true)
    }
}

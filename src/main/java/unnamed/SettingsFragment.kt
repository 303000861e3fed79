/*
 * Builds the settings screen from an XML preference resource, then removes or disables entries in
 * the route, basic and display categories according to language, member, billing and premium
 * status, and fills in their summaries. A tap on an entry opens an activity or a dialog. Dialog
 * buttons are wired to listener objects that carry this fragment and a byte code. Between onResume
 * and onPause the fragment listens for shared-preference changes. Changes to the language,
 * rapid-display or try-view keys launch RestartActivity and finish the current activity.
 * updateSummary derives each summary from stored settings and writes it with a two-space prefix.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity
import jp.co.draralor.nrkj.billing.PlayBillingActivity
import jp.co.draralor.nrkj.common.EditHistoryActivity
import jp.co.draralor.nrkj.common.RestartActivity
import jp.co.draralor.nrkj.commutationsearch.CommutationGetActivity
import jp.co.draralor.nrkj.history.RouteHistoryActivity
import jp.co.draralor.nrkj.myData.MyPointActivity
import jp.co.draralor.nrkj.myData.MyTimetableActivity2
import jp.co.draralor.nrkj.myData.RegisteredRouteActivity
import jp.co.draralor.nrkj.setting.UnitedSettingTitlePreference
import jp.co.draralor.nrkj.theme.ThemeApiActivity
import jp.co.draralor.nrkj.theme.ThemeSettingActivity
import jp.co.draralor.nrkj.user.UserInfoActivity

/**
 * The change listener is registered only while resumed, so preference writes made while paused
 * trigger no restart.
 */
class SettingsFragment : BaseSettingsFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    @JvmField
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    companion object {
        // Searches only within the given category. A missing key is logged instead of thrown, so
        // asking for a key that is already gone costs only a log entry.
        @JvmStatic
        fun removePreference(category: PreferenceCategory, key: String) {
            val preference: Preference? = category.findPreference<Preference>(key)
            if (preference != null) {
                category.removePreference(preference)
            } else {
                AppHelper.logError("not find preference $key")
            }
        }
    }

    /**
     * Handles the three categories in order: route, basic, then display. A category lookup that
     * returns null skips that whole block. Inside a block, its title preference must exist and be
     * a UnitedSettingTitlePreference, or the cast throws.
     */
    override fun onCreatePreferences(rootKey: String?) {
        setPreferencesFromResource(R.xml.preference, rootKey)
        val category: PreferenceCategory? = preferenceManager.preferenceScreen.findPreference<Preference>(getString(R.string.key_setting_routeCategory)) as PreferenceCategory?
        category?.let {
            val title: UnitedSettingTitlePreference? = preferenceManager.preferenceScreen.findPreference<Preference>(getString(R.string.key_setting_routeTitle)) as UnitedSettingTitlePreference
            // The two languages get opposite sets. Non-Japanese users keep the survey entry with a
            // summary and lose the account, home and office entries. Japanese users lose the
            // survey entry and get summaries for the other three.
            if (!LanguageUtils.isJapanese()) {
                updateSummary(getString(R.string.key_setting_INBOUND_USER_SURVEY))
                removePreference(it, getString(R.string.key_account_management))
                removePreference(it, getString(R.string.key_setting_my_home))
                removePreference(it, getString(R.string.key_setting_my_office))
            } else {
                removePreference(it, getString(R.string.key_setting_INBOUND_USER_SURVEY))
                updateSummary(getString(R.string.key_account_management))
                updateSummary(getString(R.string.key_setting_my_home))
                updateSummary(getString(R.string.key_setting_my_office))
            }
            title!!.setup(it, getString(R.string.title_settings_route), null, 1)
            // The registered-route and point entries only exist when member features are enabled.
            if (!TransitUtils.isMemberFeatureEnabled()) {
                removePreference(it, getString(R.string.key_setting_register_route))
                removePreference(it, getString(R.string.key_setting_mypoint))
                removePreference(it, getString(R.string.key_setting_mypoint_register))
            }
            if (!TransitUtils.isBillingAvailable() || TransitUtils.isPremiumMember()) {
                removePreference(it, getString(R.string.key_setting_lp_ticket))
            }
            // Commutation and its range entry are kept only when both conditions hold. For
            // example, a premium user with a non-Japanese language loses both entries.
            if (TransitUtils.isPremiumMember() && LanguageUtils.isJapanese()) {
                updateSummary(getString(R.string.key_setting_commutation))
            } else {
                removePreference(it, getString(R.string.key_setting_commutation))
                removePreference(it, getString(R.string.key_setting_commutation_range))
            }
            if (!TransitUtils.isBillingAvailable() || TransitUtils.isPremiumMember()) {
                removePreference(it, getString(R.string.key_account_renewal))
            }
        }

        val category2: PreferenceCategory? = preferenceManager.preferenceScreen.findPreference<Preference>(getString(R.string.key_setting_basicCategory)) as PreferenceCategory?
        category2?.let {
            val title: UnitedSettingTitlePreference? = preferenceManager.preferenceScreen.findPreference<Preference>(getString(R.string.key_setting_basicTitle)) as UnitedSettingTitlePreference
            // Only in Japanese does the title join the basic-settings label and the
            // language-switch label with "・".
            val titleText = if (LanguageUtils.isJapanese()) getString(R.string.title_settings_basic) + "・" + getString(R.string.menu_switch_language) else getString(R.string.title_settings_basic)
            title!!.setup(it, titleText, null, 2)
            // Without billing, the company entries are removed. With billing, users who are
            // neither premium nor company members still see them, but disabled. The !! lookups
            // require both entries to be present in the XML.
            if (!TransitUtils.isBillingAvailable()) {
                removePreference(it, getString(R.string.key_setting_company))
                removePreference(it, getString(R.string.key_setting_company_type))
            } else if (!TransitUtils.isPremiumMember() && !TransitUtils.isCompanyMember()) {
                it.findPreference<Preference>(getString(R.string.key_setting_company))!!.setEnabled(false)
                it.findPreference<Preference>(getString(R.string.key_setting_company_type))!!.setEnabled(false)
            }
            // History and ticket-send entries are shown to premium members only.
            if (!TransitUtils.isPremiumMember()) {
                removePreference(it, getString(R.string.key_setting_route_history))
                removePreference(it, getString(R.string.key_setting_timetable_history))
                removePreference(it, getString(R.string.key_setting_chTicketSendAddress))
                removePreference(it, getString(R.string.key_setting_chSendMail))
            }

            if (!LanguageUtils.isJapanese()) {
                removePreference(it, getString(R.string.key_setting_show_elevator))
            }
        }
        val category3: PreferenceCategory? = preferenceManager.preferenceScreen.findPreference<Preference>(getString(R.string.key_setting_displayCategory)) as PreferenceCategory?
        category3?.let {
            val title: UnitedSettingTitlePreference? = preferenceManager.preferenceScreen.findPreference<Preference>(getString(R.string.key_setting_displayTitle)) as UnitedSettingTitlePreference
            // The display title uses a separate string resource for non-Japanese users instead of
            // a joined label.
            title!!.setup(it, getString(if (LanguageUtils.isJapanese()) R.string.title_settings_display else R.string.title_settings_display_e), null, 4)
            if (DeviceUtils.isLanguageSettingHidden()) {
                removePreference(it, getString(R.string.key_setting_language))
            }
            if (!TransitUtils.isMemberFeatureEnabled()) {
                removePreference(it, getString(R.string.key_setting_tryView))
            }
            // The font-size summary is set in both branches. Non-Japanese users also lose the
            // theme, rapid-display and layout entries.
            if (!LanguageUtils.isJapanese()) {
                updateSummary(getString(R.string.key_setting_font_size))
                removePreference(it, getString(R.string.key_setting_theme))
                removePreference(it, getString(R.string.key_setting_show_rapidITF))
                removePreference(it, getString(R.string.key_setting_layout_settings))
            } else {
                updateSummary(getString(R.string.key_setting_font_size))
            }
            // The traffic entry gets its summary only when it is kept. Calling updateSummary on a
            // removed key would find no preference.
            if (!TransitUtils.isTrafficColorEnabled()) {
                removePreference(it, getString(R.string.key_setting_traffic))
            } else {
                updateSummary(getString(R.string.key_setting_traffic))
            }
            if (!TransitUtils.isMemberFeatureEnabled() && it.findPreference<Preference>(getString(R.string.key_setting_tryView)) != null) {
                removePreference(it, getString(R.string.key_setting_tryView))
            }
        }
    }

    /**
     * Matches the tapped key against string resources in branch order, and the first match wins.
     * Keys with no branch do nothing here. Every path, including the early returns, ends by
     * returning super's result.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            getString(R.string.key_setting_lp_ticket) -> {
                TransitUtils.openMenu(17, context)
            }
            getString(R.string.key_account_management) -> {
                startActivity(Intent(requireContext(), UserInfoActivity::class.java))
            }
            getString(R.string.key_account_renewal) -> {
                startActivity(Intent(requireContext(), PlayBillingActivity::class.java))
            }
            // Has three outcomes. With a home already stored, a dialog offers two actions and
            // cancel. With no home but a storage id, a register dialog is shown. Otherwise the
            // sign-in activity opens.
            getString(R.string.key_setting_my_home) -> {
                val pfMyHome = AppSettings.getStringOrDefault("PF_MYHOME", "")
                if (!pfMyHome.isNullOrBlank()) {
                    val builder = AlertDialog.Builder(requireContext())
                    builder.setIcon(AppSettings.getDialogIcon())
                    builder.setTitle(R.string.title_setting_my_home)
                    builder.setMessage(R.string.dialog_my_home_registered)
                    // Positive and neutral buttons share DialogChoiceListener but use different
                    // byte codes (1 and 2). Cancel uses DialogClickListener3 with its own code.
                    builder.setPositiveButton(R.string.positive, DialogChoiceListener(this, 1.toByte()))
                    builder.setNegativeButton(R.string.cancel, DialogClickListener3(27.toByte()))
                    builder.setNeutralButton(R.string.neutral, DialogChoiceListener(this, 2.toByte()))
                    builder.show()
                } else if (AppSettings.hasStorageId()) {
                    val builder = AlertDialog.Builder(requireContext())
                    builder.setIcon(AppSettings.getDialogIcon())
                    builder.setTitle(R.string.title_setting_my_home)
                    builder.setMessage(R.string.dialog_my_home_register)
                    builder.setPositiveButton(R.string.positive, DialogChoiceListener(this, 16.toByte()))
                    builder.setNegativeButton(R.string.cancel, DialogClickListener3(27.toByte()))
                    builder.show()
                } else {
                    startActivity(Intent(requireContext(), FirebaseAuthActivity::class.java))
                }
            }
            getString(R.string.key_setting_my_office) -> {
                // This path runs only when all three office slots are blank. It offers
                // registration when a storage id exists, or opens sign-in otherwise.
                if (AppSettings.getStringOrDefault("PF_OFFICE1", "").isNullOrBlank()
                    && AppSettings.getStringOrDefault("PF_OFFICE2", "").isNullOrBlank()
                    && AppSettings.getStringOrDefault("PF_OFFICE3", "").isNullOrBlank()
                ) {
                    if (AppSettings.hasStorageId()) {
                        val builder = AlertDialog.Builder(requireContext())
                        builder.setIcon(AppSettings.getDialogIcon())
                        builder.setTitle(R.string.title_setting_my_office)
                        builder.setMessage(R.string.dialog_my_office_register)
                        builder.setPositiveButton(R.string.positive, DialogChoiceListener(this, 3.toByte()))
                        builder.setNegativeButton(R.string.cancel, DialogClickListener3(27.toByte()))
                        builder.show()
                        // Returning here keeps the office list dialog below from opening.
                        return super.onPreferenceTreeClick(preference)
                    }
                    startActivity(Intent(requireContext(), FirebaseAuthActivity::class.java))
                    return super.onPreferenceTreeClick(preference)
                }
                // one entry per office slot, unset slots show the registration label
                val officeOne = if (!AppSettings.getStringOrDefault("PF_OFFICE1", "").isNullOrBlank())
                    // A stored slot is shown as a formatted station name. Blank slots fall back to
                    // the registration label.
                    MetadataHelper.formatStation(AppSettings.getStringOrDefault("PF_OFFICE1", ""), false)
                else AppSettings.getStringRes(R.string.summary_setting_a_registration)
                val officeTwo = if (!AppSettings.getStringOrDefault("PF_OFFICE2", "").isNullOrBlank())
                    MetadataHelper.formatStation(AppSettings.getStringOrDefault("PF_OFFICE2", ""), false)
                else AppSettings.getStringRes(R.string.summary_setting_a_registration)
                val officeThree = if (!AppSettings.getStringOrDefault("PF_OFFICE3", "").isNullOrBlank())
                    MetadataHelper.formatStation(AppSettings.getStringOrDefault("PF_OFFICE3", ""), false)
                else AppSettings.getStringRes(R.string.summary_setting_a_registration)
                // The list always has three items. Positions 0, 1 and 2 match PF_OFFICE1,
                // PF_OFFICE2 and PF_OFFICE3 even when a slot is empty.
                val list = mutableListOf(officeOne, officeTwo, officeThree)
                // Item selection goes to a TaggedDispatcher built with code 16 and this fragment.
                AppConfig.showListDialog(
                    requireContext(), getString(R.string.title_setting_my_office), list,
                    ThemeColors.getThemeColor(), AppSettings.getColor2(R.color.dialog_list_text),
                    TaggedDispatcher(16.toByte(), this)
                )
            }
            // 定期券登録
            getString(R.string.key_setting_commutation) -> {
                startActivity(Intent(requireContext(), CommutationGetActivity::class.java))
            }
            getString(R.string.key_setting_commutation_range) -> {
                startActivity(Intent(requireContext(), MyTimetableActivity2::class.java))
            }
            getString(R.string.key_setting_register_route) -> {
                startActivity(Intent(requireContext(), RegisteredRouteActivity::class.java))
            }
            getString(R.string.key_setting_route_history) -> {
                startActivity(Intent(requireContext(), RouteHistoryActivity::class.java))
            }
            getString(R.string.key_setting_timetable_history) -> {
                // Opens the same activity as the commutation range entry, with an extra
                // LinkTimeTableHistory=true.
                startActivity(Intent(requireContext(),
                    MyTimetableActivity2::class.java).apply { putExtra("LinkTimeTableHistory", true) })
            }
            getString(R.string.key_setting_mypoint) -> {
                startActivity(Intent(requireContext(),
                    MyPointActivity::class.java))
            }
            getString(R.string.key_setting_mypoint_register) -> {
                // The dialog message depends on whether PF_MYPOINT is empty. The buttons carry
                // listener codes 0, 9 and 22.
                AlertDialog.Builder(requireContext()).setIcon(R.drawable.ic_icon_info)
                    .setTitle(R.string.dialog_title_get_company)
                    .setMessage(if (TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MYPOINT", ""))) R.string.dialog_get_company_caption_en else R.string.dialog_get_company_caption)
                    .setPositiveButton(
                        getString(R.string.positive),
                        DialogChoiceListener(this, 0.toByte())
                    ).setNeutralButton(
                        getString(R.string.neutral),
                        DialogChoiceListener(this, 9.toByte())
                    ).setNegativeButton(
                        getString(R.string.negative),
                        DialogClickListener3(22.toByte())
                    ).show()
            }
            getString(R.string.key_setting_edit_history) -> {
                startActivity(Intent(requireContext(), EditHistoryActivity::class.java))
            }
            getString(R.string.key_setting_registered_route_tab) -> {
                // Opens the registered-route screen with param_select_tab set to 1.
                startActivity(Intent(requireContext(),
                    RegisteredRouteActivity::class.java).apply { putExtra("param_select_tab", 1) })
            }
            getString(R.string.key_setting_company_type) -> {
                // The positive slot carries the neutral label with code 11. The negative slot
                // carries the OK label with code 23.
                AlertDialog.Builder(requireContext()).setTitle(R.string.title_setting_company_type)
                    .setMessage(R.string.dialog_setting_company_type)
                    .setPositiveButton(
                        R.string.neutral,
                        DialogChoiceListener(this, 11.toByte())
                    )
                    .setNegativeButton(
                        R.string.OK,
                        DialogClickListener3(23.toByte())
                    ).show()
            }
            getString(R.string.key_setting_font_size) -> {
                // The current font size preselects its item in the array. The same index must stay
                // inside R.array.fontsize_choice, because updateSummary reads that array with it.
                // The OK button has no listener, so it only dismisses the dialog.
                AlertDialog.Builder(requireContext()).setTitle(R.string.label_settings_font_size)
                    .setSingleChoiceItems(
                        resources.getStringArray(R.array.fontsize_choice),
                        AppSettings.getFontSize() /* checkedItem */, DialogChoiceListener(
                            this, 15.toByte()
                        )
                    )
                    .setNegativeButton(getString(R.string.OK), null)
                    .show()
            }
            getString(R.string.key_setting_traffic) -> {
                // The dialog is shown first because each button listener receives the shown dialog
                // instance.
                val layout = View.inflate(requireContext(), R.layout.dialog_setting_color, null)
                val alertDialog = AlertDialog.Builder(requireContext())
                alertDialog.setView(layout)
                alertDialog.setTitle(R.string.dialog_title_diainfo)
                alertDialog.setNegativeButton(R.string.OK, null)
                val dialog = alertDialog.show()
                val rootView = layout as LinearLayout
                val numRows = rootView.childCount
                // Walks two levels of the layout: each LinearLayout row of the root, then each
                // ImageButton in that row. Views of other types are skipped.
                for (i in 0 until numRows) {
                    val row = rootView.getChildAt(i)
                    if (row is LinearLayout) {
                        val numColumns = row.childCount
                        for (j in 0 until numColumns) {
                            val col = row.getChildAt(j)
                            if (col is ImageButton) {
                                // Each button's tag must hold an integer in text form, or the
                                // parse throws. That integer is passed to ClickDispatcher3.
                                val digit = col.tag.toString().toInt()
                                col.setOnClickListener(ClickDispatcher3(digit, this, dialog))
                            }
                        }
                    }
                }
            }
            getString(R.string.key_setting_app_icon) -> {
                startActivity(Intent(requireContext(), ThemeApiActivity::class.java))
            }
            getString(R.string.key_setting_theme) -> {
                startActivity(Intent(requireContext(), ThemeSettingActivity::class.java))
            }
            getString(R.string.key_setting_INBOUND_USER_SURVEY) -> {
                // The buttons use codes 12, 13 and 14. Their labels are the same strings
                // updateSummary shows for the stored survey values 0, 1 and any other value.
                AlertDialog.Builder(requireContext()).setTitle(R.string.dialog_title_inbound_user_survey).setMessage(R.string.dialog_inbound_user_survey_caption)
                    .setPositiveButton(getString(R.string.dialog_inbound_user_survey_allow), DialogChoiceListener(this, 12.toByte()))
                    .setNeutralButton(getString(R.string.dialog_inbound_user_survey_inquiry), DialogChoiceListener(this, 13.toByte()))
                    .setNegativeButton(getString(R.string.dialog_inbound_user_survey_deny), DialogChoiceListener(this, 14.toByte())).show()
            }
        }
        return super.onPreferenceTreeClick(preference)
    }


    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the fragment never stays registered after it
        // is paused.
        AppSettings.getDefaultPrefs().unregisterOnSharedPreferenceChangeListener(this)
    }


    override fun onResume() {
        super.onResume()
        AppSettings.getDefaultPrefs().registerOnSharedPreferenceChangeListener(this)
        // Home and office summaries are recomputed on every resume. Their stored values can change
        // in activities opened from this screen, such as sign-in.
        updateSummary(getString(R.string.key_setting_my_home))
        updateSummary(getString(R.string.key_setting_my_office))
    }

    /**
     * Compares the key with each known resource key in turn and derives the text from stored
     * settings. Keys with no branch reuse the preference's current summary. If the key has no
     * preference on screen, nothing is written.
     */
    fun updateSummary(key: String) {
        val pref: Preference? = findPreference(key)
        val summary: String? = if (key == getString(R.string.key_setting_traffic)) {
            // PF_ICON defaults to 0 and is used directly as an index into colorNames.
            AppSettings.colorNames[AppSettings.getInt(0, "PF_ICON")]
        } else if (key == getString(R.string.key_setting_font_size)) {
            resources.getStringArray(R.array.fontsize_choice)[AppSettings.getFontSize()]
        } else if (key == getString(R.string.key_setting_commutation)) {
            val jid = AppSettings.getStringOrDefault("jid", "")
            val eid = AppSettings.getStorageId()
            // Shows "not registered" when jid and the storage id are both empty, or when the
            // commutation flag is false. For example, a stored jid with the flag set to true gives
            // "completed".
            if ((TextUtils.isEmpty(jid) && TextUtils.isEmpty(eid)) || AppSettings.getBoolean2("commutation", false) == false) {
                getString(R.string.summary_setting_a_registration)
            } else {
                getString(R.string.summary_setting_completed)
            }
        } else if (key == getString(R.string.key_setting_INBOUND_USER_SURVEY)) {
            // The default -1 matches neither 0 nor 1, so an unanswered survey shows the deny
            // label.
            if (AppSettings.getInt(-1, "INBOUND_USER_SURVEY") == 0) {
                getString(R.string.dialog_inbound_user_survey_allow)
            } else if (AppSettings.getInt(-1, "INBOUND_USER_SURVEY") == 1) {
                getString(R.string.dialog_inbound_user_survey_inquiry)
            } else {
                getString(R.string.dialog_inbound_user_survey_deny)
            }
        } else if (key == getString(R.string.key_setting_my_home)) {
            val pfMyHome = AppSettings.getStringOrDefault("PF_MYHOME", "")
            // Uses the same three states as the tap handler: completed, register when a storage id
            // exists, and sign-in otherwise.
            if (pfMyHome.isNullOrBlank() == false) {
                getString(R.string.summary_setting_completed)
            } else if (AppSettings.hasStorageId()) {
                getString(R.string.summary_setting_a_registration)
            } else {
                getString(R.string.summary_setting_please_sign_in)
            }
        } else if (key == getString(R.string.key_setting_my_office)) {
            // Counts the non-blank office slots. For example, with PF_OFFICE1 and PF_OFFICE3 set,
            // count is 2 and the plural format receives 2. A count of 0 falls back to register or
            // sign-in.
            var count = 0
            val pfOfficeOne = AppSettings.getStringOrDefault("PF_OFFICE1", "")
            if (!pfOfficeOne.isNullOrBlank()) {
                count++
            }
            val pfOfficeTwo = AppSettings.getStringOrDefault("PF_OFFICE2", "")
            if (!pfOfficeTwo.isNullOrBlank()) {
                count++
            }
            val pfOfficeThree = AppSettings.getStringOrDefault("PF_OFFICE3", "")
            if (!pfOfficeThree.isNullOrBlank()) {
                count++
            }
            if (count == 1) {
                getString(R.string.summary_setting_set_title, count)
            } else if (count > 1) {
                getString(R.string.summary_setting_set_titles, count)

            } else {
                if (AppSettings.hasStorageId()) {
                    getString(R.string.summary_setting_a_registration)
                } else {
                    getString(R.string.summary_setting_please_sign_in)
                }
            }
        } else {
            // For other keys, the existing summary becomes the source text.
            pref?.summary?.toString()
        }
        // A null summary clears the text. Otherwise the text is prefixed with two spaces, so
        // "Completed" is written as "  Completed".
        if (summary == null) {
            if (pref != null) {
                pref.setSummary(null)
            }
        } else {
            pref?.setSummary(String.format("  %s", summary))
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Resets the theme color to white when the fragment is attached, then restarts the app in
        // the new language. Any exception is only logged, and the screen stays open.
        if (key == getString(R.string.key_setting_language)) {
            context?.let { ThemeColors.update(Color.WHITE) }

            try {
                // The && binds before the ||. The test therefore reads: the language is not "ja",
                // and either both jid and passwd are non-empty or a storage id exists.
                if (AppSettings.getStringPrefOrDefault(R.string.key_setting_language, R.string.default_setting_language) != "ja" && (TextUtils.isEmpty(AppSettings.getStringOrDefault("jid", "")) == false && TextUtils.isEmpty(AppSettings.getStringOrDefault("passwd", "")) == false || AppSettings.hasStorageId())) {
                    // Ensures the AccountService instance exists before instance!! is read on the
                    // next line.
                    AccountService.getOrCreate(requireActivity().application)
                    if (AccountService.instance!!.isLoggedIn() == false) {
                        val fbAuth: AccountService = AccountService.instance!!
                        // When the account is not logged in, activation starts with a callback
                        // tagged 25 and returns. No restart happens in this method on that path.
                        fbAuth.activateEid(AppSettings.getStorageId(), AppConfig.getClientKey(true), TaggedCallbackHandler(25.toByte(), this))
                        return
                    } else {
                        // The same restart sequence appears in both branches: create the cache
                        // dir, refresh map data, apply the language, launch RestartActivity, then
                        // finish.
                        TicketFileManager.createCacheDir()
                        MapCacheManager.refreshMapData(requireContext())
                        LanguageUtils.setLanguageFromCode(AppSettings.getStringPrefByRes(R.string.key_setting_language))
                        requireContext().let {
                            startActivity(Intent(it, RestartActivity::class.java).apply {
                                putExtra(
                                    "RESTARTMESSAGE",
                                    resources.getText(R.string.dialog_setting_update_app_failed)
                                )
                            })
                        }
                        // Finishing after launching RestartActivity takes the current activity off
                        // the stack.
                        requireActivity().finish()
                        return
                    }
                } else {
                    TicketFileManager.createCacheDir()
                    MapCacheManager.refreshMapData(requireContext())
                    LanguageUtils.setLanguageFromCode(AppSettings.getStringPrefByRes(R.string.key_setting_language))
                    requireContext().let {
                        startActivity(Intent(it, RestartActivity::class.java).apply {
                            putExtra(
                                "RESTARTMESSAGE",
                                    resources.getText(R.string.dialog_setting_update_app_failed)
                            )
                        })
                    }
                    requireActivity().finish()
                    return
                }
            } catch (e: Exception) {
                AppHelper.logException(e)

            }
        } else if (key == getString(R.string.key_setting_show_rapidITF)) {
            // Copies the new switch value into PASS_CHANGE, defaulting to false, before restarting
            // with the startup message.
            AppSettings.saveBoolean("PASS_CHANGE", AppSettings.getDefaultPrefs().getBoolean(key, false))
            requireContext().let {
                startActivity(Intent(it, RestartActivity::class.java).apply {
                    putExtra(
                        "RESTARTMESSAGE",
                        requireContext().resources.getText(R.string.dialog_setting_update_app_failed_startup)
                    )
                })
            }
            requireActivity().finish()
        } else if (key == getString(R.string.key_setting_tryView)) {
            // Copies the try-view switch into TRY_VIEW. Unlike rapid display, its default is true.
            AppSettings.saveBoolean("TRY_VIEW", AppSettings.getDefaultPrefs().getBoolean(key, true))
            requireContext().let {
                startActivity(Intent(it, RestartActivity::class.java).apply {
                    putExtra(
                        "RESTARTMESSAGE",
                        requireContext().resources.getText(R.string.dialog_setting_update_app_failed_startup)
                    )
                })
            }
            requireActivity().finish()
        }
    }
}

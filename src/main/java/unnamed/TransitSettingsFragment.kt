/*
 * Builds and maintains the transit settings screen: it inflates one preference XML, prunes it for
 * the current mode, device and locale, and keeps dependent preferences and summaries consistent
 * while the user edits them. onCreateSettings normalises a few stored values, inflates the XML,
 * runs setupPreferences to remove or disable items category by category through setupItem and
 * hidePreference, and then fills every summary with a forced updateSummaries call. While the
 * fragment is resumed it listens to the default SharedPreferences, and onSharedPreferenceChanged
 * keeps paired settings in step and refreshes the summary of the changed key. Clicks are routed by
 * key in onPreferenceTreeClick to dialogs or other activities.
 */
package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.StartApplication
import jp.co.draralor.nrkj.config.BusListActivity
import jp.co.draralor.nrkj.config.FreePassAreaActivity
import jp.co.draralor.nrkj.personal.PersonalSettingActivity
import jp.co.draralor.nrkj.setting.UnitedSettingTitlePreference

/**
 * Registered as a change listener only between onResume and onPause, so preference writes made
 * outside that window, including those in onCreateSettings, never reach onSharedPreferenceChanged.
 */
class TransitSettingsFragment : BaseSettingsFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Must be assigned before onCreateSettings and onResume run, since both read it. The compared
     * values are MODE_SEISHUN18, MODE_COMMUTATION, MODE_ZIPANGU, MODE_FREEPASS and
     * MODE_OTHER_MENU; any other value gets none of the mode-specific handling.
     */
    lateinit var mode: String

    /**
     * Handles link-style items: a missing key is only logged. Otherwise the item is removed if any
     * of the first three checks is true; if all three are false and the language check fails, b
     * decides between disabling (true) and removing (false). If every check passes, the item stays
     * as inflated. Example: with all three checks false and LanguageUtils.isJapanese() false,
     * prpass_ic (b = true) stays greyed out, while prticket (b = false) is removed.
     */
    fun hidePreference(category: PreferenceCategory, key: String, b: Boolean) {
        val preference = category.findPreference<Preference?>(key)
        if (preference == null) {
            AppHelper.logError("not find preference $key")
            return
        }
        // The checks are tried in this order, and the first one that matches removes the item. The
        // language check is reached only when the three before it are all false.
        if (TransitUtils.checkValidStatus()) {
            category.removePreference(preference)
        } else if (TransitUtils.isNoDisplayFlagB()) {
            category.removePreference(preference)
        } else if (DeviceUtils.isRestrictedDevice()) {
            category.removePreference(preference)
        } else if (!LanguageUtils.isJapanese()) {
            if (b) {
                preference.setEnabled(false)
            } else category.removePreference(preference)
        }
    }

    /**
     * Decides whether one item stays in the category. If any mode flag matches mode, the item
     * always stays. If mode is one of the four flagged modes but that mode's flag is unset, the
     * item is removed. In any other mode it is removed when a condition fails without its matching
     * allow flag. Because checkValidStatus() is either true or false, an item with neither invalid
     * nor valid set is always removed outside the flagged modes. Example: prkokujapan_qrcode_key
     * with valid = true is removed in MODE_ZIPANGU, but kept in MODE_OTHER_MENU when
     * checkValidStatus() is true, the locale check passes and the flag-B check passes.
     */
    fun setupItem(
        category: PreferenceCategory,
        key: String,
        invalid: Boolean = false,
        valid: Boolean = false,
        japanese: Boolean = false,
        seisshun: Boolean = false,
        commute: Boolean = false,
        zipang: Boolean = false,
        free: Boolean = false,
        flagb: Boolean = false
    ) {
        // A missing key is logged and skipped, so items already removed by an earlier step are
        // tolerated.
        val f = category.findPreference<Preference?>(key)
        if (f == null) {
            AppHelper.logError("not find preference $key")
            return
        }
        val preference = category.findPreference<Preference>(key)!!
        // a flag that matches the current mode keeps the item regardless of the other conditions
        if ((!seisshun || mode != "MODE_SEISHUN18")
            && (!commute || mode != "MODE_COMMUTATION")
            && (!zipang || mode != "MODE_ZIPANGU")
            && (!free || mode != "MODE_FREEPASS")
            && (!LanguageUtils.isJapanese() && !japanese
                    || !TransitUtils.isNotNoDisplayFlagB() && !flagb
                    || !TransitUtils.checkValidStatus() && !invalid
                    || TransitUtils.checkValidStatus() && !valid
                    || !seisshun && mode == "MODE_SEISHUN18"
                    || !commute && mode == "MODE_COMMUTATION"
                    || !zipang && mode == "MODE_ZIPANGU"
                    || !free && mode == "MODE_FREEPASS")
        ) {
            // Removal is permanent for this inflation; nothing in this class adds an item back, so
            // the screen reflects mode and status as they were when onCreateSettings ran.
            category.removePreference(preference)
        }
    }

    /**
     * Any exception anywhere in this sequence is logged and swallowed, so a failure, for example a
     * missing category title hitting a !!, leaves the screen partly set up instead of crashing.
     */
    override fun onCreateSettings(s: String?) {
        try {
            // When the stored mode is "1", four related booleans are reset to false and the mode
            // key is removed, so the reset runs only once: on later calls the default value
            // applies instead.
            if ("1" == AppSettings.getStringPrefOrDefault(R.string.preticket_mode_key, R.string.preticket_mode_default)) {
                AppSettings.getDefaultEditor()
                    .putBoolean(getString(R.string.preticket_info_key), false)
                    .putBoolean(getString(R.string.prlocation_info_key), false)
                    .putBoolean(getString(R.string.preticket_pre_key), false)
                    .putBoolean(getString(R.string.pr2dpass_info_key), false)
                    .remove(getString(R.string.preticket_mode_key))
                    .apply()
            }
            // The switch value is derived from the operation-log setting ("3" means off) and is
            // written before the XML is inflated, so the switch is created already showing the
            // stored value. Because the listener is not registered yet, this write does not
            // trigger onSharedPreferenceChanged.
            AppSettings.saveBooleanByRes(R.string.prkankyo_key, "3" != AppSettings.getStringPrefOrDefault(R.string.pricoperation_log_key, R.string.pricoperation_log_default))
            setPreferencesFromResource(R.xml.transit_reservation_preferences, s)
            // Pruning must come after inflation and before the summaries are filled, so that
            // updateSummaries only finds items that survived.
            setupPreferences()
            // force = true fills the summary of every known key; the empty key is ignored when
            // force is set.
            updateSummaries("", true)
        } catch (e: Exception) {
            AppHelper.logException(e)
        }
    }

    /**
     * Each branch only starts its action. The result always comes from super, except for an empty
     * key, which returns false without calling it.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        if (TextUtils.isEmpty(key)) return false
        if (key == getString(R.string.easy_start)) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.quickstart_mainmenu_dialog_title)
            builder.setMessage(R.string.quickstart_mainmenu_dialog_message)
            builder.setPositiveButton(R.string.main_menu_dialog_positive_label, DialogClickListener(this, 1))
            // The numeric arguments passed to the listener constructors here and below are
            // forwarded unchanged; their meaning lies in those listener classes.
            builder.setNegativeButton(R.string.main_menu_dialog_negative_label, DialogClickListener3(24))
            builder.show()
        } else if (key == getString(R.string.prticket)) {
            // Each link key maps to its own fixed code for TransitUtils.startLpActivity, and the
            // QR-code and numbered-ticket keys share one code, as do the departure and arrival
            // keys. Keep these pairs aligned with the receiving side when changing them.
            TransitUtils.startLpActivity(40, context)
        } else if (key == getString(R.string.pr2dpass)) {
            TransitUtils.startLpActivity(41, context)
        } else if (key == getString(R.string.prpass_ic)) {
            TransitUtils.startLpActivity(39, context)
        } else if (key == getString(R.string.prboarding)) {
            TransitUtils.startLpActivity(43, context)
        } else if (key == getString(R.string.prkokujapan_qrcode) || key == getString(R.string.prkokujapan_num_ticket)) {
            TransitUtils.startLpActivity(42, context)
        } else if (key == getString(R.string.prkoutsu)) {
            TransitUtils.startLpActivity(38, context)
        } else if (key == getString(R.string.prbus)) {
            TransitUtils.startLpActivity(37, context)
        } else if (key == getString(R.string.prcheck)) {
            TransitUtils.startLpActivity(36, context)
        } else if (key == getString(R.string.prkoutsu_dep_key) || key == getString(R.string.prkoutsu_arr_key)) {
            TransitUtils.startLpActivity(45, context)
        } else if (key == getString(R.string.prget_busstop_key)) {
            startActivity(Intent(context, BusListActivity::class.java))
        } else if (key == getString(R.string.deuby_ad_bus_list_key)) {
            // The icon array supplies the visible item labels and the names array goes only to the
            // select-all handler; both are expected to line up index by index with the stored
            // toggle array.
            val stringArray = resources.getStringArray(R.array.quick_filter_menu_icons)
            val nameArray2 = resources.getStringArray(R.array.quick_filter_menu_names)
            // The same boolean array instance is handed to every listener below, so ticks made in
            // the list are visible to the OK and select-all handlers without copying.
            val invalidToggleStates = AppSettings.loadToolbarToggles()
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.quick_filter_menu_title)
                .setMultiChoiceItems(stringArray, invalidToggleStates, MultiChoiceListener(invalidToggleStates, 3))
                .setPositiveButton(R.string.ok, null)
                .setNeutralButton(R.string.quick_filter_menu_select_all, null)
                .setNegativeButton(R.string.main_menu_dialog_negative_label, null)
            // The buttons are created with null listeners and their click listeners are replaced
            // after show(). Buttons handled this way do not close the dialog automatically, so
            // closing is left to the installed handlers.
            val dlg = builder.show()
            val listView = dlg.getListView()
            // Replacing the list's item click listener takes over the built-in check toggling; the
            // multi-choice listener passed above and this one both receive the shared array.
            listView.setOnItemClickListener(ToggleItemClickListener(invalidToggleStates, listView, 3))
            dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ClickActionListener(invalidToggleStates, dlg, 8))
            dlg.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(ClickActionHandler(listView, invalidToggleStates, nameArray2, 14))
        } else if (key == getString(R.string.hyperdia_train_list_key)) {
            // Two name lists are read, one passed as false and one as true. The first is shown in
            // the dialog, and the second is handed to the OK handler.
            val strArray = AppSettings.getCustomNames(false)
            val items = AppSettings.getCustomNames(true)
            val invalidToggleStates = AppSettings.getCustomToggleStates()
            // The dialog is shown only when the names exist and their count equals the toggle
            // count; otherwise the click does nothing, which avoids indexing one array past the
            // end of the other.
            if (strArray != null && strArray.size == invalidToggleStates.size) {
                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle(R.string.trainlist_menu_title)
                    .setMultiChoiceItems(strArray,invalidToggleStates, MultiChoiceListener(invalidToggleStates, 4))
                    .setPositiveButton(R.string.ok, null)
                    .setNeutralButton(R.string.trainlist_menu_select_all, null)
                    .setNegativeButton(R.string.trainlist_menu_deselect_all, null)
                val dialog = builder.show()
                val listView = dialog.getListView()
                // The OK, select-all and deselect-all buttons are all overridden after show(), so
                // none of them closes the dialog unless its handler does.
                listView.setOnItemClickListener(ToggleItemClickListener(invalidToggleStates, listView, 2))
                //OKボタン押下時のアクション
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ClickActionHandler(items,invalidToggleStates, dialog, 15))
                //「すべて選択」ボタン押下時のアクション
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(TrainSelectionClickListener(invalidToggleStates, listView, 11))
                //「すべて非選択」ボタン押下時のアクション
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(TrainSelectionClickListener(invalidToggleStates, listView, 10))
            }
        } else if (key == getString(R.string.hyperdia_menu_free_pass_area_key)) {
            // These two activities change the values behind the free-pass and personal summaries,
            // which onResume re-reads when the user returns.
            requireActivity().startActivity(Intent(context, FreePassAreaActivity::class.java))
        } else if (key == getString(R.string.hyperdia_menu_personal_key)) {
            requireActivity().startActivity(Intent(context, PersonalSettingActivity::class.java))
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Pairs with onResume so the fragment only reacts to preference changes while it is in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        AppSettings.getDefaultPrefs().unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Registration happens on every resume, so changes made while paused are not replayed; the two
     * summaries below are re-read directly from storage instead.
     */
    override fun onResume() {
        super.onResume()
        AppSettings.getDefaultPrefs().registerOnSharedPreferenceChangeListener(this)
        // The free-pass summary is refreshed only in MODE_FREEPASS, while the personal summary is
        // refreshed in every mode; updateSummaries skips either one if its item was removed.
        if (mode == "MODE_FREEPASS") updateSummaries(getString(R.string.hyperdia_menu_free_pass_area_key), false)
        updateSummaries(getString(R.string.hyperdia_menu_personal_key), false)
    }

    /**
     * Keeps pairs of settings in step and refreshes summaries. The pair-syncing branches write
     * back into preferences, which calls this method again for the partner key; each branch writes
     * only when the pair is inconsistent, so the second call finds nothing to change and the
     * exchange stops.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        var value: String
        if (key != null) {
            // The switch and the operation-log list are linked: log value "3" corresponds to the
            // switch being off.
            if (key == getString(R.string.prkankyo_key)) {
                val kankyoStr = AppSettings.getStringPrefOrDefault(R.string.pricoperation_log_key, R.string.pricoperation_log_default)
                val switchPreference = findPreference<SwitchPreference>(key)
                val isOnLeagle = switchPreference?.isChecked ?: false
                // Equality here means the pair disagrees. The switch is on while the log is "3",
                // or the switch is off while the log holds another value. Example: the user turns
                // the switch off while the log is "1", so false == false and the log becomes "3".
                if (isOnLeagle == ("3" == kankyoStr)) {
                    // Turning the switch on restores the default log value instead of any earlier
                    // choice.
                    value = if (isOnLeagle) getString(R.string.pricoperation_log_default) else "3"
                    AppSettings.saveStringByRes(R.string.pricoperation_log_key, value)
                    val listPreference = findPreference<ListPreference>(getString(R.string.pricoperation_log_key))
                    listPreference?.value = value
                    updateSummaries(getString(R.string.pricoperation_log_key), false)
                }
            } else if (key == getString(R.string.pricoperation_log_key)) {
                // Choosing any log value other than "3" while the switch is off turns the switch
                // back on; setChecked persists the value, and the switch branch then sees the pair
                // as consistent.
                val preference = AppSettings.getDefaultPrefs().getString(key, StartApplication.getAppContext().getString(R.string.pricoperation_log_default))
                if (findPreference<SwitchPreference>(getString(R.string.prkankyo_key))?.isChecked == false) {
                    if ("3" != preference) {
                        val switchPreference = findPreference<SwitchPreference>(getString(R.string.prkankyo_key))
                        switchPreference?.setChecked(true)
                    }
                }
                updateSummaries(getString(R.string.pricoperation_log_key), false)
            } else if (key == getString(R.string.prpass_ic_upload_behavior_key)) {
                val liPreference = AppSettings.getDefaultPrefs().getBoolean(key, true)
                // Equality again means disagreement. Example: switch off while the list is "1"
                // gives false == false, so the list is set to "2".
                if (liPreference == ("2" == AppSettings.getStringPrefOrDefault(R.string.prpass_ic_auto_upload_key, R.string.prpass_ic_auto_upload_key_default))) {
                    value = if (liPreference) getString(R.string.prpass_ic_auto_upload_key_default) else "2"
                    AppSettings.getDefaultEditor().putString(getString(R.string.prpass_ic_auto_upload_key), value).apply()
                    val listPreference = findPreference<ListPreference>(getString(R.string.prpass_ic_auto_upload_key))
                    listPreference?.value = value
                    updateSummaries(getString(R.string.prpass_ic_auto_upload_key), false)
                }
            } else if (key == getString(R.string.prpass_ic_auto_upload_key)) {
                // A list value other than "2" while the behaviour setting is false forces the
                // behaviour back to true, both in storage and on the visible switch.
                val preference = AppSettings.getStringPrefOrDefault(R.string.prpass_ic_auto_upload_key, R.string.prpass_ic_auto_upload_key_default)
                if (!AppSettings.getBoolPrefOrDefault(R.string.prpass_ic_upload_behavior_key, true) && preference != "2") {
                    AppSettings.saveBooleanByRes(R.string.prpass_ic_upload_behavior_key, true)
                    findPreference<SwitchPreference>(getString(R.string.prpass_ic_upload_behavior_key))?.setChecked(true)
                }
                updateSummaries(getString(R.string.prpass_ic_auto_upload_key), false)
            } else if (key == getString(R.string.pr2dpass_setting_auto_key)) {
                val preference = findPreference<SwitchPreference>(getString(R.string.preticket_key))
                val switchPreference = findPreference<SwitchPreference>(key)
                val isOnCON = switchPreference?.isChecked ?: true
                if (preference != null) preference.isEnabled = !isOnCON
                val listPreference = findPreference<Preference>(getString(R.string.prpass_ic_auto_upload_key))
                if (listPreference != null) listPreference.isEnabled = !isOnCON
                val preference1 = findPreference<SwitchPreference>(getString(R.string.prpass_ic_upload_behavior_key))
                if (preference1 != null) preference1.isEnabled = !isOnCON
            } else if (key == getString(R.string.preticket_key)) {
                val switchPreference1 = findPreference<SwitchPreference>(getString(R.string.pr2dpass_setting_auto_key))
                if (switchPreference1 != null) {
                    val switchPreference2 = findPreference<SwitchPreference>(key)
                    val isOnEDIT = switchPreference2?.isChecked ?: false
                    switchPreference1.isEnabled = !isOnEDIT
                }
            } else if (key == getString(R.string.prschedule_alarm_key)) {
                // The melody list's summary is not built from its own entries. It shows one of two
                // fixed texts chosen by whether the alarm value is "0", which mirrors the logic in
                // setupPreferences.
                val preference = AppSettings.getDefaultPrefs().getString(key, StartApplication.getAppContext().getString(R.string.prschedule_alarm_default))
                val listPreference = findPreference<ListPreference>(getString(R.string.prschedule_alarm_mellody_key))
                if (listPreference != null) {
                    value = requireContext().resources.getString(if ("0" == preference) R.string.main_alarm_info_musically else R.string.main_alarm_info_ringposture)
                    listPreference.summary = value
                }
                // Refreshes the alarm key's own summary. Since force is false, updateSummaries
                // stops after that one key.
                updateSummaries(key, false)
            } else if (key == getString(R.string.prised_ticket_key)) {
                // The list switch is usable only while the ticket switch is checked; a missing
                // ticket switch counts as unchecked.
                val preference = findPreference<SwitchPreference?>(key)
                val isChecked = preference?.isChecked ?: false
                val switchPreference3 = findPreference<SwitchPreference?>(getString(R.string.prised_ticket_list_key))
                if (switchPreference3 != null) {
                    switchPreference3.isEnabled = isChecked
                }
            } else if (key != getString(R.string.prvoice_input_list_key)) {
                // Every other key except the voice-input list gets a summary refresh. Keys not
                // known to updateSummaries simply match nothing there.
                updateSummaries(key, false)
            }
        }
    }

    /**
     * Processes up to five categories in a fixed order. For each one present in the XML, its title
     * item (which must exist, or !! throws) is set up, the items are pruned, and the title and
     * category are removed together when mode rules exclude them or nothing is left.
     */
    fun setupPreferences() {
        var category = preferenceScreen.findPreference<PreferenceCategory>(getString(R.string.prreserve_category_key))
        if (category != null) {
            val preference = preferenceScreen.findPreference<UnitedSettingTitlePreference>(getString(R.string.prreserve_category_title_key))!!
            // The int arguments passed to setup differ per category and are forwarded unchanged.
            preference.setup(category, getString(R.string.main_menu_reserve_title), AppSettings.getDrawable(R.drawable.ic_category_transit_24dp), 8)
            setupItem(category, getString(R.string.prbus_fare_key), valid = true, seisshun = true, zipang = true, free = true)
            setupItem(category, getString(R.string.hyperdia_menu_personal_key), invalid = true, valid = true, seisshun = true, zipang = true, free = true, flagb = true)
            setupItem(category, getString(R.string.pricket_info_key), valid = true, seisshun = true, zipang = true, free = true)
            setupItem(category, getString(R.string.prshukuhaku_yoyaku_key), valid = true, zipang = true, free = true)
            // The lodging-system item survives only when LanguageUtils.isJapanese() is false and
            // checkValidStatus() is true, and even then setupItem removes it in the four flagged
            // modes because it carries no mode flag.
            var preference1 = category.findPreference<Preference>(getString(R.string.prshukuhaku_yoyaku_system_key))
            if (preference1 != null) {
                if (!LanguageUtils.isJapanese() && TransitUtils.checkValidStatus()) setupItem(category, getString(R.string.prshukuhaku_yoyaku_system_key), japanese = true, valid = true)
                else category.removePreference(preference1)
            }
            setupItem(category, getString(R.string.prboarding_key), japanese = true, valid = true, zipang = true)
            setupItem(category, getString(R.string.prkokujapan_qrcode_key), valid = true)
            setupItem(category, getString(R.string.prkokujapan_num_ticket_key), valid = true)
            setupItem(category, getString(R.string.preticket_key), valid = true, seisshun = true)
            setupItem(category, getString(R.string.pr2dpass_setting_auto_key), japanese = true, invalid = true, valid = true, seisshun = true)
            setupItem(category, getString(R.string.prbus_key), valid = true, seisshun = true)
            setupItem(category, getString(R.string.prboardingpass_key), zipang = true)
            setupItem(category, getString(R.string.hyperdia_menu_free_pass_area_key), free = true)
            // The ticket switch and its list switch are removed outright when
            // LanguageUtils.isJapanese() is true; otherwise the normal setupItem rules apply.
            var preference2 = category.findPreference<SwitchPreference>(getString(R.string.prised_ticket_key))
            if (preference2 != null) {
                if (LanguageUtils.isJapanese()) category.removePreference(preference2)
                else setupItem(category, getString(R.string.prised_ticket_key), japanese = true, invalid = true, valid = true)
            }
            val preference3 = category.findPreference<SwitchPreference>(getString(R.string.prised_ticket_list_key))
            if (preference3 != null) {
                if (LanguageUtils.isJapanese()) category.removePreference(preference3)
                else {
                    // Looked up again because setupItem may just have removed the ticket switch;
                    // in that case the lookup is null and the list switch starts disabled.
                    var switchPreference = category.findPreference<SwitchPreference>(getString(R.string.prised_ticket_key))
                    preference3.isEnabled = switchPreference?.isChecked ?: false
                }
            }
            val preference4 = category.findPreference<Preference>(getString(R.string.prdeubystation_key))
            if (preference4 != null) {
                if (LanguageUtils.isJapanese()) category.removePreference(preference4)
                else setupItem(category, getString(R.string.prdeubystation_key), japanese = true, invalid = true, valid = true)
            }
            // Link items go through hidePreference instead of setupItem: their visibility depends
            // on status, device and language, not on mode.
            hidePreference(category, getString(R.string.prticket), false)
            hidePreference(category, getString(R.string.pr2dpass), false)
            hidePreference(category, getString(R.string.prbus), false)
            hidePreference(category, getString(R.string.prpass_ic), true)
            hidePreference(category, getString(R.string.prboarding), true)
            hidePreference(category, getString(R.string.prkokujapan_qrcode), false)
            hidePreference(category, getString(R.string.prkokujapan_num_ticket), false)
            hidePreference(category, getString(R.string.prkoutsu), false)
            // Sets the initial state of the mutual exclusion that onSharedPreferenceChanged keeps
            // up later: each switch is disabled while the other is checked. If either switch was
            // removed, neither is touched.
            val preference5 = category.findPreference<SwitchPreference>(getString(R.string.preticket_key))
            val liPreference = category.findPreference<SwitchPreference>(getString(R.string.pr2dpass_setting_auto_key))
            if (preference5 != null && liPreference != null) {
                preference5.isEnabled = !liPreference.isChecked
                liPreference.isEnabled = !preference5.isChecked
            }
            // The title item sits directly on the screen, not inside the category, so both have to
            // be removed to hide the section.
            if (category.getPreferenceCount() == 0) {
                preferenceScreen.removePreference(preference)
                preferenceScreen.removePreference(category)
            }
        }
        category = preferenceScreen.findPreference<PreferenceCategory>(getString(R.string.prroute_category_key))
        if (category != null) {
            val preference6 = preferenceScreen.findPreference<UnitedSettingTitlePreference>(getString(R.string.prroute_category_title_key))!!
            preference6.setup(category, getString(R.string.route_guiddance), AppSettings.getDrawable(R.drawable.ic_category_route_24dp), 0x10)

            // In MODE_COMMUTATION the whole route section is dropped without checking its items.
            if (mode == "MODE_COMMUTATION") {
                preferenceScreen.removePreference(category)
                preferenceScreen.removePreference(preference6)
            } else {
                setupItem(category, getString(R.string.prschedule_alarm_mellody_key), invalid = true, valid = true, seisshun = true)
                val listPreference = category.findPreference<ListPreference>(getString(R.string.prschedule_alarm_mellody_key))

                // The same two-text summary choice as the alarm branch of
                // onSharedPreferenceChanged, applied once here so the melody item is correct
                // before any change happens.
                listPreference?.let {
                    val value = requireContext().resources.getString(
                        if (AppSettings.getStringPrefOrDefault(
                                R.string.prschedule_alarm_key, R.string.prschedule_alarm_default
                            ) == "0"
                        )
                            R.string.main_alarm_info_musically
                        else
                            R.string.main_alarm_info_ringposture
                    )
                    it.summary = value
                }

                setupItem(
                    category, getString(R.string.prschedule_alarm_key),
                    japanese = true, invalid = true, valid = true, seisshun = true
                )
                setupItem(category, getString(R.string.deuby_ad_bus_list_key), invalid = true, valid = true, seisshun = true, zipang = true, free = true)
                setupItem(category, getString(R.string.hyperdia_train_list_key), invalid = true, valid = true, seisshun = true, zipang = true, free = true)
                setupItem(category, getString(R.string.prvoice_input_list_key), invalid = true, valid = true, seisshun = true, zipang = true, free = true)
                setupItem(category, getString(R.string.prnone_learnlist_key), japanese = false, invalid = true, valid = true, seisshun = true, zipang = true, free = true)

                if (category.preferenceCount == 0) {
                    preferenceScreen.removePreference(category)
                    preferenceScreen.removePreference(preference6)
                }
            }
        }
        // The expense section is dropped entirely in MODE_SEISHUN18.
        category = preferenceScreen.findPreference<PreferenceCategory?>(getString(R.string.prexpense_category_key))
        if (category != null) {
            var preference6 = preferenceScreen.findPreference<UnitedSettingTitlePreference>(getString(R.string.prexpense_category_title_key))!!
            preference6.setup(category, getString(R.string.main_menu_expream_title), AppSettings.getDrawable(R.drawable.ic_category_expream_24dp), 32)

            if (mode == "MODE_SEISHUN18") {
                preferenceScreen.removePreference(preference6)
                preferenceScreen.removePreference(category)
            } else {
                setupItem(category, getString(R.string.prkankyo_key), japanese = true, invalid = true, valid = true, zipang = true, free = true)
                setupItem(category, getString(R.string.pricoperation_log_key), japanese = true, invalid = true, valid = true, zipang = true, free = true)
                setupItem(
                    category, getString(R.string.prpass_ic_upload_behavior_key), japanese = true, invalid = true, valid = true, commute = true, zipang = true,
                )
                setupItem(
                    category, getString(R.string.prpass_ic_auto_upload_key), japanese = true, invalid = true, valid = true, commute = true, zipang = true,
                )

                // Uses the fragment-level lookup because the auto switch lives in the reservation
                // category; if that switch was removed earlier, the upload items keep their
                // inflated enabled state.
                run {
                    val switchPreference =
                        findPreference<SwitchPreference?>(getString(R.string.pr2dpass_setting_auto_key))
                    if (switchPreference != null) {
                        val preference = findPreference<Preference?>(getString(R.string.prpass_ic_upload_behavior_key))
                        if (preference != null) {
                            preference.isEnabled = !switchPreference.isChecked
                        }
                        val preference2 = findPreference<Preference?>(getString(R.string.prpass_ic_auto_upload_key))
                        if (preference2 != null) preference2.isEnabled = !switchPreference.isChecked
                    }
                }

                setupItem(category, getString(R.string.prsmart_ekinet_key), japanese = true, invalid = true, valid = true)
                setupItem(category, getString(R.string.preticket_info_key), japanese = true, invalid = true, valid = true, commute = true)
                setupItem(category, getString(R.string.prlocation_info_key), japanese = true, invalid = true, valid = true)
                setupItem(category, getString(R.string.preticket_pre_key), japanese = true, invalid = true, valid = true)
                setupItem(category, getString(R.string.pr2dpass_info_key), japanese = true, invalid = true, valid = true)
                setupItem(category, getString(R.string.prshukuhaku_info_key), japanese = true, invalid = true, valid = true)
                setupItem(category, getString(R.string.prbus_info_key), japanese = true, invalid = true, valid = true)

                if (category.preferenceCount == 0) {
                    preferenceScreen.removePreference(preference6)
                    preferenceScreen.removePreference(category)
                }
            }
        }
        // The "other" section exists only in MODE_OTHER_MENU; in every other mode it is removed
        // before any of its items are looked at.
        category = preferenceScreen.findPreference<PreferenceCategory?>(getString(R.string.prindisposition_category_key))
        if (category != null) {
            var preference6 = preferenceScreen.findPreference<UnitedSettingTitlePreference>(getString(R.string.prindisposition_category_title_key))!!
            preference6.setup(category, getString(R.string.hyperdia_menu_other), AppSettings.getDrawable(R.drawable.ic_category_indisposition_24dp), 0x40)

            if (mode == "MODE_OTHER_MENU") {
                // Only valid = true is set, so outside the flagged modes the item survives only
                // while checkValidStatus() is true.
                setupItem(category, getString(R.string.prlocation_basic_key), valid = true)
                hidePreference(category, getString(R.string.prcheck), false)
                if (category.getPreferenceCount() == 0) {
                    preferenceScreen.removePreference(preference6)
                    preferenceScreen.removePreference(category)
                }

            } else {
                preferenceScreen.removePreference(preference6)
                preferenceScreen.removePreference(category)
            }
        }
        category = preferenceScreen.findPreference<PreferenceCategory?>(getString(R.string.prshortcut_category_key))
        if (category != null) {
            var preference6 = preferenceScreen.findPreference<UnitedSettingTitlePreference>(getString(R.string.prshortcut_category_title_key))!!
            preference6.setup(category, getString(R.string.shortcut), AppSettings.getDrawable(R.drawable.ic_category_shortcut_24dp), 128)

            // The shortcut section is kept only when LanguageUtils.isJapanese() is true and the
            // mode is neither MODE_COMMUTATION nor MODE_ZIPANGU.
            if (!LanguageUtils.isJapanese() || mode == "MODE_COMMUTATION" || mode == "MODE_ZIPANGU") {
                preferenceScreen.removePreference(preference6)
                preferenceScreen.removePreference(category)
            } else {
                setupItem(category, getString(R.string.prkoutsu_dep_shortcut_key), invalid = true, valid = true, seisshun = true, free = true)
                setupItem(category, getString(R.string.prkoutsu_arr_shortcut_key), invalid = true, valid = true, seisshun = true, free = true)
                // The plain departure and arrival items are always removed from this category once
                // it is kept; both must exist in the XML, or !! throws and onCreateSettings logs
                // the exception.
                var preference7 = category.findPreference<Preference>(getString(R.string.prkoutsu_dep_key))!!
                category.removePreference(preference7)
                preference7 = category.findPreference<Preference>(getString(R.string.prkoutsu_arr_key))!!
                category.removePreference(preference7)
                if (category.getPreferenceCount() == 0) {
                    preferenceScreen.removePreference(preference6)
                    preferenceScreen.removePreference(category)
                }
            }
        }
    }

    /**
     * Rebuilds summaries from stored values. With force = true every known item is refreshed;
     * otherwise only the item for key is refreshed, and an empty key does nothing.
     */
    fun updateSummaries(key: String, force: Boolean) {
        var value: String
        if (force || !TextUtils.isEmpty(key)) {
            // keys, defaults and arrays are parallel: index i pairs a preference key with its
            // default and its entry array, so all three must keep the same length and order.
            // Example: index 1 pairs the operation-log key, its default and its entries.
            val keys = intArrayOf(
                R.string.prboardingpass_key, R.string.pricoperation_log_key, R.string.prpass_ic_auto_upload_key,
                R.string.prticket_key, R.string.prbus_fare_key, R.string.prshukuhaku_yoyaku_key,
                R.string.prshukuhaku_yoyaku_system_key, R.string.prlocation_basic_key, R.string.preticket_mode_key,
                R.string.pricket_info_key, R.string.prschedule_alarm_key, R.string.prschedule_alarm_mellody_key,
                R.string.pralarm_ringposture_key, R.string.prmap_init_toggle_key, R.string.prmap_trans_default_key,
                R.string.prdeuby_sort_key, R.string.prdeuby_ad_key
            )
            val defaults = intArrayOf(
                R.string.prboardingpass_default, R.string.pricoperation_log_default, R.string.prpass_ic_auto_upload_key_default,
                R.string.prticket_key_default, R.string.prbus_fare_key_default, R.string.prshukuhaku_yoyaku_key_default,
                R.string.prshukuhaku_yoyaku_key_default, R.string.prlocation_basic_key_default, R.string.preticket_mode_default, R.string.pricket_info_key_default,
                R.string.prschedule_alarm_default, R.string.prschedule_alarm_mellody_default, R.string.pralarm_ringposture_default,
                R.string.prmap_init_toggle_default, R.string.prmap_trans_default_default,
                R.string.prdeuby_sort_default, R.string.prdeuby_ad_default
            )
            val arrays = intArrayOf(
                R.array.prboardingpass_entries, R.array.pricoperation_log_entries, R.array.prpass_ic_auto_upload_entries,
                R.array.prticket_entries, R.array.prbus_fare_entries, R.array.prshukuhaku_yoyaku_entries,
                R.array.prshukuhaku_yoyaku_system_entries, R.array.prlocation_basic_entries, R.array.preticket_entries,
                R.array.pricket_info_entries, R.array.prschedule_alarm_entries,
                R.array.prschedule_alarm_mellody_entries,
                R.array.alarm_ringposture_entries,
                R.array.prmap_init_toggle_entries, R.array.prmap_trans_default_entries,
                R.array.prdeuby_sort_entries, R.array.prdeuby_ad_entries
            )
            // The free-pass summary shows the stored area result after the communicator text
            // repeated twice; a failure is logged and leaves the old summary.
            if (force || key == getString(R.string.hyperdia_menu_free_pass_area_key)) {
                val pref = findPreference<Preference?>(getString(R.string.hyperdia_menu_free_pass_area_key))
                pref?.let {
                    try {
                        value = getString(R.string.communicator) + getString(R.string.communicator) +
                                AppSettings.getStringPrefOrDefault(R.string.hyperdia_menu_free_pass_area_result_key,
                                    R.string.hyperdia_menu_free_pass_area_result_default)
                        it.summary = value
                    } catch (e: Exception) {
                        AppHelper.logException(e)
                    }
                }
            }
            if (force || key == getString(R.string.hyperdia_menu_personal_key)) {
                val pref = findPreference<Preference?>(getString(R.string.hyperdia_menu_personal_key))
                pref?.let {
                    try {
                        // The personal summary shows one of two fixed labels, chosen by the
                        // PERSONAL_ON flag read through getBoolean2.
                        value = getString(R.string.communicator) + getString(R.string.communicator) +
                                (if (AppSettings.getBoolean2("PERSONAL_ON", false)) "有効"
                                else "無効")
                        it.summary = value
                    } catch (e: Exception) {
                        AppHelper.logException(e)
                    }
                }
            }
            // Each key is tried in its own try block, so one bad stored value only skips that key;
            // with force set, the rest still get their summaries.
            var i = 0
            while (i < keys.size) {
                try {
                    if (force || key == getString(keys[i])) {
                        // The stored value must parse as an integer even when the ringposture
                        // branch does not use it; a non-number throws, is logged, and leaves that
                        // summary unchanged.
                        val selected = AppSettings.getStringPrefOrDefault(keys[i], defaults[i])
                        val index = selected.toInt()
                        val pref: Preference? = findPreference(getString(keys[i]))
                        // Off values ("3" for the operation log, "2" for IC auto-upload) show the
                        // shared off text. The ringposture list looks up its value's position, and
                        // all other keys use the stored number as the entry index. Example: a
                        // stored alarm value of "1" shows entry 1 of prschedule_alarm_entries.
                        value =
                            if (((keys[i] == R.string.pricoperation_log_key && "3" == selected) || keys[i] == R.string.prpass_ic_auto_upload_key && "2" == selected))
                                getResources().getString(R.string.off)
                            else if( (keys[i] == R.string.pralarm_ringposture_key) && (pref is ListPreference) )
                                // findIndexOfValue returns -1 for an unknown value, which makes
                                // the array access throw; the catch logs it and the summary stays
                                // as it was.
                                getResources().getStringArray(arrays[i])[pref.findIndexOfValue(pref.value)]
                            else
                                getResources().getStringArray(arrays[i])[index]
                        pref?.let {
                            it.summary = getString(R.string.communicator) + getString(R.string.communicator) + value
                        }
                        // Without force at most one key can match, so the loop stops at the first
                        // hit.
                        if (!force) break
                    }
                } catch (e: Exception) {
                    // The key lookup and stored-value read here run again before the exception is
                    // logged; their results are not used.
                    getString(keys[i])
                    AppSettings.getStringPrefOrDefault(keys[i], defaults[i])
                    AppHelper.logException(e)
                }
                i++
            }
        }
    }
}

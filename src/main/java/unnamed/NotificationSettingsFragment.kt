/*
 * Builds the notification settings screen from a preference XML, hides some entries based on
 * TransitUtils and DeviceUtils checks, and sends each tapped entry to an activity, a confirmation
 * dialog or the system notification settings. onResume reads whether the app's notifications are
 * enabled, creates the two notification channels when they are missing, and records whether each
 * channel is switched off in trainChannelEnabled and alarmChannelEnabled. onPreferenceTreeClick
 * reads those flags, so they hold the values from the latest onResume, or true before the first
 * one. When notifications are off, onResume disables several entries and shows a colored hint
 * summary instead.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.preference.Preference
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity
import jp.co.draralor.nrkj.config.SettingActivity
import jp.co.draralor.nrkj.setting.UnitedSettingTitlePreference
import jp.co.draralor.nrkj.traininformation.TrainInformationMailSettingActivity
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity

class NotificationSettingsFragment : BaseSettingsFragment(), RemoteLoader {
    var items = ArrayList<RTraffic>()

    /**
     * Set from areNotificationsEnabled at the start of each onResume and read only right after
     * that, to choose which branch runs.
     */
    var notificationsEnabled = true // 🔹 Khởi tạo mặc định đã bật
    /**
     * False only when the train channel exists with importance IMPORTANCE_NONE, as worked out in
     * onResume; the train information and train list taps check it before they proceed.
     */
    var trainChannelEnabled = true
    /**
     * Same rule as trainChannelEnabled but for the alarm channel; only the alarm setting button
     * checks it.
     */
    var alarmChannelEnabled = true

    override fun onCreatePreferences(rootKey: String?) {
        // The hierarchy has to be loaded first, because each findPreference below returns null
        // until it is.
        setPreferencesFromResource(R.xml.settings_notification, rootKey)

        val titlePref: UnitedSettingTitlePreference? =
            findPreference(getString(R.string.key_notification))
        // Each lookup is null-checked, so a key missing from the XML is skipped and does not fail.
        if (titlePref != null) {
            val titleText = getString(R.string.config_notification_settings_title)
            titlePref.category = null
            titlePref.titleString = titleText
        }

        // Exactly one of the route edit and nikkan entries is hidden here, depending on
        // checkValidStatus; the block below may then hide both.
        if (TransitUtils.checkValidStatus()) {
            val editPref = findPreference<Preference>(getString(R.string.key_edit_route))
            if (editPref != null) editPref.isVisible = false
        } else {
            val editPref = findPreference<Preference>(getString(R.string.key_push_notification_mai_nikkan))
            if (editPref != null) editPref.isVisible = false
        }

        // Hides all four push-related entries when isNotBlocked is false or the device is
        // restricted, whatever the branch above chose.
        if (!TransitUtils.isNotBlocked() || DeviceUtils.isRestrictedDevice()) {
            val pref1 = findPreference<Preference>(getString(R.string.key_push_notification_mai))
            if (pref1 != null) pref1.isVisible = false

            val pref2 = findPreference<Preference>(getString(R.string.key_push_notification_mai_nikkan))
            if (pref2 != null) pref2.isVisible = false

            val pref3 = findPreference<Preference>(getString(R.string.key_edit_route))
            if (pref3 != null) pref3.isVisible = false

            val pref4 =
                findPreference<Preference>(getString(R.string.key_edit_train_list))
            if (pref4 != null) pref4.isVisible = false
        }
    }

    /**
     * when compares the key to each resource string by equality, so an unmatched key does nothing
     * here; every path still ends in the superclass call.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        when (key) {
            getString(R.string.key_push_notification_mai) -> {
                // Order matters: a stored id opens the settings activity directly; without one, a
                // switched-off train channel leads to the notification settings prompt, and
                // otherwise a login prompt appears.
                if (AppSettings.hasStorageId()) startActivity(
                    Intent(
                        requireContext(),
                        TrainInformationSettingActivity::class.java
                    )
                )
                else if (!trainChannelEnabled) this.showNotificationSettings(true)
                else {
                    AlertDialog.Builder(requireContext()).run {
                        setTitle(R.string.message)
                        setMessage(R.string.login_msg)
                        setPositiveButton(R.string.yes, DialogActionListener(this@NotificationSettingsFragment, 0))
                        setNegativeButton(R.string.no, DialogClickListener3(20))
                        // The dialog is shown only while the host activity is not finishing.
                        if (!requireActivity().isFinishing) show()
                    }
                }
            }
            getString(R.string.key_push_notification_mai_nikkan) -> {
                // When isTempFlagZero holds, a dialog with a premium button and a no button
                // appears in place of the mail settings screen.
                if (TransitUtils.isTempFlagZero()) {
                    AlertDialog.Builder(requireContext()).run {
                        setTitle(R.string.config_notification_settings_nikkan_tempfaild_title)
                        setMessage(R.string.config_notification_settings_nikkan_tempfaild)
                        setNeutralButton(
                            getString(R.string.config_notification_settings_nikkan_tempfaild_premiumbtn),
                            DialogActionListener(this@NotificationSettingsFragment, 1)
                        )
                        setNegativeButton(
                            getString(R.string.no),
                            DialogClickListener3(21)
                        )
                        show()
                    }
                } else {
                    startActivity(Intent(requireContext(), TrainInformationMailSettingActivity::class.java))
                }
            }
            getString(R.string.key_edit_route) -> TransitUtils.startLpActivity(25, requireContext())
            getString(R.string.key_edit_train_list) -> {
                // Checks run in order: a login prompt when there is no stored id, then the
                // notification settings prompt when the train channel is off, then a background
                // request only if Play Services is available and the registration id is not blank;
                // if none of these hold, the tap does nothing.
                if (!AppSettings.hasStorageId()) {
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.message)
                        .setMessage(getString(R.string.login_msg))
                        .setPositiveButton(getString(R.string.yes), DialogActionListener(this@NotificationSettingsFragment, 2))
                        .setNegativeButton(getString(R.string.no), DialogClickListener3(20)).apply {
                            if (!requireActivity().isFinishing) show()
                        }
                } else if (!trainChannelEnabled) {
                    showNotificationSettings(true)
                } else if (AppSettings.isPlayServicesAvailable() && AppSettings.getRegistrationId()
                        .isNotBlank()
                ) {
                    // Joins, in this order, the push URL for code 2, the SettingActivity query
                    // built from "?", the URL-encoded registration id as Uid, and OsId=5.
                    val url =
                        CommonUtils.concat5(
                            AppSettings.buildPushUrl(2),
                            SettingActivity.buildUrl("?", true, false, false),
                            "&Uid=",
                            MediaUtils.urlEncode(AppSettings.getRegistrationId()),
                            "&OsId=5"
                        )
                    val context = requireContext()
                    runInBackground(context, 70, url)
                }
            }
            getString(R.string.key_push_mail_ad_setting_button) -> {
                // The alarm settings open only while the alarm channel is on; otherwise the user
                // is asked to go to the notification settings.
                if (this.alarmChannelEnabled) startActivity(Intent(requireContext(), AlarmSettingActivity::class.java))
                else showNotificationSettings(true)
            }
            // This entry opens the system notification screen directly, with no confirmation
            // dialog.
            getString(R.string.key_push_mail_ad_setting) -> showNotificationSettings(false)
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * With forceRedirect true it first asks in a dialog whose yes button gets DialogActionListener
     * code 3; with false it opens the system app notification page at once. Any exception, for
     * example no activity handling the settings intent, is logged and swallowed so that a tap does
     * not crash the screen.
     */
    fun showNotificationSettings(forceRedirect: Boolean) {
        try {
            if (forceRedirect) {
                AlertDialog.Builder(
                    requireContext()
                ).setTitle(R.string.text_1301ad)
                    .setMessage(R.string.text_13098f)
                    .setPositiveButton(
                        R.string.yes,
                        DialogActionListener(this, 3)
                    )
                    .setNegativeButton(
                        R.string.no,
                        DialogClickListener3(19)
                    )
                    .show()
            } else {
                val intent = Intent()
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                // EXTRA_APP_PACKAGE tells the settings screen which app's notification page to
                // open.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().getPackageName())
                startActivity(intent)
            }
        } catch (ex: Exception) {
            AppHelper.logException(ex)
        }
    }

    /**
     * Runs on every return to the screen, so changes the user made in system settings are read
     * again before the next tap.
     */
    override fun onResume() {
        super.onResume()

        val notificationManager =
            requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationsEnabled = notificationManager.areNotificationsEnabled() // ✅ Cập nhật trạng thái

        // One color span covers the whole text, from 0 to its length; the text is used as the
        // summary only when notifications are off.
        val spanText = SpannableStringBuilder(getText(R.string.push_notification_settings)).apply {
            setSpan(
                ForegroundColorSpan(AppSettings.getColor2(R.color.colorOperationSettingsTitle)),
                0,
                length,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // In this branch the channel flags are not recomputed and keep their earlier values.
        if (!notificationsEnabled) {
            // ❌ Thông báo bị tắt
            findPreference<Preference>(getString(R.string.key_push_notification_mai))?.setEnabled(false)
                findPreference<Preference>(getString(R.string.key_push_mail_ad_setting))?.setSummary(spanText)
                findPreference<Preference>(getString(R.string.key_edit_train_list))?.setEnabled(false)
                findPreference<Preference>(getString(R.string.key_push_mail_ad_setting_button))?.setEnabled(
                    false)

        } else {
            // ✅ Tạo kênh thông báo nếu chưa có
            if (notificationManager.getNotificationChannel(getString(R.string.channel_id)) == null) {
                // Channels are only created when absent and never updated here: the train channel
                // gets default importance, and the alarm channel created below gets high
                // importance.
                val channel = NotificationChannel(
                    getString(R.string.channel_id),
                    getString(R.string.channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(channel)
            }

            if (notificationManager.getNotificationChannel(getString(R.string.channel_id_alerm)) == null) {
                val channelAlarm = NotificationChannel(
                    getString(R.string.channel_id_alerm),
                    getString(R.string.channel_name_alerm),
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationManager.createNotificationChannel(channelAlarm)
            }

            // ✅ Kiểm tra trạng thái từng kênh
            val trainChannel =
                notificationManager.getNotificationChannel(getString(R.string.channel_id))
            // Example: a channel set to IMPORTANCE_NONE gives false; a missing channel or any
            // other importance gives true.
            trainChannelEnabled =
                !(trainChannel != null && trainChannel.importance == NotificationManager.IMPORTANCE_NONE)

            val alarmChannel =
                notificationManager.getNotificationChannel(getString(R.string.channel_id_alerm))
            alarmChannelEnabled =
                !(alarmChannel != null && alarmChannel.importance == NotificationManager.IMPORTANCE_NONE)

            // Clears the hint summary and enables again the entries that the notifications-off
            // branch disabled.
            findPreference<Preference>(getString(R.string.key_push_mail_ad_setting))?.setSummary("")
                findPreference<Preference>(getString(R.string.key_push_notification_mai))?.setEnabled(true)
                findPreference<Preference>(getString(R.string.key_edit_train_list))?.setEnabled(true)
                findPreference<Preference>(getString(R.string.key_push_mail_ad_setting_button))?.setEnabled(
                    true)

        }
    }

    companion object {
        const val DEFAULT_CODE: Int = 0
    }
}

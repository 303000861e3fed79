/*
 * Reacts to device boot and to this package being replaced. After a boot (the standard or the
 * quick-boot action) it zeroes the four stored mobile and Wi-Fi traffic values. It also
 * re-initializes the SDK if the alarm had been started. After an update it migrates preferences
 * while a shift flag reads false. When the alarm and background logging are both on, it
 * re-initializes the SDK and restarts periodic background logging.
 */
package jp.co.lorrara.networkreachability.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import jp.co.lorrara.networkreachability.NetworkConnectivity;
import jp.co.lorrara.networkreachability.utils.LorraraPreferences;
import jp.co.lorrara.networkreachability.utils.AppSettings;
import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * Static receiver receiving broadcast intent from system when booting
 * to restart scheduled service when the device is rebooted.
 */
public class RestartServiceReceiver extends BroadcastReceiver {

    public RestartServiceReceiver() {
        /* empty */
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // getAction() can be null; TextUtils.isEmpty treats null and "" alike, so such intents are
        // ignored.
        String action = intent.getAction();

        if (!TextUtils.isEmpty(action)) {
            Logger2.logDebug("RestartServiceReceiver", "receive action:" + action);
            switch (action) {
                // No break here: the quick-boot action falls through and shares the boot-completed
                // branch.
                case "android.intent.action.QUICKBOOT_POWERON":
                case Intent.ACTION_BOOT_COMPLETED:
                    Logger2.logDebug("RestartServiceReceiver", "receive action:clearTrafficStats");
                    LorraraPreferences preferences;

                    // Each key is written through a new LorraraPreferences instance; all four end
                    // up at 0.
                    preferences = new LorraraPreferences(context);
                    preferences.putLong("pref_key_traffic_mobiledown", 0);

                    preferences = new LorraraPreferences(context);
                    preferences.putLong("pref_key_traffic_mobileup", 0);

                    preferences = new LorraraPreferences(context);
                    preferences.putLong("pref_key_traffic_wifidown", 0);

                    preferences = new LorraraPreferences(context);
                    preferences.putLong("pref_key_traffic_wifiup", 0);

                    if (AppSettings.isAlarmStarted(context)) {
                        Logger2.logDebug("RestartServiceReceiver", "Reschedule the sdk if needed.");
                        // The console-log flag comes from preferences, with false as the default,
                        // and the application context is passed instead of the receiver's context.
                        NetworkConnectivity.initializeSdk(context.getApplicationContext(), new LorraraPreferences(context).preferences.getBoolean("pref_key_enable_console_logs_output", false), true);
                    }
                    break;
                case Intent.ACTION_MY_PACKAGE_REPLACED:
                    // PackageReplacedを検出。
                    // プリファレンスが未退避の場合、退避しておく。
                    if (!new LorraraPreferences(context).preferences.getBoolean("pref_preference_shift", false)) {
                        Logger2.logDebug("RestartServiceReceiver", "Shift preferences when the package updated.");
                        new LorraraPreferences(context).migratePreferences(context);
                    }

                    if (AppSettings.isAlarmStarted(context)
                            && AppSettings.isBackgroundLoggingEnabled(context)) {
                        Logger2.logDebug("RestartServiceReceiver", "Reboot the sdk when the package updated.");
                        final boolean consoleLogsOututFlag = new LorraraPreferences(context).preferences.getBoolean("pref_key_enable_console_logs_output", false);
                        NetworkConnectivity.initializeSdk(context.getApplicationContext(), consoleLogsOututFlag, true);
                        // Periodic logging is stopped and then started again, so after an update
                        // it runs against the SDK initialized just above.
                        NetworkConnectivity.stopLogPeriodic();
                        NetworkConnectivity.logBackgroundPeriodic();
                        // Nothing follows the switch, so this return ends onReceive exactly as
                        // break would.
                        return;
                    }
                    break;
                default:
                    Logger2.logDebug("RestartServiceReceiver", "action not handled.");
                    break;
            }
        }
    }
}

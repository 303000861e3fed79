/*
 * Dialog click listener shared by three screens: kind picks the type the held activity is cast to,
 * with 0 for alarm settings, 1 for the ticket screen and any other value for the shared-auth web
 * screen. Only a positive button acts; otherwise onClick returns without effect, and the clicked
 * button index is not read. The activity passed in must match kind, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;
    public final byte kind;
    public final boolean positive;

    public DialogClickHandler2(AppCompatActivity appCompatActivity, boolean positive, byte kind) {
        this.kind = kind;
        this.activity = appCompatActivity;
        this.positive = positive;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        byte kind = this.kind;
        boolean positive = this.positive;
        AppCompatActivity appCompatActivity = this.activity;
        switch (kind) {
            case 0:
                AlarmSettingActivity alarmSettingActivity = (AlarmSettingActivity) appCompatActivity;
                int[] streamTypes = AlarmSettingActivity.streamTypes;
                if (positive) {
                    // When the screen has not flagged itself as loaded, the six alarm settings,
                    // including the collaboration flag taken from the app config, are saved before
                    // closing.
                    if (!alarmSettingActivity.loaded) {
                        AppSettings.saveBoolean("PF_ALARM_SETTING_COLLABO", AppConfig.getInstance().collaboEnabled);
                        AppSettings.saveInt(alarmSettingActivity.soundIndex, "PF_ALARM_SETTING_SOUND");
                        AppSettings.saveBoolean("PF_ALARM_SETTING_SNOOZE", alarmSettingActivity.snooze);
                        AppSettings.saveBoolean("PF_ALARM_SETTING_SILENT", alarmSettingActivity.silent);
                        AppSettings.saveInt(alarmSettingActivity.soundLength, "PF_ALARM_SETTING_SOUND_LENGTH");
                        AppSettings.saveBoolean("PF_ALARM_SETTING_SOUND_SPEECH", alarmSettingActivity.speechSound);
                    }
                    // The screen closes on a positive click whether or not the settings were
                    // saved.
                    alarmSettingActivity.finish();
                    return;
                }
                return;
            case 1:
                MaaSTicketActivity maaSTicketActivity = (MaaSTicketActivity) appCompatActivity;
                int noFlag = MaaSTicketActivity.NO_FLAG;
                if (positive) {
                    // A positive click on the ticket screen re-runs its network check and reload.
                    maaSTicketActivity.checkNetworkAndReload();
                    return;
                }
                return;
            default:
                SharedAuthWebActivity sharedAuthWebActivity = (SharedAuthWebActivity) appCompatActivity;
                int defaultCode = SharedAuthWebActivity.DEFAULT_CODE;
                if (positive) {
                    // A positive click restarts the web screen's init task with argument 0.
                    sharedAuthWebActivity.runInitTask(0);
                    return;
                }
                return;
        }
    }
}

/*
 * One checked-change listener class serves three alarm-setting switches, picked by the kind byte
 * given at construction. Kind 0 sets the snooze flag, kind 1 the speech-sound flag, and any other
 * value the silent flag. Each flag lives on the AlarmSettingActivity that the owning
 * AlarmListAdapter holds. Every branch writes its flag and then calls refreshList, so the list is
 * redrawn from the new state. The speech branch may first show a prompt suggesting the Google
 * text-to-speech package.
 */
package unnamed;

import android.app.AlertDialog;
import android.net.Uri;
import android.widget.CompoundButton;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;

public final class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final AlarmListAdapter owner;

    public AlarmSwitchListener(AlarmListAdapter alarmListAdapter, byte b) {
        this.kind = b;
        this.owner = alarmListAdapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case (byte) 0: {
                AlarmSettingActivity activity = this.owner.activity;
                activity.snooze = isChecked;
                activity.refreshList();
                return;
            }
            case (byte) 1: {
                AlarmSettingActivity activity = this.owner.activity;
                String str = AppSettings.baseUrl;
                // The prompt is built only when the TTS package is missing and PF_TTS is still
                // false. PF_TTS is saved as true just before the dialog shows, so it is offered at
                // most once per stored preference. If the activity is finishing, nothing is saved
                // and nothing shows, so the prompt can come up on a later toggle. In every case
                // the switch value is still applied below.
                if (!SessionState.isPackageInstalled("com.google.android.tts") && !AppSettings.readBoolean("PF_TTS", false)) {
                    Uri marketUri = Uri.parse("market://details?id=com.google.android.tts");
                    Uri playStoreLink = Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts");
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                    alertBuilder.setMessage(R.string.googletts_dialog_message);
                    // Both the market-scheme URI and the web link are handed to the positive
                    // button's listener.
                    alertBuilder.setPositiveButton(R.string.text_13126b, new DialogClickListener4(activity, marketUri, playStoreLink, (byte) 0));
                    alertBuilder.setNegativeButton(R.string.text_13094d, new DialogClickListener6((byte) 1));
                    if (!activity.isFinishing()) {
                        AppSettings.saveBoolean("PF_TTS", true);
                        alertBuilder.show();
                    }
                }
                activity.speechSound = isChecked;
                activity.refreshList();
                return;
            }
            default: {
                AlarmSettingActivity activity = this.owner.activity;
                activity.silent = isChecked;
                activity.refreshList();
                return;
            }
        }
    }
}

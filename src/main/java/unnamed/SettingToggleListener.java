/*
 * A switch listener that saves the new checked state as a boolean preference under a key chosen by
 * the kind byte. Kind 6 instead sets the static TrainDiagramChoiceActivity.departMode flag.
 */
package unnamed;

import android.widget.CompoundButton;

import jp.co.draralor.nrkj.game.noutrain.MainActivity;
import jp.co.draralor.nrkj.personal.PersonalSettingActivity;
import jp.co.draralor.nrkj.theme.ThemeSettingActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramChoiceActivity;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;

    public SettingToggleListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.kind;
        // Key per kind: 0 ALARM_SETTING_ITEM_SOUND_OFF, 1 GAME_VIB, 2 PERSONAL_ON, 3
        // PF_EVENT_VOICE, 4 and 5 PF_TRAINDIAGRAM_SELECT, and every value not listed
        // PF_ONLY_STOP_STATION.
        if (i == 0) {
            AppSettings.saveBoolean("ALARM_SETTING_ITEM_SOUND_OFF", z);
            return;
        }
        if (i == 1) {
            AppSettings.saveBoolean("GAME_VIB", z);
            return;
        }
        if (i == 2) {
            int i2 = PersonalSettingActivity.DEFAULT_VALUE;
            // The image cache is cleared before PERSONAL_ON is saved, whether the switch was
            // turned on or off.
            AppSettings.clearImageCache();
            AppSettings.saveBoolean("PERSONAL_ON", z);
        } else if (i == 3) {
            int i3 = ThemeSettingActivity.initialValue;
            AppSettings.saveBoolean("PF_EVENT_VOICE", z);
        } else if (i == 4) {
            int i4 = TrainDiagramActivity.INITIAL_VALUE;
            AppSettings.saveBoolean("PF_TRAINDIAGRAM_SELECT", z);
        } else if (i == 5) {
            int i5 = TrainDiagramActivity.INITIAL_VALUE;
            AppSettings.saveBoolean("PF_TRAINDIAGRAM_SELECT", z);
        } else if (i == 6) {
            // Only the in-memory static changes and nothing is saved, so the value does not
            // outlive the process.
            TrainDiagramChoiceActivity.departMode = z;
        } else {
            boolean departMode = TrainDiagramChoiceActivity.departMode;
            AppSettings.saveBoolean("PF_ONLY_STOP_STATION", z);
        }
    }
}

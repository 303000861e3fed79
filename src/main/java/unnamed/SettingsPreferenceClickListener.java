/*
 * Handles preference clicks on a settings screen, with the action byte given at construction
 * picking the response. Action 0 opens FreePassAreaActivity through the host and reports the click
 * as handled. Action 4 shows a confirmation dialog. Every other action starts a screen through
 * TransitUtils.startLpActivity with a numeric code and returns false. The codes are: actions 2 and
 * 5 use 37, 6 uses 39, 7 uses 40, 8 uses 41, 9 and 10 use 42, and any other value, 1 and 3
 * included, uses 43.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.preference.Preference;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.FreePassAreaActivity;

public final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final byte action;
    public final SettingsDialogHelper host;

    public SettingsPreferenceClickListener(SettingsDialogHelper settingsDialogHelper, byte b) {
        this.action = b;
        this.host = settingsDialogHelper;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (this.action) {
            case 0:
                // The intent takes the host's activity as its context, while startActivity is
                // called on the host itself.
                this.host.startActivity(new Intent(this.host.activity,
                        FreePassAreaActivity.class));
                // Returning true tells the preference framework the click was consumed. The other
                // branches return false, so the framework's default click handling still runs.
                return true;
            case 2:
                TransitUtils.startLpActivity(37, this.host.activity);
                return false;
            case 4:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this.host.activity);
                builder2.setMessage(R.string.text_130d1b);
                builder2.setPositiveButton(R.string.text_13126b,
                        new DialogClickHandler3((byte) 26, this.host));
                builder2.setNegativeButton(R.string.text_13094d,
                        new DialogClickListener3((byte) 27));
                builder2.show();
                return false;
            case 5:
                TransitUtils.startLpActivity(37, this.host.activity);
                return false;
            case 6:
                TransitUtils.startLpActivity(39, this.host.activity);
                return false;
            case 7:
                TransitUtils.startLpActivity(40, this.host.activity);
                return false;
            case 8:
                TransitUtils.startLpActivity(41, this.host.activity);
                return false;
            case 9:
                TransitUtils.startLpActivity(42, this.host.activity);
                return false;
            case 10:
                TransitUtils.startLpActivity(42, this.host.activity);
                return false;
            default:
                TransitUtils.startLpActivity(43, this.host.activity);
                return false;
        }
    }
}

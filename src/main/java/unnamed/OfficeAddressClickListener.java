/*
 * Dialog confirm handler that saves the chosen address code as the home address or as one of three
 * office slots. It then shows a toast and closes the activity. Both modes run the same steps.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.InputAddressSelectionActivity;

public final class OfficeAddressClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final InputAddressSelectionActivity activity;
    public final String code;

    public OfficeAddressClickListener(InputAddressSelectionActivity activity, String code, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.code = code;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        String key;
        byte mode = this.mode;
        String code = this.code;
        InputAddressSelectionActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Logs a REG event labelled OFFICE or MYHOME according to the activity's
                // modeMyOffice flag.
                String category = activity.modeMyOffice ? "OFFICE" : "MYHOME";
                MetadataHelper.logEventWithLabel(category, "REG");
                if (!activity.modeMyOffice) {
                    key = "PF_MYHOME";
                } else {
                    // In office mode, a non-empty officeCode is used directly as the settings key,
                    // so that entry is overwritten. Otherwise the first empty slot is taken: with
                    // PF_OFFICE1 filled and PF_OFFICE2 empty, the key is PF_OFFICE2. When all
                    // three slots are filled, PF_OFFICE3 is overwritten.
                    if (!TextUtils.isEmpty(activity.officeCode)) {
                        key = activity.officeCode;
                    } else if (TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_OFFICE1", ""))) {
                        key = "PF_OFFICE1";
                    } else if (TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_OFFICE2", ""))) {
                        key = "PF_OFFICE2";
                    } else {
                        key = "PF_OFFICE3";
                    }
                }
                AppSettings.saveString(key, code);
                // The toast string depends on the mode, and finish closes the screen after every
                // save.
                Toast.makeText(activity.getApplicationContext(), activity.modeMyOffice ? R.string.text_13090f : R.string.text_130908, Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            }
            default: {
                String category = activity.modeMyOffice ? "OFFICE" : "MYHOME";
                MetadataHelper.logEventWithLabel(category, "REG");
                // Same key choice as mode 0: PF_MYHOME outside office mode, otherwise officeCode
                // or the first empty office slot, with PF_OFFICE3 as the fallback.
                if (!activity.modeMyOffice) {
                    key = "PF_MYHOME";
                } else {
                    if (!TextUtils.isEmpty(activity.officeCode)) {
                        key = activity.officeCode;
                    } else if (TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_OFFICE1", ""))) {
                        key = "PF_OFFICE1";
                    } else if (TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_OFFICE2", ""))) {
                        key = "PF_OFFICE2";
                    } else {
                        key = "PF_OFFICE3";
                    }
                }
                AppSettings.saveString(key, code);
                Toast.makeText(activity.getApplicationContext(), activity.modeMyOffice ? R.string.text_13090f : R.string.text_130908, Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            }
        }
    }
}

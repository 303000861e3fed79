package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.FreePassAreaActivity;

/**
 * Free pass picker of one area: the chosen row's name and code become the saved free pass.
 */
public final class AreaPickerClickListener implements DialogInterface.OnClickListener {
    public final FreePassAreaActivity activity;
    public final String[] codes;
    public final String[] names;

    public AreaPickerClickListener(FreePassAreaActivity activity, String[] codes, String[] names) {
        this.activity = activity;
        this.codes = codes;
        this.names = names;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppSettings.saveStringByRes(R.string.pref_key_freepass_name, names[which]);
        AppSettings.saveStringByRes(R.string.pref_key_freepass_code, codes[which]);
        dialog.dismiss();
    }
}

package unnamed;

import android.widget.CompoundButton;

import jp.co.draralor.nrkj.common.LocationInfoDialogActivity;

/**
 * The location dialog's area push switches: 0 area notices (GEOAREA_PUSH), 1 all-area notices
 * (GEOAREA_PUSHALL), 2 area information (GEOAREA_PUSHINFO). A change is saved at once.
 */
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private static final String[] KEYS = {"GEOAREA_PUSH", "GEOAREA_PUSHALL", "GEOAREA_PUSHINFO"};
    private final LocationInfoDialogActivity activity;
    private final byte kind;

    public SwitchCheckedListener(LocationInfoDialogActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppSettings.saveBoolean(KEYS[kind], checked);
    }
}

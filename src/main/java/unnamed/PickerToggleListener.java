package unnamed;

import android.widget.CompoundButton;
import android.widget.NumberPicker;

/**
 * Shortcut dialog options: the minute picker is used only with the "minutes from now" option
 * (kind 0); checking "departure" (1) or "no option" (2) turns it off.
 */
public final class PickerToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final NumberPicker picker;
    public final byte kind;

    public PickerToggleListener(NumberPicker picker, byte kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            this.picker.setEnabled(this.kind == 0);
        }
    }
}

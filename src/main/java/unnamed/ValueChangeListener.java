package unnamed;

import android.widget.NumberPicker;

import jp.co.draralor.nrkj.routesearch.DateTimeActivity3;

/**
 * The month (kind 0), day (1), hour (2) and minute (3) pickers of the date and time screen: the
 * picked value becomes the screen's date, which is normalised and shown again.
 */
public final class ValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final DateTimeActivity3 activity;
    public final byte kind;

    public ValueChangeListener(DateTimeActivity3 activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        DateTimeActivity3 activity = this.activity;
        activity.searchNow = false;
        switch (this.kind) {
            case 0:
                activity.month = newVal - 1;
                activity.applyDateTime();
                activity.updateDayPicker();
                return;
            case 1:
                activity.day = newVal;
                break;
            case 2:
                activity.hour = newVal;
                break;
            default:
                activity.minute = newVal;
                break;
        }
        activity.applyDateTime();
    }
}

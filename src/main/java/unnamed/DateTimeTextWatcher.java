package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import jp.co.draralor.nrkj.routesearch.DateTimeActivity2;

/**
 * The year (kind 0), month (1, shown 1-based), day (2), hour (3) and minute (4) fields of the
 * text-field date and time screen: a valid typed value (DateTimeActivity2.isValidField) becomes
 * the screen's value. Changes the screen makes itself (updating false) are skipped.
 */
public final class DateTimeTextWatcher implements TextWatcher {
    private static final int[] FIELDS = {1, 2, 5, 11, 12};
    public final DateTimeActivity2 activity;
    public final byte kind;

    public DateTimeTextWatcher(DateTimeActivity2 activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        DateTimeActivity2 activity = this.activity;
        String text = s.toString();
        if (!activity.updating || !DateTimeActivity2.isValidField(FIELDS[this.kind], text)) {
            return;
        }
        int value = Integer.parseInt(text);
        switch (this.kind) {
            case 0:
                activity.year = value;
                break;
            case 1:
                activity.month = value - 1;
                break;
            case 2:
                activity.day = value;
                break;
            case 3:
                activity.hour = value;
                break;
            default:
                activity.minute = value;
                break;
        }
        activity.calendar.set(activity.year, activity.month, activity.day, activity.hour, activity.minute);
    }
}

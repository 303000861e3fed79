/*
 * Runs one deferred action chosen by kind, casting first and second to the types that each case
 * expects. Kind 0 hands a Uri to a RouteImageSaver. Kind 19 reverse-geocodes a tracked position,
 * kind 27 shows a prepared dialog, and kind 28 computes and displays a value on a personal input
 * screen. Any other kind falls out of the switch and does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.location.Geocoder;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;

/**
 * Runnable that packs many small deferred actions into one class: kind picks the action, and the
 * meaning and type of first and second depend on kind. Kinds 5, 6, 7, 10, 17 and 26 and the
 * default branch (an ActivityHolder2 dialog), which no file in the build creates and which need
 * classes no file holds, stand in TaskRunner3Unreached.java; kind 16 (media3's event dispatch) in
 * TaskRunner3LibraryCopies.java.
 */
public final class TaskRunner3 implements Runnable {
    public final Object first;
    public final Object second;
    public final byte kind;

    public TaskRunner3(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object first = this.first;
        Object second = this.second;
        switch (this.kind) {
            case 0:
                ((RouteImageSaver) first).showResult((Uri) second);
                return;
            case 19:
                LocationTracker locationTracker = (LocationTracker) first;
                Geocoder geocoder = (Geocoder) second;
                try {
                    // Asks for at most one address at the tracker's position. This lookup may
                    // block, and any exception from it or from storeAddress is logged and ends the
                    // task.
                    LocationTracker.storeAddress(geocoder.getFromLocation(locationTracker.latitude, locationTracker.longitude, 1));
                    return;
                } catch (Exception e) {
                    AppHelper.logException(e);
                    return;
                }
            case 27:
                ApiResponseHandler2 activityRef = (ApiResponseHandler2) first;
                AlertDialog.Builder inputBuilder = (AlertDialog.Builder) second;
                // Skips showing when the activity is finishing, because a dialog cannot be
                // attached to a window that is going away.
                if (((PersonalInputActivity) activityRef.target).isFinishing()) {
                    return;
                }
                inputBuilder.show();
                return;
            case 28:
                ApiResponseHandler2 inputRef = (ApiResponseHandler2) first;
                Calendar calendar = (Calendar) second;
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Field 1 is Calendar.YEAR, read after the calendar is reset to now.
                int currentYear = calendar.get(1);
                PersonalInputActivity personalInputActivity = (PersonalInputActivity) inputRef.target;
                // Year-spinner position p stands for birth year p + 1899, and age is the current
                // year minus that birth year.
                int age = currentYear - (personalInputActivity.set12Yearly.getSelectedItemPosition() + 1899);
                boolean isMale = personalInputActivity.set12Sex.getSelectedItemPosition() == 1;
                double scaledRatio = ImageLoader.calcRatio(age, isMale) * 10;
                // Rounding ratio × 10 keeps one decimal of the ratio, and dividing by 10000 shows
                // it a thousandfold smaller: 12.345 becomes 123 and is shown as 0.0123.
                double rounded = Math.round(scaledRatio);
                String string = personalInputActivity.getString(R.string.text_13124b, new Object[]{Double.valueOf(rounded / 10000.0d)});
                SpannableString spannableString = new SpannableString(string);
                // The second formatted string must occur inside the first, because start is used
                // for the span without a check.
                int start = string.indexOf(personalInputActivity.getString(R.string.text_13124f, new Object[]{Double.valueOf(rounded / 10000.0d)}));
                // StyleSpan(1) is bold and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so only the
                // matched part is bold.
                spannableString.setSpan(new StyleSpan(1), start, personalInputActivity.getString(R.string.text_13124f, new Object[]{Double.valueOf(rounded / 10000.0d)}).length() + start, 33);
                personalInputActivity.set12AgeHH.setText(spannableString);
                personalInputActivity.showStep(2);
                return;
        }
    }
}

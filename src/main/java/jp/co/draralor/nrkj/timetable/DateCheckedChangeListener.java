package jp.co.draralor.nrkj.timetable;

import android.widget.RadioGroup;

import jp.co.draralor.nrkj.R;

/**
 * The weekday / Saturday / holiday buttons of TrainDiagram2ResultActivity: show that day's
 * diagram.
 */
final class DateCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final TrainDiagram2ResultActivity activity;

    DateCheckedChangeListener(TrainDiagram2ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.action_display_date_saturday) {
            activity.currentDiagram = activity.saturdayDiagram;
        } else if (checkedId == R.id.action_display_date_holiday) {
            activity.currentDiagram = activity.holidayDiagram;
        } else {
            activity.currentDiagram = activity.weekdayDiagram;
        }
        activity.refreshResultView();
    }
}

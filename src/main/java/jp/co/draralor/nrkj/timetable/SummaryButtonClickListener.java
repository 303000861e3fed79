package jp.co.draralor.nrkj.timetable;

import android.view.View;

/**
 * The summary button of TrainDiagram2ResultActivity: asks the station timetable of the selected
 * tab (answered under 98, which opens the summary screen).
 */
final class SummaryButtonClickListener implements View.OnClickListener {

    private final TrainDiagram2ResultActivity activity;

    SummaryButtonClickListener(TrainDiagram2ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TrainDiagram2ResultActivity.searchStationTimetable(activity);
    }
}

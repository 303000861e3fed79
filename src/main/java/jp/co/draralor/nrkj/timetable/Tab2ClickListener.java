package jp.co.draralor.nrkj.timetable;

import android.view.View;

/**
 * The second tab of TrainDiagram2ResultActivity: shows the second tab's list.
 */
final class Tab2ClickListener implements View.OnClickListener {

    private final TrainDiagram2ResultActivity activity;

    Tab2ClickListener(TrainDiagram2ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showFirstTab = false;
        activity.refreshResultView();
    }
}

package jp.co.draralor.nrkj.timetable;

import android.view.View;

/**
 * The first tab of TrainDiagram2ResultActivity: shows the first tab's list.
 */
final class Tab1ClickListener implements View.OnClickListener {

    private final TrainDiagram2ResultActivity activity;

    Tab1ClickListener(TrainDiagram2ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showFirstTab = true;
        activity.refreshResultView();
    }
}

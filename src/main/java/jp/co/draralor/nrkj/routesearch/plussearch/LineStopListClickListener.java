package jp.co.draralor.nrkj.routesearch.plussearch;

import android.view.View;

/**
 * The plus-search menu's stop-list entry: asks for the stops of the shown route (p=190 with the
 * route number, result 20), as the timetable screens ask p=190 for a train's stops.
 */
final class LineStopListClickListener implements View.OnClickListener {
    private final TotalSearchActivity activity;

    LineStopListClickListener(TotalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TotalSearchActivity.finishWithStopList(activity);
    }
}

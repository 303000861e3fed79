package jp.co.draralor.nrkj.routesearch.plussearch;

import android.content.Intent;
import android.view.View;

/**
 * The plus-search menu's stop-list entry: opens the list of every stop of the shown route
 * (LineStopActivity reads the route the result screen holds).
 */
final class LineStopListClickListener implements View.OnClickListener {
    private final TotalSearchActivity activity;

    LineStopListClickListener(TotalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, LineStopActivity.class));
        activity.finish();
    }
}

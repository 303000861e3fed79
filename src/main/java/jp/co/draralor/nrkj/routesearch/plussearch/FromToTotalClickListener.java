package jp.co.draralor.nrkj.routesearch.plussearch;

import android.content.Intent;
import android.view.View;

/**
 * The plus-search menu's departure/arrival entry: opens the from-to time screen
 * (FromToTimeActivity) with the extras this menu got (url, Keiro, plussearch_date/time/type),
 * which that screen reads too.
 */
final class FromToTotalClickListener implements View.OnClickListener {
    private final TotalSearchActivity activity;

    FromToTotalClickListener(TotalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, FromToTimeActivity.class);
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
        activity.finish();
    }
}

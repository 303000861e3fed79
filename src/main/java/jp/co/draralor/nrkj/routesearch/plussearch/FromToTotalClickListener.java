package jp.co.draralor.nrkj.routesearch.plussearch;

import android.view.View;

/**
 * The plus-search menu's departure/arrival entry: searches again at the shown route's date and time
 * (result 17).
 */
final class FromToTotalClickListener implements View.OnClickListener {
    private final TotalSearchActivity activity;

    FromToTotalClickListener(TotalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TotalSearchActivity.finishWithDateTime(activity);
    }
}

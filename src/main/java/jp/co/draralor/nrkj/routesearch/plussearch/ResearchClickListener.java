package jp.co.draralor.nrkj.routesearch.plussearch;

import android.view.View;

/**
 * The plus-search menu's re-search entry: searches again from the shown route's date and time
 * (result 17), as the result screen's own "Research" action goes to the date and time.
 */
final class ResearchClickListener implements View.OnClickListener {
    private final TotalSearchActivity activity;

    ResearchClickListener(TotalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TotalSearchActivity.finishWithDateTime(activity);
    }
}

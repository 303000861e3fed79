package jp.co.draralor.nrkj.routesearch.plussearch;

import android.view.View;

/**
 * The plus-search menu's re-search entry: searches again for another route in the place of the
 * shown one (result 20).
 */
final class ResearchClickListener implements View.OnClickListener {
    private final TotalSearchActivity activity;

    ResearchClickListener(TotalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TotalSearchActivity.finishWithRouteChange(activity);
    }
}

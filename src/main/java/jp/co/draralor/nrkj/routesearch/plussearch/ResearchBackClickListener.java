package jp.co.draralor.nrkj.routesearch.plussearch;

import android.view.View;

/**
 * The plus-search menu's back entry: closes the menu with the default result, so the caller does
 * nothing.
 */
final class ResearchBackClickListener implements View.OnClickListener {
    private final TotalSearchActivity activity;

    ResearchBackClickListener(TotalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setResult(TotalSearchActivity.defaultResultCode);
        activity.finish();
    }
}

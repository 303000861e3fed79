package jp.co.draralor.nrkj.routesearch.plussearch;

import android.view.View;

/**
 * The plus-search menu's earlier entry: searches the next earlier route (result 19).
 */
final class BeforeTimeClickListener implements View.OnClickListener {
    private final TotalSearchActivity activity;

    BeforeTimeClickListener(TotalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TotalSearchActivity.finishWithEarlier(activity);
    }
}

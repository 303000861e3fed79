package jp.co.draralor.nrkj.routesearch.plussearch;

import android.view.View;

/**
 * The plus-search menu's later entry: searches the next later route (result 18).
 */
final class AfterTimeClickListener implements View.OnClickListener {
    private final TotalSearchActivity activity;

    AfterTimeClickListener(TotalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TotalSearchActivity.finishWithLater(activity);
    }
}

package jp.co.draralor.nrkj.routesearch.plussearch;

import android.view.View;

import unnamed.TransitUtils;

/**
 * The station map's plus mode banner (route navigation described): opens the plan page. The
 * screen keeps the banner hidden.
 */
public final class PlusBannerClickListener implements View.OnClickListener {
    public final StationMapActivity activity;

    public PlusBannerClickListener(StationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TransitUtils.startLpActivity(0, activity);
    }
}

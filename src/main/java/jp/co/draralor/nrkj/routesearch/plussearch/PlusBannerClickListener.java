package jp.co.draralor.nrkj.routesearch.plussearch;

import android.app.Activity;
import android.view.View;

import unnamed.TransitUtils;

/**
 * The station maps' plus mode banner (route navigation described): opens the plan page.
 * StationMapActivity keeps the banner hidden; StationMap2Activity shows it to free users.
 */
public final class PlusBannerClickListener implements View.OnClickListener {
    public final Activity activity;

    public PlusBannerClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TransitUtils.startLpActivity(0, activity);
    }
}

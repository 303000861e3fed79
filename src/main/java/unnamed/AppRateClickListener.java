/*
 * Click handler for AppRateActivity buttons, whose byte decides whether a tap calls openMarket or
 * finishes the activity.
 */
package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.routesearch.AppRateActivity;

public final class AppRateClickListener implements View.OnClickListener {
    public final AppRateActivity activity;
    /**
     * A value of 1 finishes the activity, while 0 and every other value call openMarket, so an
     * unknown byte falls back to opening the market.
     */
    public final byte id;

    public AppRateClickListener(AppRateActivity appRateActivity, byte b) {
        this.id = b;
        this.activity = appRateActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.id;
        AppRateActivity appRateActivity = this.activity;
        switch (b) {
            case (byte) 0:
                appRateActivity.openMarket();
                return;
            case (byte) 1:
                appRateActivity.finish();
                return;
            default:
                appRateActivity.openMarket();
                return;
        }
    }
}

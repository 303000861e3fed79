package jp.co.draralor.nrkj.routesearch.plussearch;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.myData.MyRouteActivity;

/**
 * The plus-search menu's my-route entry: opens the my-route list when the shown result is a
 * my-route; otherwise the entry is greyed out and does nothing.
 */
final class MyRouteOpenClickListener implements View.OnClickListener {
    private final TotalSearchActivity activity;

    MyRouteOpenClickListener(TotalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.isMyRoute) {
            activity.startActivity(new Intent(activity, MyRouteActivity.class));
            activity.finish();
        }
    }
}

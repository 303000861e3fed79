/*
 * Handles clicks on a route search result entry. It jumps the activity's pager, without animation,
 * to the entry's page and may then show time warnings. All four action values run identical steps,
 * so the action byte never changes the outcome.
 */
package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public final class RouteResultClickListener implements View.OnClickListener {
    public final byte action;
    public final RouteSearchResultActivity activity;
    public final int position;

    public RouteResultClickListener(RouteSearchResultActivity routeSearchResultActivity, int i, byte b) {
        this.action = b;
        this.activity = routeSearchResultActivity;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                String tag = RouteSearchResultActivity.TAG;
                // The pager index is the position plus one while hasAlarmRoute is set. For
                // example, position 2 opens page 3 with an alarm route and page 2 without.
                this.activity.viewPager.setCurrentItem(this.position + (this.activity.hasAlarmRoute ? 1 : 0), false);
                // With an alarm route, warnings appear for every position except the adapter's
                // last item. Without one, both the first and the last position are skipped. For
                // example, with 5 items, no alarm route warns at positions 1 to 3, and an alarm
                // route warns at 0 to 3.
                if (this.activity.hasAlarmRoute) {
                    if (this.position != this.activity.resultAdapter.getItemCount() - 1) {
                        this.activity.showTimeWarnings();
                    }
                } else if (this.position != 0 && this.position != this.activity.resultAdapter.getItemCount() - 1) {
                    this.activity.showTimeWarnings();
                }
                return;
            }
            // Same page jump and warning rule as action 0.
            case 1: {
                String tag = RouteSearchResultActivity.TAG;
                this.activity.viewPager.setCurrentItem(this.position + (this.activity.hasAlarmRoute ? 1 : 0), false);
                if (this.activity.hasAlarmRoute) {
                    if (this.position != this.activity.resultAdapter.getItemCount() - 1) {
                        this.activity.showTimeWarnings();
                    }
                } else if (this.position != 0 && this.position != this.activity.resultAdapter.getItemCount() - 1) {
                    this.activity.showTimeWarnings();
                }
                return;
            }
            // Same page jump and warning rule as action 0.
            case 2: {
                String tag = RouteSearchResultActivity.TAG;
                this.activity.viewPager.setCurrentItem(this.position + (this.activity.hasAlarmRoute ? 1 : 0), false);
                if (this.activity.hasAlarmRoute) {
                    if (this.position != this.activity.resultAdapter.getItemCount() - 1) {
                        this.activity.showTimeWarnings();
                    }
                } else if (this.position != 0 && this.position != this.activity.resultAdapter.getItemCount() - 1) {
                    this.activity.showTimeWarnings();
                }
                return;
            }
            // Same page jump and warning rule as action 0; this branch also covers any other
            // action value.
            default: {
                String tag = RouteSearchResultActivity.TAG;
                this.activity.viewPager.setCurrentItem(this.position + (this.activity.hasAlarmRoute ? 1 : 0), false);
                if (this.activity.hasAlarmRoute) {
                    if (this.position != this.activity.resultAdapter.getItemCount() - 1) {
                        this.activity.showTimeWarnings();
                    }
                } else if (this.position != 0 && this.position != this.activity.resultAdapter.getItemCount() - 1) {
                    this.activity.showTimeWarnings();
                }
                return;
            }
        }
    }
}

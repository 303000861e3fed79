package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * The pages of the route result screen. With hasAlarmRoute the first page is the screen's route
 * list (listTabs) and every route page sits one further on, as the screen's tabs and
 * RouteDelayRefreshTask count them; each route page is a RouteFareFragment for that route, in the
 * screen's search mode (the ZIPANGU_ENABLED note). With an ALARM_ROUTE extra only that route has a
 * page. task is a page job the screen cancels in cancelTimers; none is running until one is set.
 */
public final class RouteResultPagerAdapter extends FragmentStateAdapter {
    public final RouteSearchResultActivity activity;
    public final Bundle extras;
    public Object task;

    public RouteResultPagerAdapter(FragmentActivity fragmentActivity, RouteSearchResultActivity activity, Bundle extras) {
        super(fragmentActivity);
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public final Fragment createFragment(int position) {
        RouteSearchResultActivity activity = this.activity;
        if (activity.hasAlarmRoute) {
            if (position == 0) {
                return activity.listTabs;
            }
            position--;
        }
        Bundle extras = this.extras;
        int routeIndex = extras != null && extras.containsKey("ALARM_ROUTE") ? extras.getInt("ALARM_ROUTE") : position;
        String mode = activity.searchCondition != null ? MetadataHelper.nullToEmpty(activity.searchCondition.note) : "";
        return RouteFareFragment.newInstance(routeIndex, activity.searchResult, activity.self, mode);
    }

    @Override
    public final int getItemCount() {
        RouteSearchResponse result = this.activity.searchResult;
        if (result == null || result.routes == null) {
            return 0;
        }
        Bundle extras = this.extras;
        int routePages = extras != null && extras.containsKey("ALARM_ROUTE") ? 1 : result.routes.size();
        return (this.activity.hasAlarmRoute ? 1 : 0) + routePages;
    }
}

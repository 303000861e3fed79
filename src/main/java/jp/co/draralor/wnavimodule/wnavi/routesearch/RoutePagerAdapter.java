/*
 * Supplies the pages of the route result pager: an optional overview page first, then one page per
 * route. Each route page is a walk page for a null or walk-only route and a transit page
 * otherwise. updateRoutes replaces the data and rebuilds every page, and setPrimaryItem sets the
 * pager's paging type for the page in front.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.libs.norikae.Route;
import jp.co.draralor.wnavimodule.libs.norikae.RouteSearch;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;

public class RoutePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Route> routes = new ArrayList<>();
    private RouteSearch routeSearch;
    private boolean showOverview;

    RoutePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return routes.size() + (showOverview ? 1 : 0);
    }

    /**
     * Returning POSITION_NONE makes every existing page be recreated on notifyDataSetChanged, so
     * replaced routes leave no stale fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // With the overview shown, position 0 is the overview and position 3 shows routes.get(2).
        int overviewOffset = showOverview ? 1 : 0;
        // 検索結果概要ページ
        if (overviewOffset != 0 && position == 0) {
            RouteSearchOverviewFragment f = new RouteSearchOverviewFragment();
            f.setRouteSearch(routeSearch);
            f.setRoutes(routes);
            return f;
        }

        Route route = routes.get(position - overviewOffset);
        // null または 徒歩ルートのみ
        if (route == null || route.isWalkOnlyRoute()) {
            return new WalkRouteFragment();
        }

        // 電車ルート
        TransitRouteFragment transitRouteFragment = new TransitRouteFragment();
        transitRouteFragment.setRoute(route);
        return transitRouteFragment;
    }
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

		CustomPager customPager = (CustomPager) container;
		// Needs updateRoutes to have run first, since routeSearch is null until then; when no
		// walk-only route exists the pager's settings are left unchanged.
		if (routeSearch.hasWalkOnlyRoute()) {
			if (object instanceof WalkRouteFragment) {
				// 徒歩ルートのみの場合
				customPager.setBoundaries(AppCmm.getPixelsFromDp(60), AppCmm.getPixelsFromDp(60));
				customPager.setPagingType(1);
			} else if (object instanceof TransitRouteFragment) {
				boolean isWalkRouteShown = ((TransitRouteFragment) object).isWalkRouteShown();
				if (isWalkRouteShown) {
					// 徒歩ルートを表示している場合
					customPager.setPagingType(-1);
				} else {
					customPager.setPagingType(0);
				}
			} else if (object instanceof RouteSearchOverviewFragment) {
				customPager.setPagingType(0);
			} else {
				customPager.setPagingType(0);
			}
		}
	}

    /**
     * Does not notify the pager, so it takes effect on the next updateRoutes or data change.
     */
    public void setShowOverview(boolean showOverview) {
        this.showOverview = showOverview;
    }

    public void updateRoutes(RouteSearch routeSearch) {
        this.routeSearch = routeSearch;
        this.routes = routeSearch.getRoutes();
        notifyDataSetChanged();
    }
}

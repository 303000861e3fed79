package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

/**
 * The route search screen's two tabs: tab 0 is the search form, tab 1 the travel page
 * (RouteFragment, tag "FRAGMENT_TAG_TRAVEL", made on first use from the screen's tabTravelUrl and
 * shown over the form in travelFragmentContainer). Each switch redraws the toolbar and its menu,
 * which differ by tab.
 */
public final class RouteSearchTabListener implements TabLayout.OnTabSelectedListener {
    public final RouteSearchActivity activity;
    public final int routeTextColor;
    public final Bundle savedInstanceState;
    public final FilterController2 callback;
    public final int travelTextColor;

    public RouteSearchTabListener(RouteSearchActivity activity, int routeTextColor, Bundle savedInstanceState,
            FilterController2 callback, int travelTextColor) {
        this.activity = activity;
        this.routeTextColor = routeTextColor;
        this.savedInstanceState = savedInstanceState;
        this.callback = callback;
        this.travelTextColor = travelTextColor;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            customView.setSelected(true);
        }
        RouteSearchActivity activity = this.activity;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        activity.fragmentManager = fragmentManager;
        Fragment travel = fragmentManager.findFragmentByTag("FRAGMENT_TAG_TRAVEL");
        View container = activity.findViewById(R.id.travelFragmentContainer);
        if (tab.getPosition() == 1) {
            if (travel == null) {
                fragmentManager.beginTransaction()
                        .add(R.id.travelFragmentContainer, RouteFragment.newInstance(activity.tabTravelUrl, this.callback), "FRAGMENT_TAG_TRAVEL")
                        .commitAllowingStateLoss();
            } else {
                if (travel instanceof RouteFragment) {
                    ((RouteFragment) travel).callback = this.callback;
                }
                fragmentManager.beginTransaction().show(travel).commitAllowingStateLoss();
            }
            container.setVisibility(View.VISIBLE);
        } else {
            if (travel != null) {
                fragmentManager.beginTransaction().hide(travel).commitAllowingStateLoss();
            }
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
        activity.initToolbar();
        activity.invalidateOptionsMenu();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            customView.setSelected(false);
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}

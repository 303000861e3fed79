/*
 * Runnable that does one of three UI jobs on a route search result activity, chosen by the mode
 * byte. Mode 0 refreshes the current result list. When the current page's fragment is a
 * RouteFareFragment with an adapter, it first hands the activity's ad view and display count to
 * that adapter. Mode 1 only reposts a mode-2 task on the activity's main handler, and any other
 * mode shows a short toast.
 */
package unnamed;

import android.widget.Toast;

import jp.co.draralor.adlib.DraralorAdView;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public final class RouteSearchUiTask implements Runnable {
    public final byte mode;
    public final RouteSearchResultActivity activity;

    public RouteSearchUiTask(RouteSearchResultActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        RouteSearchResultActivity activity = this.activity;
        switch (b) {
            case 0:
                String str = RouteSearchResultActivity.cachedStartName;
                // Nothing refreshes while an alarm route exists and the first page is showing.
                if (activity.hasAlarmRoute && activity.viewPager.getCurrentItem() == 0) {
                    return;
                }
                try {
                    // The fragment is picked by pager position, so this relies on the fragment
                    // manager's list following page order. An out-of-range index throws and is
                    // caught below.
                    androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().getFragments().get(activity.viewPager.getCurrentItem());
                    if (fragment instanceof RouteFareFragment) {
                        RouteFareFragment routeFareFragment = (RouteFareFragment) fragment;
                        if (routeFareFragment.adapter != null) {
                            DraralorAdView draralorAdView = activity.adView;
                            // Without an ad view the adapter keeps its previous one, but the list
                            // is still refreshed.
                            if (draralorAdView != null) {
                                BannerHost bannerHost = routeFareFragment.adapter;
                                int i = activity.adDisplayCount;
                                bannerHost.adView = draralorAdView;
                                bannerHost.adDisplayCount = i;
                            }
                            activity.refreshCurrentList();
                            return;
                        }
                    }
                    activity.refreshCurrentList();
                    return;
                } catch (Exception e) {
                    // Any failure is logged and dropped, so the list may stay unrefreshed.
                    AppHelper.logException(e);
                    return;
                }
            case 1:
                String str2 = RouteSearchResultActivity.cachedStartName;
                activity.mainHandler.post(new RouteSearchUiTask(activity, (byte) 2));
                return;
            default:
                String str3 = RouteSearchResultActivity.cachedStartName;
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_130419), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}

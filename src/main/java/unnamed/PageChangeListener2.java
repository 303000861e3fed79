package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * The route result pager's page callback (kind 2): a newly shown route page lights its tab and
 * refreshes the departure-time warnings for that route.
 */
public final class PageChangeListener2 extends ViewPager2.OnPageChangeCallback {
    public final byte kind;
    public final RouteSearchResultActivity activity;

    public PageChangeListener2(byte kind, RouteSearchResultActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.updateTabColors(position);
        this.activity.showTimeWarnings();
    }
}

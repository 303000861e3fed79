package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * The departure timer pager's page listener. Page changes need nothing beyond what the pager's
 * adapter reports (TimerPagerAdapter.setPrimaryItem), so it keeps ViewPager's empty defaults.
 */
public final class TimerPageCallback extends ViewPager.SimpleOnPageChangeListener {
}

package unnamed;

import androidx.viewpager.widget.ViewPager;

import jp.co.draralor.nrkj.lp.EventActivity;
import jp.co.draralor.nrkj.lp.LpActivity;
import jp.co.draralor.nrkj.lp.ViewPagerIndicator;

/**
 * Moves a pager's page indicator to the selected page. The kind says where the indicator is: 0 the
 * event popup of EventActivity, 1 LpActivity's pager, 2 the indicator itself (theme dialogs).
 */
public final class IndicatorPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final Object target;
    public final byte kind;

    public IndicatorPageListener(ViewPagerIndicator indicator) {
        this(indicator, (byte) 2);
    }

    public IndicatorPageListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 0:
                ((EventActivity) this.target).indicator.setCurrentPage(position);
                return;
            case 1:
                ((LpActivity) this.target).indicator.setCurrentPage(position);
                return;
            default:
                ((ViewPagerIndicator) this.target).setCurrentPage(position);
                return;
        }
    }
}

package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The month arrows of a calendar page: kind 0 turns the pager to the previous month, any other
 * kind to the next.
 */
public final class CalendarNavListener implements View.OnClickListener {
    public final CalendarPagerAdapter adapter;
    public final byte kind;

    public CalendarNavListener(CalendarPagerAdapter adapter, byte kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ViewPager pager = this.adapter.context.pager;
        pager.setCurrentItem(pager.getCurrentItem() + (this.kind == 0 ? -1 : 1));
    }
}

/*
 * Click handler tied to a PagerTabStrip. For direction 0 it takes the strip's field a and calls w
 * on it with a.f minus one. For any other direction it makes the same call with a.f plus one.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

public final class PagerStepClickListener implements View.OnClickListener {
    public final byte direction;
    public final PagerTabStrip strip;

    public PagerStepClickListener(PagerTabStrip strip, byte direction) {
        this.direction = direction;
        this.strip = strip;
    }

    @Override
    public final void onClick(View v) {
        PagerTabStrip strip = this.strip;
        // Only 0 picks the minus-one call, and every other byte picks plus-one.
        switch (this.direction) {
            case 0:
                ViewPager pager = strip.a;
                pager.w(pager.f - 1);
                return;
            default:
                ViewPager targetPager = strip.a;
                targetPager.w(targetPager.f + 1);
                return;
        }
    }
}

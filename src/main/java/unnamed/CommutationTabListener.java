/*
 * Keeps the tab indicator (activity.loadingView) and the horizontal tab strip in step with
 * ViewPager2 paging. onPageScrollStateChanged records the scroll state, and onPageSelected reads
 * it to decide whether to snap the indicator. On each selection the listener writes selectedTab
 * into the activity before calling updateView, so updateView sees the new tab.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import jp.co.draralor.nrkj.commutationsearch.CommutationSearchResultActivity;

public final class CommutationTabListener extends ViewPager2.OnPageChangeCallback {
    public final CommutationSearchResultActivity activity;
    public byte scrollState;

    public CommutationTabListener(CommutationSearchResultActivity activity) {
        this.activity = activity;
        this.scrollState = 0;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        scrollState = (byte) state;
    }

    @Override
    public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        updateIndicator(positionOffset, index);
    }

    @Override
    public final void onPageSelected(int position) {
        // State 0 is SCROLL_STATE_IDLE. While a drag or settle is running, onPageScrolled already
        // moves the indicator, so it is snapped here only when the selection comes with no
        // scrolling.
        if (scrollState == 0) {
            updateIndicator(0.0f, position);
        }
        activity.selectedTab = position;
        activity.updateView();
    }

    // Moves and resizes the tab indicator between the current tab and the next one.
    public final void updateIndicator(float positionOffset, int index) {
        CommutationSearchResultActivity activity = this.activity;

        View currentTab = activity.tabContainer.getChildAt(index);
        int tabCount = activity.tabContainer.getChildCount();
        // The last tab has no neighbour, so its own width is used below and the indicator keeps
        // its size.
        View adjacentTab = (index == tabCount - 1) ? null : activity.tabContainer.getChildAt(index + 1);

        int translateX;
        int indicatorWidth;

        translateX = currentTab.getLeft();
        int currentWidth = currentTab.getWidth();
        int adjacentWidth = adjacentTab == null ? currentWidth : adjacentTab.getWidth();
        float currentWidthF = currentWidth;

        indicatorWidth = (int) StringBuilderUtils.interpolate(1.0f, positionOffset, currentWidthF, adjacentWidth * positionOffset);
        // The indicator's left edge is the current tab's left plus the scrolled fraction of its
        // width. For example, left 200, width 100 and offset 0.5 give 250.
        translateX = (int) (positionOffset * currentWidthF + translateX);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.loadingView.getLayoutParams();

        layoutParams.width = indicatorWidth;
        layoutParams.setMargins(translateX, 0, 0, 0);

        activity.loadingView.setLayoutParams(layoutParams);
        // Scrolls the strip so the indicator sits tabWidthPx pixels right of the visible left
        // edge.
        activity.tabScrollView.scrollTo(translateX - activity.tabWidthPx, 0);
    }
}

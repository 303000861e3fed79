/*
 * Recomputes a FastScroller's scrollbar geometry on every scroll of the RecyclerView, writing the
 * visibility flags, thumb centers and thumb sizes straight into the scroller's public fields. An
 * axis is shown only when its content overflows the view and the view is at least the scroller's
 * minimum range. When neither axis is shown the scroller is put in state 0; otherwise a scroller
 * in state 0 or 1 is moved to state 1.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class FastScrollListener extends ScrollListener2 {
    public final FastScroller scroller;

    public FastScrollListener(FastScroller fastScroller) {
        this.scroller = fastScroller;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
        int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        FastScroller fastScroller = this.scroller;
        int minimumRange = fastScroller.scrollbarMinimumRange;
        int computeVerticalScrollRange = fastScroller.recyclerView.computeVerticalScrollRange();
        int height = fastScroller.recyclerViewHeight;
        fastScroller.verticalVisible = computeVerticalScrollRange - height > 0 && height >= minimumRange;
        int computeHorizontalScrollRange = fastScroller.recyclerView.computeHorizontalScrollRange();
        int width = fastScroller.recyclerViewWidth;
        boolean horizontal;
        if (computeHorizontalScrollRange - width > 0 && width >= minimumRange) {
            horizontal = true;
        } else {
            horizontal = false;
        }
        fastScroller.horizontalVisible = horizontal;
        boolean vertical = fastScroller.verticalVisible;
        if (!vertical && !horizontal) {
            if (fastScroller.state != 0) {
                fastScroller.setState(0);
            }
            return;
        }
        if (vertical) {
            float f = height;
            // The thumb center maps the middle of the visible window into view coordinates: with
            // height 1000, range 4000 and offset 1000 it is (500 + 1000) * 1000 / 4000 = 375.
            fastScroller.verticalThumbCenterY = (int) ((f / 2.0f + computeVerticalScrollOffset) * f / computeVerticalScrollRange);
            // The thumb length is the visible share of the view, capped at the view size: 1000 *
            // 1000 / 4000 = 250 for the same numbers.
            fastScroller.verticalThumbHeight = Math.min(height, (height * height) / computeVerticalScrollRange);
        }
        if (fastScroller.horizontalVisible) {
            float f2 = width;
            fastScroller.horizontalThumbCenterX = (int) ((f2 / 2.0f + computeHorizontalScrollOffset) * f2 / computeHorizontalScrollRange);
            fastScroller.horizontalThumbWidth = Math.min(width, (width * width) / computeHorizontalScrollRange);
        }
        // Any state other than 0 or 1 is left as it is here.
        int state = fastScroller.state;
        if (state == 0 || state == 1) {
            fastScroller.setState(1);
        }
    }
}

/*
 * LinearLayoutManager whose smooth scrolling starts a PositionScroller, built with
 * SectionPageFragment.context and aimed at the requested position; the RecyclerView and state
 * arguments go unused.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SmoothScrollLayoutManager extends LinearLayoutManager {
    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, ItemCounter state, int position) {
        SmoothScrollTask smoothScroller = new PositionScroller(SectionPageFragment.context, (byte) 0);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}

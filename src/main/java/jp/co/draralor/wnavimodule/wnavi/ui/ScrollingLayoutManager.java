/*
 * Makes a smooth scroll to an adapter position take time in proportion to its distance. It
 * estimates the pixel distance from the first visible child, then passes that distance and the
 * configured duration to a LinearSmoothScroller, which times each step as a share of it.
 */
package jp.co.draralor.wnavimodule.wnavi.ui;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollingLayoutManager extends LinearLayoutManager {

    private int duration;
    private int itemsPerHeight;

    public ScrollingLayoutManager(Context context, int duration, int itemsPerHeight) {
        super(context);
        this.duration = duration;
        this.itemsPerHeight = itemsPerHeight;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        View firstVisibleChild = recyclerView.getChildAt(0);
        // Needs an attached child and a non-zero itemsPerHeight. A first child 300 px tall with 3
        // per height gives 100 px per item.
        int itemHeight = firstVisibleChild.getHeight() / itemsPerHeight;
        int currentPosition = recyclerView.getChildAdapterPosition(firstVisibleChild);
        // Moving from position 2 to position 7 gives 5 × 100 = 500 px.
        int distanceInPixels = Math.abs((currentPosition - position) * itemHeight);
        if (distanceInPixels == 0) {
            // When the target is already the first child, the distance is how far that child is
            // offset from the top.
            distanceInPixels = (int) Math.abs(firstVisibleChild.getY());
        }
        SmoothScroller smoothScroller = new SmoothScroller(recyclerView.getContext(), distanceInPixels, duration);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class SmoothScroller extends LinearSmoothScroller {

        private final float distanceInPixels;
        private final float duration;

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // The time is the step's share of the estimated distance times the duration: 250 px of
            // 500 with a duration of 1000 gives 500 ms.
            return (int)((dx / distanceInPixels) * duration);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return ScrollingLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        private SmoothScroller (Context context, int distanceInPixels, int duration) {
            super(context);
            this.distanceInPixels = distanceInPixels;
            this.duration = duration;
        }

    }

}

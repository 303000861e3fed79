/*
 * Chooses the grid's span count from the space available along the scrolling axis divided by
 * columnWidth, then lets GridLayoutManager lay out as usual. The count is recomputed only when the
 * view size or columnWidth differs from the values saved after the last recompute.
 */
package jp.co.draralor.nrkj.timetable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutofitLayoutManager extends GridLayoutManager {

    public float lastColumnWidth;
    public int lastWidth;

    public int lastHeight;

    /**
     * The span count given here stays in use until the first layout pass that has a positive size
     * and a positive columnWidth.
     */
    public GridAutofitLayoutManager(int spanCount) {
        super(null, spanCount);
    }

    /**
     * Must be set above zero before any recompute happens; while it is zero or negative, the span
     * count is never changed.
     */
    public float columnWidth;

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth();
        if (width > 0) {
            int height = getHeight();
            // Recompute the span count only when the size or the column width has changed
            if (height > 0 && !(columnWidth <= 0) && (width != lastWidth || height != lastHeight || columnWidth != lastColumnWidth)) {

                final int totalSpace;
                if (getOrientation() == VERTICAL) {
                    totalSpace = width - getPaddingRight() - getPaddingLeft();
                } else {
                    totalSpace = height - getPaddingTop() - getPaddingBottom();
                }

                // For example, 1000 px of space and a column width of 300 give floor(3.33) = 3
                // spans. A column width of 1200 gives floor(0.83) = 0, which is raised to 1.
                int spanCount = (int) Math.max(1.0, Math.floor(totalSpace / columnWidth));
                setSpanCount(spanCount);

                // Saving the inputs lets later passes with the same size and column width skip the
                // recompute.
                lastColumnWidth = columnWidth;
                lastWidth = width;
                lastHeight = height;
            }
        }
        super.onLayoutChildren(recycler, state);
    }

}

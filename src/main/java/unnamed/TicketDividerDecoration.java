/*
 * RecyclerView decoration that reserves room below a row and draws a divider there. A divider goes
 * below an attached child only when that child and the next attached child both have
 * SettingsViewHolder flags that allow it. The last attached child uses showLast instead.
 * getItemOffsets and onDrawOver share the same test and use dividerHeight, so a row's reserved
 * space and its drawn divider stay in step.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TicketDividerDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public final BaseSettingsFragment callback;
    public Drawable divider;
    /**
     * Stays 0 until it is set, so no space is reserved before then even where a divider is
     * allowed.
     */
    public int dividerHeight;
    /**
     * Decides the last attached child; true by default.
     */
    public boolean showLast;

    public TicketDividerDecoration(BaseSettingsFragment baseSettingsFragment) {
        this.callback = baseSettingsFragment;
        this.showLast = true;
    }

    public final boolean shouldDrawDivider(View view, RecyclerView recyclerView) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder instanceof SettingsViewHolder && ((SettingsViewHolder) holder).dividerBelowAllowed) {
            boolean showLast = this.showLast;
            // indexOfChild and getChildCount count attached views, not adapter items, so the last
            // visible row follows showLast even when more items exist beyond the screen.
            int index = recyclerView.indexOfChild(view);
            if (index >= recyclerView.getChildCount() - 1) {
                // The last child has no following item to check
                return showLast;
            }
            androidx.recyclerview.widget.RecyclerView.ViewHolder nextHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(index + 1));
            // Both sides must agree: this row must allow a divider below and the next row a
            // divider above.
            if (nextHolder instanceof SettingsViewHolder && ((SettingsViewHolder) nextHolder).dividerAboveAllowed) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, ItemCounter itemCounter) {
        if (shouldDrawDivider(view, recyclerView)) {
            // Only the bottom edge is set, so left, right and top keep whatever the Rect already
            // holds.
            rect.bottom = this.dividerHeight;
        }
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, ItemCounter itemCounter) {
        // Without a drawable nothing is drawn, but getItemOffsets still reserves the space.
        if (this.divider != null) {
            int childCount = recyclerView.getChildCount();
            int width = recyclerView.getWidth();
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (shouldDrawDivider(childAt, recyclerView)) {
                    int top = (int) childAt.getY();
                    int bottom = childAt.getHeight() + top;
                    // The divider spans the full list width from the child's bottom edge down; a
                    // child at y 100 with height 48 and dividerHeight 2 gets bounds from 148 to
                    // 150.
                    this.divider.setBounds(0, bottom, width, this.dividerHeight + bottom);
                    this.divider.draw(canvas);
                }
            }
        }
    }
}

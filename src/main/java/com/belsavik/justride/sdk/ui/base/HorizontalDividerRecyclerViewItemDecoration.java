package com.belsavik.justride.sdk.ui.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a horizontal line of the given colour and height below every row of a list but the last,
 * inset by the given left and right margins (all in pixels).
 */
public class HorizontalDividerRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int heightPx;
    private final int marginLeftPx;
    private final int marginRightPx;

    public HorizontalDividerRecyclerViewItemDecoration(
            final int colour,
            final int heightPx,
            final int marginLeftPx,
            final int marginRightPx) {

        paint.setColor(colour);
        paint.setStyle(Paint.Style.FILL);
        this.heightPx = heightPx;
        this.marginLeftPx = marginLeftPx;
        this.marginRightPx = marginRightPx;
    }

    @Override
    public void getItemOffsets(
            final Rect outRect,
            final View view,
            final RecyclerView parent,
            final RecyclerView.State state) {

        outRect.set(0, 0, 0, isLast(view, parent, state) ? 0 : heightPx);
    }

    @Override
    public void onDraw(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
        final int left = parent.getPaddingLeft() + marginLeftPx;
        final int right = parent.getWidth() - parent.getPaddingRight() - marginRightPx;
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            final int top = child.getBottom();
            canvas.drawRect(left, top, right, top + heightPx, paint);
        }
    }

    private boolean isLast(final View view, final RecyclerView parent, final RecyclerView.State state) {
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}

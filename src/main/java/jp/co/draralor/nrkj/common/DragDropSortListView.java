/*
 * Extends ListView so rows can be reordered by dragging a handle view inside each row. A
 * touch-down on the handle sets isDragging. The row is then drawn into a bitmap shown by a
 * floating ImageView added to the WindowManager, and the row itself is hidden. Moves reposition
 * the float. The next up, cancel or other action ends the drag: it finds the target row, tells the
 * DropListener, calls moveItem on the SelectableListAdapter and removes the float. index1,
 * dragOffset, floatView and isDragging carry the drag across events, and setSortAdapter must
 * supply the handle id before any drag can start.
 */
package jp.co.draralor.nrkj.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import unnamed.AutoScrollRunnable;
import unnamed.SelectableListAdapter;

public class DragDropSortListView extends ListView {

    /**
     * index1 is the dragged row's position, -1 when no drag is in progress; with handleId 0 a
     * fresh touch-down never starts a drag.
     */
    public int index1 = -1, handleId = 0;
    /**
     * Turns a touch y in list coordinates into the float window's y; it is worked out on
     * ACTION_DOWN.
     */
    public int dragOffset;
    /* -- 並び替え機能 -- */
    public boolean isDragging;
    /**
     * Always true, so only isDragging decides whether drag handling runs.
     */
    public final boolean sortable = true;
    /**
     * Set while a move is above the list or too near its bottom, and cleared on the next in-range
     * move and when the drag ends.
     */
    public boolean outOfBounds = false;
    public ImageView floatView;
    public final WindowManager windowManager;
    public DropListener dropListener;
    public final AutoScrollRunnable upScroller = new AutoScrollRunnable(this, (byte) 0);
    public final AutoScrollRunnable downScroller = new AutoScrollRunnable(this, (byte) 1);

    public DragDropSortListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * タッチイベント
     * @param event タッチイベント
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            if (isDragging == false) {
                if (handleId != 0) {
                    final int x1 = (int) event.getX();
                    final int y1 = (int) event.getY();
                    final int dragHandlePosition = pointToPosition(x1, y1);
                    if (dragHandlePosition != AdapterView.INVALID_POSITION) {
                        final View itemView = getChildAt(dragHandlePosition - getFirstVisiblePosition());
                        final View handleView = itemView.findViewById(handleId);
                        if (handleView != null) {
                            final int top = itemView.getTop();
                            final int top1 = handleView.getTop();
                            // Handle bounds in list coordinates are the row offset plus the handle
                            // offset; the handle's getTop and getLeft are relative to its parent,
                            // so the result is exact only when the handle is a direct child of the
                            // row view.
                            final int top_ = top + top1;
                            final int top2 = handleView.getHeight();
                            final int bottom = top_ + top2;
                            final int left = itemView.getLeft();
                            final int left1 = handleView.getLeft();
                            final int left_ = left + left1;
                            final int left2 = handleView.getWidth();
                            final int right = left_ + left2;
                            // The bounds are inclusive: a row at top 100 with a 40-pixel handle at
                            // top 10 accepts touches with y from 110 to 150.
                            if (left_ <= x1 && x1 <= right && top_ <= y1 && y1 <= bottom) {
                                isDragging = true;
                            }
                        }
                    }
                }
            } else {
                // A touch-down that arrives while a drag is still marked keeps drag mode on.
                isDragging = true;
            }
        }
        if (isDragging && sortable) {
            final WindowManager windowManager = this.windowManager;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    index1 = pointToPosition(x, y);
                    if (index1 != AdapterView.INVALID_POSITION) {
                        final int index1_FirstVisiblePosition = index1 - getFirstVisiblePosition();
                        // dragOffset ends as 2y - rowTop - rawY, so y - dragOffset is the row top
                        // plus the list's screen top (rawY - y). With the list at screen y 200,
                        // row top 100 and a touch at y 130 (rawY 330), the offset is 30 - 200 =
                        // -170 and the float goes to 130 + 170 = 300.
                        dragOffset = y - getChildAt(index1_FirstVisiblePosition).getTop();
                        final int dragOffset = this.dragOffset;
                        final int rawY = (int) event.getRawY();
                        final int rawY_Y = rawY - y;
                        this.dragOffset = dragOffset - rawY_Y;
                        final View dragView = getChildAt(index1_FirstVisiblePosition);
                        if (dragView != null) {
                            getItemIdAtPosition(index1);
                            dragView.setDrawingCacheEnabled(true);
                            final Bitmap bitmap = Bitmap.createBitmap(dragView.getDrawingCache());
                            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            layoutParams.gravity = Gravity.TOP;
                            layoutParams.x = 0;
                            layoutParams.y = y - this.dragOffset;
                            layoutParams.height = -2;
                            layoutParams.width = -2;
                            // Not focusable and not touchable, so the float window takes no input
                            // and touches keep reaching this list.
                            layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                            layoutParams.format = -3;
                            layoutParams.windowAnimations = 0;
                            final Context context = getContext();
                            final ImageView v = new ImageView(context);
                            v.setImageBitmap(bitmap);
                            windowManager.addView(v, layoutParams);
                            floatView = v;
                            // INVISIBLE rather than GONE, so the row keeps its space while the
                            // float stands in for it.
                            dragView.setVisibility(INVISIBLE);
                            dragView.invalidate();
                        }
                        if (floatView != null) {
                            final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) floatView.getLayoutParams();
                            layoutParams.x = 0;
                            layoutParams.y = y - this.dragOffset;
                            windowManager.updateViewLayout(floatView, layoutParams);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                // getAction keeps the pointer-index bits, so pointer-up, pointer-down and every
                // action other than a plain down or move land here and end the drag.
                default:
                    isDragging = false;
                    if (index1 != AdapterView.INVALID_POSITION) {
                        int index2 = pointToPosition(x, y);
                        // Drops onto footer rows are refused: with 10 rows and 1 footer the last
                        // allowed position is 11 - 1 - 1 = 9, so a drop on position 10 becomes -1,
                        // as does INVALID_POSITION off the rows.
                        if (index2 > getCount() - getFooterViewsCount() - 1) {
                            index2 = -1;
                        }
                        final int index1FirstVisiblePosition = index1 - getFirstVisiblePosition();
                        // Cleanup runs only when a float exists; a drop without a target still
                        // removes the float and shows the row again, moving nothing.
                        if (floatView != null) {
                            final View dragView = getChildAt(index1FirstVisiblePosition);
                            if (index2 != -1) {
                                getItemIdAtPosition(index1);
                                if (dropListener != null) {
                                    // The listener is called before the adapter moves the item, so
                                    // at that moment the adapter still holds the old order.
                                    dropListener.onDrop(this, index1, index2);
                                }
                                final ListAdapter adapter = getAdapter();
                                // A ListView with header or footer views wraps its adapter, so the
                                // inner one is taken; either way it must be a
                                // SelectableListAdapter or the cast fails.
                                final SelectableListAdapter wrappedAdapter = !(adapter instanceof WrapperListAdapter) ? (SelectableListAdapter) adapter : (SelectableListAdapter) ((WrapperListAdapter) adapter).getWrappedAdapter();
                                wrappedAdapter.moveItem(this, index1, index2);
                            }
                            floatView.setVisibility(GONE);
                            windowManager.removeView(floatView);
                            final ImageView imageView = floatView;
                            if (imageView != null) {
                                imageView.setImageDrawable(null);
                            }
                            floatView = null;
                            if (dragView != null) {
                                dragView.setDrawingCacheEnabled(false);
                                dragView.destroyDrawingCache();
                                dragView.setVisibility(View.VISIBLE);
                            }
                            index1 = -1;
                            invalidateViews();
                        }
                    }
                    outOfBounds = false;
                    break;
                // Above the list's top, or below the height minus half the float image, the touch is
                // marked out of bounds. The move is then ignored without shifting the image.
                case MotionEvent.ACTION_MOVE:
                    /* 画面外の場合 */
                    if (y < 0) {
                        outOfBounds = true;
                        return false;
                    } else if ((getHeight() - floatView.getHeight() / 2) < y) {
                        // With a list 800 high and a float 100 high, a y below 0 or above 750
                        // counts as out of bounds.
                        outOfBounds = true;
                        return false;
                    } else {
                        outOfBounds = false;
                    }
                    if (floatView != null) {
                        final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) floatView.getLayoutParams();
                        layoutParams.x = 0;
                        layoutParams.y = y - dragOffset;
                        windowManager.updateViewLayout(floatView, layoutParams);
                    }
                    break;
            }
            // Drag events that reach this point are consumed, so ListView scrolling and item
            // clicks do not see them.
            return true;
        }
        // Outside a drag the list behaves as a normal ListView.
        return super.onTouchEvent(event);
    }

    public DragDropSortListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public final void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    /** Shows the adapter's rows; a drag starts on the rows' handle view. */
    public final void setSortAdapter(SelectableListAdapter adapter) {
        setAdapter(adapter);
        // handleId is taken from the adapter only here; an adapter set through setAdapter leaves
        // the old handle id in place.
        handleId = adapter.getHandleId();
    }

    /** Told the two row positions when a dragged row is dropped. */
    public interface DropListener {
        /**
         * from and to are list positions, header rows included, and the call comes before the
         * adapter's moveItem.
         */
        void onDrop(DragDropSortListView listView, int from, int to);
    }
}

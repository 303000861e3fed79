/*
 * Answers layout measurements along one axis of a RecyclerView.LayoutManager; this base class
 * gives the horizontal forms, built from left, right, width and horizontal padding. create returns
 * one of two subclasses by orientation, and the cachedEdge and tmpRect fields keep state between
 * calls.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper {

    public final RecyclerView.LayoutManager layoutManager;

    /**
     * Integer.MIN_VALUE marks that no edge is recorded; getRemainingSpace then reports 0.
     */
    public int cachedEdge = Integer.MIN_VALUE;

    /**
     * Scratch rectangle reused by both bounds methods, so its contents change on every call.
     */
    public final Rect tmpRect = new Rect();

    public OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public static OrientationHelper create(RecyclerView.LayoutManager layoutManager, int orientation) {
        // Orientations 0 and 1 each pick a subclass; any other value goes to
        // MultiHandler.throwIllegalArgument, and null is returned if that call comes back.
        if (orientation != 0) {
            if (orientation == 1) {
                return new androidx.recyclerview.widget.h(layoutManager);
            }
            MultiHandler.throwIllegalArgument("invalid orientation");
            return null;
        }
        return new androidx.recyclerview.widget.g(layoutManager);
    }

    public int getEndWithMargin(View view) {
        // The cast requires RecyclerView.LayoutParams on the view; the margin is added on top of
        // the decorated edge.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedRight(view) + params.rightMargin;
    }

    public int getTotalWidth(View view) {
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    public int getTotalHeight(View view) {
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    public int getStartWithMargin(View view) {
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedLeft(view) - params.leftMargin;
    }

    public int getContainerWidth() {
        return layoutManager.getWidth();
    }

    public int getEndAfterPadding() {
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    public int getPaddingEnd() {
        return layoutManager.getPaddingRight();
    }

    public int getWidthModeValue() {
        return layoutManager.getWidthMode();
    }

    public int getHeightModeValue() {
        return layoutManager.getHeightMode();
    }

    public int getPaddingStart() {
        return layoutManager.getPaddingLeft();
    }

    /**
     * For width 1000 with left padding 20 and right padding 30 this gives 950.
     */
    public int getSpaceWithoutPadding() {
        return layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
    }

    public final int getRemainingSpace() {
        if (Integer.MIN_VALUE == cachedEdge) {
            return 0;
        }
        // With that 950 and a cachedEdge of 900 the result is 50.
        return getSpaceWithoutPadding() - cachedEdge;
    }

    public int getDecoratedEndBounds(View view) {
        // Passing true includes item decoration insets in the transformed box written into
        // tmpRect.
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        return tmpRect.right;
    }

    public int getDecoratedStartBounds(View view) {
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        return tmpRect.left;
    }

    public void offsetChildren(int value) {
        layoutManager.offsetChildrenHorizontal(value);
    }
}

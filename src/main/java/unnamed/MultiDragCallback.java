/*
 * Supplies drag-helper callbacks for three kinds of draggable targets. The byte flag chosen at
 * construction picks the branch in each override, and $data holds the target, which is cast on
 * every call. Capture decides whether a touch may start a drag, and the clamp methods bound each
 * proposed position. Position changes push the offset back into the target's layout, and release
 * picks a numbered resting state for the target to settle into. For swipeable list items, the
 * class also sizes the reveal panes beside the card and starts the settle animation itself through
 * the layout's DragHelper.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.listitem.ListItemCardView;
import com.google.android.material.listitem.ListItemLayout;
import com.google.android.material.listitem.ListItemRevealLayout;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

// Drag callback shared by bottom sheets (0), swipeable list items (1) and side sheets (other values).
public final class MultiDragCallback extends StorageUtil {
    public final byte $flag;
    /**
     * The target whose type must match the flag, since each branch casts it without checking.
     */
    public final Object $data;

    public MultiDragCallback(byte flag, Object data) {
        $flag = flag;
        $data = data;
    }

    /**
     * Only drag state 1 matters here. The bottom sheet calls P(1) when L is set, the side sheet
     * calls x(1) when g is set, and list items ignore state changes.
     */
    @Override
    public void onStateChanged(int state) {
        switch ($flag) {
            case 0: {
                if (state != 1) return;
                BottomSheetBehavior bottomSheet = (BottomSheetBehavior) $data;
                if (bottomSheet.L) {
                    bottomSheet.P(1);
                    return;
                }
                return;
            }
            case 2: {
                if (state != 1) return;
                SideSheetBehavior sheetBehavior = (SideSheetBehavior) $data;
                if (sheetBehavior.g) {
                    sheetBehavior.x(1);
                    return;
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top) {
        switch ($flag) {
            // The bottom sheet moves only vertically, so only the new top is forwarded.
            case 0: {
                BottomSheetBehavior bottomSheet = (BottomSheetBehavior) $data;
                bottomSheet.C(top);
                return;
            }
            case 1: {
                ListItemLayout layout = (ListItemLayout) $data;
                // Needs a DragHelper (a) and a card (e), and g() must allow swiping. Without them,
                // no pane, alpha or helper state is touched.
                if (layout.a != null && layout.e != null && layout.g()) {
                    ListItemCardView card = layout.e;
                    if (card != null && layout.g()) {
                        // The offset is measured from the resting left d. For example, with d = 0,
                        // left = 40 gives +40 and selects the start pane f, while left = -40
                        // selects the end pane g.
                        int swipeOffset = left - layout.d;
                        layout.c = swipeOffset;
                        boolean effectiveDx = swipeOffset > 0;
                        boolean negativeDx = swipeOffset < 0;
                        ListItemRevealLayout startReveal;
                        // h keeps the last pane that was uncovered, and at zero offset it keeps
                        // its previous value.
                        if (effectiveDx && (startReveal = layout.f) != null) {
                            layout.h = startReveal;
                        } else if (negativeDx) {
                            ListItemRevealLayout endReveal = layout.g;
                            if (endReveal != null) {
                                layout.h = endReveal;
                            }
                        }
                        FrameLayout.LayoutParams paramsChild = (FrameLayout.LayoutParams) layout.e.getLayoutParams();

                        View leftView = layout.f;
                        if (leftView != null) {
                            FrameLayout.LayoutParams paramsLeft = (FrameLayout.LayoutParams) leftView.getLayoutParams();
                            // The pane's c is how far the card has moved beyond the card's left
                            // margin plus the pane's own margins. For example, margins summing to
                            // 16 and a 56 px drag give 40, while any drag under 16 gives 0.
                            int revealWidth = paramsChild.leftMargin + paramsLeft.getMarginStart() + paramsLeft.getMarginEnd();
                            int offset = Math.max(0, Math.abs(layout.d - layout.e.getLeft()) - revealWidth);
                            // The start pane only grows while the card moves toward it, and
                            // otherwise it collapses to 0.
                            if (!effectiveDx) {
                                offset = 0;
                            }
                            ListItemRevealLayout revealLayout = layout.f;
                            int clamped = Math.max(0, offset);
                            // Relayout runs only when c changes, so frames that leave it unchanged
                            // cost no layout pass.
                            if (revealLayout.c != clamped) {
                                revealLayout.c = clamped;
                                revealLayout.requestLayout();
                            }
                        }

                        View rightView = layout.g;
                        if (rightView != null) {
                            FrameLayout.LayoutParams paramsRight = (FrameLayout.LayoutParams) rightView.getLayoutParams();
                            // This mirrors the start pane for the end side, using the card's right
                            // margin.
                            int revealWidth = paramsChild.rightMargin + paramsRight.getMarginStart() + paramsRight.getMarginEnd();
                            int offset = Math.max(0, Math.abs(layout.d - layout.e.getLeft()) - revealWidth);
                            if (!negativeDx) {
                                offset = 0;
                            }
                            ListItemRevealLayout revealLayout = layout.g;
                            int clamped = Math.max(0, offset);
                            if (revealLayout.c != clamped) {
                                revealLayout.c = clamped;
                                revealLayout.requestLayout();
                            }
                        }

                        Iterator iterator = layout.e.j.iterator();
                        if (iterator.hasNext()) {
                            throw StringUtils2.unexpectedElement(iterator);
                        }
                        // The uncovered side drives i() with gravity 5 for the end pane or 3 for
                        // the start pane. At rest, the card returns to full opacity.
                        if (negativeDx && layout.g != null) {
                            layout.i(layout.c(5), layout.b(5));
                        } else if (effectiveDx && layout.f != null) {
                            layout.i(layout.c(3), layout.b(3));
                        } else {
                            layout.e.setAlpha(1.0F);
                        }
                    }

                    // While the helper is still dragging (state 1), f(1, gravity) is called for
                    // the pane in h. The gravity is 5 under an RTL layout and 3 otherwise.
                    if (layout.a.dragState == 1) {
                        ListItemRevealLayout target = layout.h;
                        if (target != null) {
                            layout.f(1, !AnimationUtils2.isLayoutRtl(target) ? 3 : 5);
                        }
                    }
                }
                return;
            }
            default: {
                // The view held by q is kept in step with the sheet by rewriting its layout
                // margins from the sheet's new left and right edges.
                SideSheetBehavior sheetBehavior = (SideSheetBehavior) $data;
                Reference dragViewRef = sheetBehavior.q;
                View dragView = null;
                if (dragViewRef != null) {
                    dragView = (View) dragViewRef.get();
                }
                if (dragView != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dragView.getLayoutParams();
                    if (params != null) {
                        int newLeft = changedView.getLeft();
                        int newRight = changedView.getRight();
                        sheetBehavior.a.b0(params, newLeft, newRight);
                        dragView.setLayoutParams(params);
                    }
                }
                Set listenersList = sheetBehavior.v;
                if (!listenersList.isEmpty()) {
                    sheetBehavior.a.d(left);
                    Iterator iter = listenersList.iterator();
                    if (iter.hasNext()) {
                        throw StringUtils2.unexpectedElement(iter);
                    }
                }
                return;
            }
        }
    }

    /**
     * Chooses a resting state from the release position and velocity. Negative y velocity means an
     * upward fling, since Android's y axis grows downward.
     */
    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        switch ($flag) {
            case 0: {
                BottomSheetBehavior bottomSheet = (BottomSheetBehavior) $data;
                // The state stays 4 unless one of the branches below picks another.
                int targetState = 4;

                // On an upward fling without b, the state is 6 while the top is still below F and
                // 3 once past it. With b set, it goes straight to 3.
                if (yVelocity < 0.0f) {
                    if (!bottomSheet.b) {
                        int top = view.getTop();
                        SystemClock.uptimeMillis();
                        if (top > bottomSheet.F) {
                            targetState = 6;
                        } else {
                            targetState = 3;
                        }
                    } else {
                        targetState = 3;
                    }
                } else if (bottomSheet.J && bottomSheet.Q(view, yVelocity)) {
                    if (!(Math.abs(xVelocity) < Math.abs(yVelocity)) || !(yVelocity > bottomSheet.d)) {
                        int top = view.getTop();
                        int lowerBound = bottomSheet.X;
                        if (top <= (bottomSheet.G() + lowerBound) / 2) {
                            if (bottomSheet.b
                                    || Math.abs(view.getTop() - bottomSheet.G()) < Math.abs(view.getTop() - bottomSheet.F)) {
                                targetState = 3;
                            } else {
                                targetState = 6;
                            }
                        } else {
                            targetState = 5;
                        }
                    } else {
                        targetState = 5;
                    }
                } else if (yVelocity != 0.0f && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                    if (!bottomSheet.b) {
                        int top = view.getTop();
                        if (Math.abs(top - bottomSheet.F) < Math.abs(top - bottomSheet.H)) {
                            targetState = 6;
                        }
                    }
                } else {
                    int top = view.getTop();
                    if (bottomSheet.b) {
                        if (Math.abs(top - bottomSheet.E) < Math.abs(top - bottomSheet.H)) {
                            targetState = 3;
                        }
                    } else {
                        int halfExpandedOffset = bottomSheet.F;
                        // With the top at or below F, the state is 6 when the top is nearer F than
                        // H, and 4 otherwise.
                        if (top >= halfExpandedOffset) {
                            if (Math.abs(top - halfExpandedOffset) < Math.abs(top - bottomSheet.H)) {
                                targetState = 6;
                            }
                        } else if (top >= Math.abs(top - bottomSheet.H)) {
                            targetState = 6;
                        } else {
                            targetState = 3;
                        }
                    }
                }

                bottomSheet.R(view, targetState, true);
                return;
            }
            // Nothing happens unless the card left its resting left d. Moving right gives gravity
            // 3 and moving left gives 5, and the pane on that side must exist.
            case 1: {
                ListItemLayout layout = (ListItemLayout) $data;
                if (layout.e != null && layout.g()) {
                    int currLeft = view.getLeft();
                    int initLeft = layout.d;
                    if (currLeft != initLeft) {
                        int expandedEdge = currLeft > initLeft ? 3 : 5;
                        ListItemRevealLayout revealLayout = expandedEdge == 3 ? layout.f : layout.g;

                        if (revealLayout != null) {
                            // Target states map to offsets further down: 3 is the resting left d,
                            // 4 is b(gravity) and 5 is c(gravity).
                            int targetState;
                            if (layout.h(expandedEdge)) {
                                // Velocity is mirrored for gravity 5, so a positive value always
                                // means moving away from rest. ±500 is the fling threshold.
                                float temporalValue = expandedEdge == 3 ? xVelocity : -xVelocity;
                                int collapsedEdge = layout.b(expandedEdge);
                                int expandedState = layout.c(expandedEdge);
                                int swipeDir = revealLayout.j;
                                boolean expanding = swipeDir != 0;
                                boolean allowDrag = swipeDir == 2;
                                // A fast outward fling gives 5 when the pane's j is nonzero and
                                // either l is not 3 or j is 2. Otherwise it gives 4.
                                if (temporalValue > 500.0f) {
                                    targetState = expanding && (layout.l != 3 || allowDrag) ? 5 : 4;
                                } else if (temporalValue < -500.0f) {
                                    targetState = allowDrag || layout.l != 5 ? 3 : 4;
                                } else if (!expanding || Math.abs(currLeft - expandedState) >= Math.abs(currLeft - collapsedEdge)) {
                                    if (Math.abs(currLeft - (expanding && allowDrag ? expandedState : collapsedEdge))
                                            >= Math.abs(currLeft - layout.d)) {
                                        targetState = 3;
                                    } else if (!expanding || !allowDrag) {
                                        targetState = 4;
                                    } else {
                                        targetState = 5;
                                    }
                                } else {
                                    targetState = 5;
                                }
                            } else {
                                // When h(gravity) is false, the state is 3, and the gravity is
                                // then reported below instead of settled.
                                targetState = 3;
                            }

                            View dragged = layout.e;
                            if (layout.a != null) {
                                if (layout.h(expandedEdge)) {
                                    int offset;
                                    if (targetState == 3) {
                                        offset = layout.d;
                                    } else if (targetState == 4) {
                                        offset = layout.b(expandedEdge);
                                    } else if (targetState == 5) {
                                        offset = layout.c(expandedEdge);
                                    } else {
                                        ErrorReporter.report(StringHelper.concat(targetState, "Invalid state to get swipe offset: "));
                                        return;
                                    }

                                    DragHelper helper = layout.a;
                                    boolean successfulDrag = false;

                                    // State 4 is animated by hand: the helper captures the card,
                                    // clears the pointer id and starts a 350 ms scroll. The scroll
                                    // uses ListItemLayout.n as interpolator, or the helper's
                                    // default when n is null.
                                    if (targetState == 4) {
                                        int currentTop = dragged.getTop();
                                        PathInterpolator interpolator = ListItemLayout.n;
                                        helper.capturedView = dragged;
                                        helper.activePointerId = -1;
                                        OverScroller scroller = helper.scroller;
                                        int currentLeft = dragged.getLeft();
                                        int currentTop2 = helper.capturedView.getTop();
                                        int dx = offset - currentLeft;
                                        int dy = currentTop - currentTop2;
                                        // When the card already sits at the offset, the scroll is
                                        // aborted and drag state 0 is set, so no settle is posted.
                                        if (dx == 0 && dy == 0) {
                                            scroller.abortAnimation();
                                            helper.setDragState(0);
                                        } else {
                                            if (interpolator != null) {
                                                helper.interpolator = interpolator;
                                            } else {
                                                helper.interpolator = DragHelper.DEFAULT_INTERPOLATOR;
                                            }
                                            scroller.startScroll(currentLeft, currentTop2, dx, dy, 350);
                                            helper.setDragState(2);
                                            successfulDrag = true;
                                        }
                                        // A capture that produced no movement is dropped, so the
                                        // idle helper holds no view.
                                        if (!successfulDrag && helper.dragState == 0 && helper.capturedView != null) {
                                            helper.capturedView = null;
                                        }
                                    } else {
                                        successfulDrag = helper.smoothSlideViewTo(dragged, offset, dragged.getTop());
                                    }

                                    // A running animation reports state 2 now and stores the real
                                    // target and gravity in m. Its runnable is posted only while
                                    // the posted flag is clear. Without animation, the final state
                                    // is applied at once.
                                    if (successfulDrag) {
                                        layout.f(2, expandedEdge);
                                        PendingSettle request = layout.m;
                                        request.targetState = targetState;
                                        request.gravity = expandedEdge;
                                        if (!request.posted) {
                                            ((ListItemLayout) request.owner).post((RunnableTask) request.runnable);
                                            request.posted = true;
                                        }
                                    } else {
                                        layout.f(targetState, expandedEdge);
                                    }
                                } else {
                                    ErrorReporter.report(StringHelper.concat(expandedEdge, "No RevealableListItem with gravity "));
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                SideSheetBehavior sheetBehavior = (SideSheetBehavior) $data;
                int state = 3;

                if (!sheetBehavior.a.E(xVelocity)) {
                    if (sheetBehavior.a.T(view, xVelocity)) {
                        if (sheetBehavior.a.J(xVelocity, yVelocity) || sheetBehavior.a.H(view)) {
                            state = 5;
                        }
                    } else if (xVelocity == 0.0f || !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                        int currLeft = view.getLeft();
                        if (Math.abs(currLeft - sheetBehavior.a.o()) >= Math.abs(currLeft - sheetBehavior.a.p())) {
                            state = 5;
                        }
                    } else {
                        state = 5;
                    }
                }

                sheetBehavior.z(view, state, true);
                return;
            }
        }
    }

    @Override
    public final boolean tryCaptureView(int pointerId, View capturedChild) {
        switch ($flag) {
            case 0: {
                BottomSheetBehavior bottomSheet = (BottomSheetBehavior) $data;
                int state = bottomSheet.P;
                if (state == 1 || bottomSheet.p1) {
                    return false;
                }
                if (state == 3 && bottomSheet.m1 == pointerId) {
                    View target = null;

                    if (bottomSheet.e) {
                        Reference wrapper = bottomSheet.o1;
                        if (wrapper != null) {
                            target = (View) wrapper.get();
                        }
                    } else {
                        ArrayList children = bottomSheet.b0;
                        if (!children.isEmpty()) {
                            target = (View) ((WeakReference) children.get(0)).get();
                        }
                    }

                    if (target != null && target.canScrollVertically(-1)) {
                        return false;
                    }
                }

                SystemClock.uptimeMillis();
                Reference rawTarget = bottomSheet.Y;
                return rawTarget != null && rawTarget.get() == capturedChild;
            }
            case 1: {
                // When the card is null or its i is set, and g() allows, the card is captured
                // directly through captureChildView. The method still returns false, so the
                // capture comes only from that explicit call.
                ListItemLayout layout = (ListItemLayout) $data;
                ListItemCardView card = layout.e;
                if ((card == null || card.i) && layout.g()) {
                    ListItemCardView view = layout.e;
                    if (view != null) {
                        layout.a.captureChildView(pointerId, view);
                    }
                }
                return false;
            }
            default: {
                // Only the view held in p is accepted, and never while h is 1.
                SideSheetBehavior sheetBehavior = (SideSheetBehavior) $data;
                if (sheetBehavior.h != 1) {
                    Reference viewRef = sheetBehavior.p;
                    if (viewRef != null && viewRef.get() == capturedChild) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Casts $data to ListItemLayout, so it is valid only for flag 1. With j nonzero, the size is
     * the card's measured width plus its margin on the pane's side (left in RTL, right otherwise).
     * With j zero, it is the pane's start margin plus a (-1 read as 0) plus its end margin. For
     * example, a = 72 with margins 8 and 8 gives 88.
     */
    public int getRevealSize(ListItemRevealLayout revealLayout) {
        ListItemLayout layout = (ListItemLayout) $data;
        int margin;
        int maxWidth;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) revealLayout.getLayoutParams();

        if (revealLayout.j != 0) {
            ViewGroup.MarginLayoutParams paramsChild = (ViewGroup.MarginLayoutParams) layout.e.getLayoutParams();
            if (AnimationUtils2.isLayoutRtl(revealLayout)) {
                margin = paramsChild.leftMargin;
            } else {
                margin = paramsChild.rightMargin;
            }
            maxWidth = layout.e.getMeasuredWidth();
        } else {
            int value = revealLayout.a == -1 ? 0 : revealLayout.a;
            margin = params.getMarginStart() + value;
            maxWidth = params.getMarginEnd();
        }

        return maxWidth + margin;
    }

    @Override
    public final int clampViewPositionHorizontal(int newPosition, View child) {
        switch ($flag) {
            // The bottom sheet never moves sideways, so its left stays put.
            case 0: {
                return child.getLeft();
            }
            case 1: {
                ListItemLayout layout = (ListItemLayout) $data;
                // Returns 0 when there is no card or g() forbids swiping.
                if (layout.e == null || !layout.g()) {
                    return 0;
                }

                ListItemCardView dragged = layout.e;
                int initSwipeOffset = layout.d;
                // Each side is bounded by d plus or minus the pane's reveal size and the card's h,
                // and a missing pane pins that side at d. For example, d = 0, reveal size 88 and h
                // = 8 keep left within -96 to 96.
                int maxOverflow = initSwipeOffset;
                int minOverflow;

                ListItemRevealLayout revealLayout = layout.g;
                if (revealLayout != null) {
                    int revealSize = getRevealSize(revealLayout);
                    minOverflow = layout.d - (revealSize + dragged.h);
                } else {
                    minOverflow = initSwipeOffset;
                }

                ListItemRevealLayout startReveal = layout.f;
                if (startReveal != null) {
                    int revealSize = getRevealSize(startReveal);
                    maxOverflow = layout.d + (revealSize + dragged.h);
                }

                return Math.max(minOverflow, Math.min(newPosition, maxOverflow));
            }
            default: {
                SideSheetBehavior sheetBehavior = (SideSheetBehavior) $data;
                // The new left is bounded through StorageUtil.clamp by a.s() and a.r().
                return StorageUtil.clamp(newPosition, sheetBehavior.a.s(), sheetBehavior.a.r());
            }
        }
    }

    @Override
    public int clampViewPositionVertical(View child, int top) {
        switch ($flag) {
            case 0: {
                // The top is bounded by G() and this class's vertical range, which is X when J is
                // set and H otherwise.
                return StorageUtil.clamp(top, ((BottomSheetBehavior) $data).G(), this.getViewVerticalDragRange());
            }
            case 2: {
                // The side sheet cannot move vertically.
                return child.getTop();
            }
            default: {
                return super.clampViewPositionVertical(child, top);
            }
        }
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        switch ($flag) {
            case 1: {
                ListItemLayout base = (ListItemLayout) $data;
                // The range is each present pane's a (-1 read as 0) plus the card's h. For
                // example, 72 and 72 with h = 8 give 160. It is 0 without a card.
                int total = 0;

                ListItemCardView card = base.e;
                if (card != null) {
                    int cardMargin = card.h;

                    ListItemRevealLayout startReveal = base.f;
                    int startSize = 0;
                    if (startReveal != null) {
                        startSize = (startReveal.a == -1 ? 0 : startReveal.a) + cardMargin;
                    }

                    ListItemRevealLayout endReveal = base.g;
                    total = startSize;
                    if (endReveal != null) {
                        total = (endReveal.a == -1 ? 0 : endReveal.a) + cardMargin + startSize;
                    }
                }

                return total;
            }
            case 2: {
                SideSheetBehavior sheetBehavior = (SideSheetBehavior) $data;
                // The side sheet's range is l plus o.
                return sheetBehavior.l + sheetBehavior.o;
            }
            default: {
                return super.getViewHorizontalDragRange(child);
            }
        }
    }

    @Override
    public int getViewVerticalDragRange() {
        switch ($flag) {
            case 0: {
                BottomSheetBehavior bottomSheet = (BottomSheetBehavior) $data;
                return bottomSheet.J ? bottomSheet.X : bottomSheet.H;
            }
            default: {
                return super.getViewVerticalDragRange();
            }
        }
    }
}

/*
 * Routes a RecyclerView's touch stream into the TimetableViewState that owns drag selection of
 * item holders. onInterceptTouchEvent starts each gesture: on down it records the pointer and
 * start point, renews the velocity tracker and may take back a holder still in a recover
 * animation. Its result says whether a holder is selected. onTouchEvent then moves the selected
 * holder on each move event and releases it on up or cancel. Both methods share the owner's
 * activePointerId, where -1 means no pointer is tracked, and both feed every event to its gesture
 * detector.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;

public final class RecyclerTouchListener implements TouchCallbacks {
    public final TimetableViewState owner;

    public RecyclerTouchListener(TimetableViewState timetableViewState) {
        this.owner = timetableViewState;
    }

    /**
     * A parent taking over the touch stream ends any selection, the same reset an up or cancel
     * performs.
     */
    @Override
    public final void onRequestDisallowIntercept(boolean disallow) {
        if (disallow) {
            this.owner.select(null, 0);
        }
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        TimetableViewState timetableViewState = this.owner;
        TaskDispatcher taskDispatcher = timetableViewState.scrollTask;
        timetableViewState.gestureDetector.onTouchEvent(event);
        VelocityTracker velocityTracker = timetableViewState.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        // Nothing below runs unless a down event in onInterceptTouchEvent recorded a pointer.
        if (timetableViewState.activePointerId != -1) {
            int actionMasked = event.getActionMasked();
            int findPointerIndex = event.findPointerIndex(timetableViewState.activePointerId);
            // findPointerIndex returns -1 when the tracked pointer is missing from this event, so
            // handleAction is skipped in that case.
            if (findPointerIndex >= 0) {
                timetableViewState.handleAction(actionMasked, findPointerIndex, event);
            }
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = timetableViewState.selectedHolder;
            if (holder != null) {
                // Action 1 (up) skips every branch and falls through to the release at the end.
                if (actionMasked != 1) {
                    // On a move (2) the holder follows the pointer, and the pending scrollTask
                    // callback is removed from the view and run at once. The RecyclerView is then
                    // invalidated so it redraws.
                    if (actionMasked == 2) {
                        if (findPointerIndex >= 0) {
                            timetableViewState.updatePosition(timetableViewState.actionState, findPointerIndex, event);
                            timetableViewState.onSelectedMoved(holder);
                            timetableViewState.recyclerView.removeCallbacks(taskDispatcher);
                            taskDispatcher.run();
                            timetableViewState.recyclerView.invalidate();
                            return;
                        }
                        return;
                    } else if (actionMasked == 3) {
                        VelocityTracker velocityTracker2 = timetableViewState.velocityTracker;
                        if (velocityTracker2 != null) {
                            velocityTracker2.clear();
                        }
                    } else if (actionMasked != 6) {
                        return;
                    } else {
                        int actionIndex = event.getActionIndex();
                        // Lifting a pointer other than the tracked one changes nothing. Otherwise
                        // the replacement id is read from index 1 when index 0 lifted, and from
                        // index 0 in every other case.
                        if (event.getPointerId(actionIndex) == timetableViewState.activePointerId) {
                            // the lifted pointer was the active one: continue with another pointer
                            timetableViewState.activePointerId = event.getPointerId(actionIndex == 0 ? 1 : 0);
                            timetableViewState.updatePosition(timetableViewState.actionState, actionIndex, event);
                            return;
                        }
                        return;
                    }
                }
                // Selecting null with state 0 drops the holder, and -1 stops tracking until the
                // next down.
                timetableViewState.select(null, 0);
                timetableViewState.activePointerId = -1;
            }
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        TimetableViewState timetableViewState = this.owner;
        timetableViewState.gestureDetector.onTouchEvent(event);
        int actionMasked = event.getActionMasked();
        // Down (0) begins a gesture: the pointer id and start point are stored, and the old
        // velocity tracker is recycled before a fresh one replaces it.
        if (actionMasked == 0) {
            RecoverAnimation recoverAnimation = null;
            timetableViewState.activePointerId = event.getPointerId(0);
            timetableViewState.lastX = event.getX();
            timetableViewState.lastY = event.getY();
            VelocityTracker velocityTracker = timetableViewState.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            timetableViewState.velocityTracker = VelocityTracker.obtain();
            // With no holder selected, touching a view whose recover animation is still running
            // takes that holder back.
            if (timetableViewState.selectedHolder == null) {
                ArrayList arrayList = timetableViewState.recoverAnimations;
                if (!arrayList.isEmpty()) {
                    View findChildView = timetableViewState.findChildView(event);
                    // The list is searched from its last entry down, so the latest animation for
                    // the touched view wins.
                    int size = arrayList.size() - 1;
                    while (size >= 0) {
                        RecoverAnimation recoverAnimation2 = (RecoverAnimation) arrayList.get(size);
                        if (recoverAnimation2.holder.itemView == findChildView) {
                            recoverAnimation = recoverAnimation2;
                            break;
                        }
                        size--;
                    }
                }
                if (recoverAnimation != null) {
                    androidx.recyclerview.widget.RecyclerView.ViewHolder holder = recoverAnimation.holder;
                    // The start point is moved back by the animation's current offset. For
                    // example, a touch at x 100 over a dX of 30 gives lastX 70.
                    timetableViewState.lastX -= recoverAnimation.dX;
                    timetableViewState.lastY -= recoverAnimation.dY;
                    timetableViewState.endRecovery(holder, true);
                    // remove reports whether the view was hidden, and only then does the
                    // callback's clearView run on it before reselection.
                    if (timetableViewState.hiddenChildren.remove(holder.itemView)) {
                        timetableViewState.callback.clearView(timetableViewState.recyclerView, holder);
                    }
                    // The holder is selected again with the animation's own action state, then
                    // positioned from pointer index 0, the one that went down.
                    timetableViewState.select(holder, recoverAnimation.actionState);
                    timetableViewState.updatePosition(timetableViewState.actionState, 0, event);
                }
            }
        } else if (actionMasked == 3 || actionMasked == 1) {
            timetableViewState.activePointerId = -1;
            timetableViewState.select(null, 0);
        } else {
            // Other actions reach handleAction only while the tracked pointer is present in the
            // event.
            int i = timetableViewState.activePointerId;
            if (i != -1) {
                i = event.findPointerIndex(i);
                if (i >= 0) {
                    timetableViewState.handleAction(actionMasked, i, event);
                }
            }
        }
        // The tracker sees the event after the state is updated; on a down, this is the tracker
        // just obtained.
        VelocityTracker velocityTracker = timetableViewState.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        // The result is true exactly while a holder is selected.
        return timetableViewState.selectedHolder != null;
    }
}

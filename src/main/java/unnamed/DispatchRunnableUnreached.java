// Kinds/members of DispatchRunnable that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.util.concurrent.ListenableFuture;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.net.Socket;
import java.util.HashMap;
import java.util.WeakHashMap;
import jp.co.draralor.adlib.DraralorAdView;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * Kinds 0-9, 11-24, 27, 28 and the default branch of DispatchRunnable, moved here unchanged: no app file
 * makes them (only library copies and these branches themselves; RouteImageSaver's three-argument
 * DispatchRunnable is another role).
 */
public final class DispatchRunnableUnreached implements Runnable {

    public final byte kind;

    public final Object target;

    public DispatchRunnableUnreached(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FlushTask flushTask = (FlushTask) this.target;
                try {
                    // Failures here and during the flush both reach flushTask.fail, not the
                    // caller.
                    Tracer.begin();
                    try (TraceScope scope = Tracer.SCOPE) {
                        FramedTransport transport = flushTask.transport;
                        // A closed transport is left alone, so flushCount only grows when a flush
                        // is actually attempted.
                        if (!transport.isClosed()) {
                            transport.flushCount += 1L;
                            transport.flush();
                        }
                    }
                } catch (Throwable th) {
                    flushTask.fail(th);
                }
                return;
            }
            case 1: {
                ReferenceCleaner cleaner = (ReferenceCleaner) this.target;
                // Blocks on the queue until interrupted, cleaning up each collected reference
                while (true) {
                    try {
                        while (true) {
                            cleaner.cleanUp((TrackedReference) ((ReferenceQueue) cleaner.queue).remove());
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 2: {
                // Write, close the sink, close the socket, in that order; each step has its own
                // catch, so a failed write still closes both and every failure reaches the
                // handler.
                QueuedSink queuedSink = (QueuedSink) this.target;
                ExceptionHandler exceptionHandler = queuedSink.exceptionHandler;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    ByteSink sink = queuedSink.sink;
                    if (sink != null) {
                        SegmentBuffer buffer = queuedSink.buffer;
                        long size = buffer.size;
                        // An empty buffer is not written, but the sink and socket are still
                        // closed.
                        if (size > 0L) {
                            sink.write(size, buffer);
                        }
                    }
                } catch (IOException e) {
                    exceptionHandler.onException(e);
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    ByteSink sink = queuedSink.sink;
                    if (sink != null) {
                        sink.close();
                    }
                } catch (IOException e) {
                    exceptionHandler.onException(e);
                }
                try {
                    Socket socket = queuedSink.socket;
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    exceptionHandler.onException(e);
                }
                return;
            }
            case 3: {
                FlingRunnable flingRunnable = (FlingRunnable) this.target;
                ListHost listHost = flingRunnable.host;
                ScrollerState scrollerState = flingRunnable.scrollerState;
                // Frame loop: each pass scrolls once and reposts itself until animating is
                // cleared.
                if (flingRunnable.animating) {
                    // Restarting takes a fresh start time; stopTime -1 marks no stop requested
                    // yet.
                    if (flingRunnable.needsReset) {
                        flingRunnable.needsReset = false;
                        long now = scrollerState.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scrollerState.stopTime = -1L;
                        scrollerState.deltaTime = now;
                        scrollerState.stopValue = 0.5f;
                    }
                    // Stops once a requested stop has outlasted rampDownDuration, or as soon as
                    // shouldAnimate() fails.
                    if (scrollerState.stopTime > 0L
                            && AnimationUtils.currentAnimationTimeMillis() > scrollerState.stopTime + scrollerState.rampDownDuration
                            || !flingRunnable.shouldAnimate()) {
                        flingRunnable.animating = false;
                    } else {
                        // Sends one ACTION_CANCEL (action 3) to the host before the first scroll,
                        // so its own touch handling drops the current gesture.
                        if (flingRunnable.needsCancel) {
                            flingRunnable.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            listHost.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A deltaTime of 0 means timing was never started, so there is no interval
                        // to scale.
                        if (scrollerState.deltaTime != 0L) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float value = scrollerState.getValueAt(now);
                            long elapsed = now - scrollerState.deltaTime;
                            scrollerState.deltaTime = now;
                            // 4v(1-v) peaks at 1 when v is 0.5; e.g. 16 ms elapsed, v 0.5,
                            // velocity 2.0 gives 16 * 1 * 2 = 32 px.
                            int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scrollerState.targetVelocity);
                            flingRunnable.listView.scrollListBy(delta);
                            WeakHashMap viewAnimators = ViewPropertyRegistry.viewAnimators;
                            listHost.postOnAnimation(this);
                        } else {
                            IllegalStateReporter.report("Cannot compute scroll delta before calling start()");
                        }
                    }
                }
                return;
            }
            case 4: {
                SheetStateUpdater sheetStateUpdater = (SheetStateUpdater) this.target;
                // Cleared first, so scheduleState below can post this again.
                sheetStateUpdater.isPosted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) sheetStateUpdater.behavior;
                DragHelper dragHelper = bottomSheetBehavior.Q;
                // While the drag helper is still settling, the target state is retried later
                // rather than applied now.
                if (dragHelper != null && dragHelper.isSettling()) {
                    sheetStateUpdater.scheduleState(sheetStateUpdater.targetState);
                } else if (bottomSheetBehavior.P == 2) {
                    bottomSheetBehavior.P(sheetStateUpdater.targetState);
                }
                return;
            }
            case 5:
                ((Carousel) this.target).n.B(0.0f);
                throw null;
            case 6:
                ((ScrollHolder) this.target).delegate.notifyChanged();
                return;
            case 7: {
                DialogFragment dialogFragment = (DialogFragment) this.target;
                dialogFragment.mOnDismissListener.onDismiss(dialogFragment.mDialog);
                return;
            }
            case 8: {
                androidx.drawerlayout.widget.b dragCallback = (androidx.drawerlayout.widget.b) this.target;
                DrawerLayout drawerLayout = dragCallback.l;
                int edgeSize = dragCallback.j.o;
                byte gravity = dragCallback.i;
                // Gravity 3 is LEFT and 5 is RIGHT.
                boolean leftEdge = gravity == 3;
                View drawerView;
                int peekLeft;
                if (leftEdge) {
                    drawerView = drawerLayout.d(3);
                    // Peek position leaves edgeSize pixels showing; e.g. a 300 px left drawer with
                    // edgeSize 20 sits at -280, and a right drawer in a 1080 px layout sits at
                    // 1060.
                    peekLeft = (drawerView != null ? -drawerView.getWidth() : 0) + edgeSize;
                } else {
                    drawerView = drawerLayout.d(5);
                    peekLeft = drawerLayout.getWidth() - edgeSize;
                }
                // Peek the drawer only if it is still hidden and not locked
                if (drawerView != null
                        && (leftEdge && drawerView.getLeft() < peekLeft || !leftEdge && drawerView.getLeft() > peekLeft)
                        && drawerLayout.f(drawerView) == 0) {
                    DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) drawerView.getLayoutParams();
                    dragCallback.j.t(drawerView, peekLeft, drawerView.getTop());
                    // Flag set only after the drawer has been moved to the peek position.
                    layoutParams.c = true;
                    drawerLayout.invalidate();
                    View otherDrawer = drawerLayout.d(gravity == 3 ? 5 : 3);
                    if (otherDrawer != null) {
                        // The opposite drawer is closed while this one peeks.
                        drawerLayout.b(otherDrawer, true);
                    }
                    // Children get a single ACTION_CANCEL per peek; q stays true afterwards, so
                    // later peeks skip it.
                    if (!drawerLayout.q) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            drawerLayout.getChildAt(index).dispatchTouchEvent(cancelEvent);
                        }
                        cancelEvent.recycle();
                        drawerLayout.q = true;
                    }
                }
                return;
            }
            case 9: {
                ListHost listHost = (ListHost) this.target;
                listHost.hoverRunnable = null;
                listHost.drawableStateChanged();
                return;
            }
            case 11: {
                // Target nesting: kind 11 wraps the kind-12 runnable, which wraps the kind-13
                // runnable, which holds the job, so two hops reach it.
                DispatchRunnable loader = (DispatchRunnable) ((DispatchRunnable) this.target).target;
                Toast.makeText(((EditHistoryManage) ((HistoryRestoreJob) loader.target).activity).getApplicationContext(),
                        ((HistoryRestoreJob) loader.target).succeeded ? 2131952540 : 2131952539, 1).show();
                return;
            }
            case 12: {
                HistoryRestoreJob restoreJob = (HistoryRestoreJob) ((DispatchRunnable) this.target).target;
                try {
                    EditHistoryManage activity = (EditHistoryManage) restoreJob.activity;
                    HashMap map = EditHistoryManage.historyMap;
                    // The result is stored on the job before kind 11 is posted, because that toast
                    // reads it.
                    restoreJob.succeeded = activity.restoreHistory();
                    LoadingDialog dialog = (LoadingDialog) restoreJob.progressDialog;
                    if (dialog != null) {
                        // The progress dialog is closed before the result toast is queued.
                        dialog.close();
                    }
                    new Handler(Looper.getMainLooper()).post(new DispatchRunnable((byte) 11, this));
                    EditHistoryManage editHistoryManage = (EditHistoryManage) restoreJob.activity;
                    // Cleared so the screen no longer counts a load as running.
                    editHistoryManage.loadTask = null;
                    editHistoryManage.reloadHistory();
                    ((EditHistoryManage) restoreJob.activity).updateViews();
                    EditHistoryManage editHistoryManage2 = (EditHistoryManage) restoreJob.activity;
                    // Unless extended entries are shown, names starting with "x-" are left out of
                    // the count.
                    String selection = !editHistoryManage2.showExtended ? "name NOT LIKE 'x-%'" : null;
                    Cursor cursor = editHistoryManage2.getContentResolver()
                            .query(((EditHistoryManage) restoreJob.activity).isRoute ? RouteContract.CONTENT_URI : StationsContract.CONTENT_URI,
                                    new String[]{"_id", "name"}, selection, null, null);
                    // A null cursor leaves the previous count unchanged.
                    if (cursor != null) {
                        ((EditHistoryManage) restoreJob.activity).setHistoryCount(cursor.getCount());
                        cursor.close();
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                return;
            }
            case 13:
                // The restore and the screen updates after it run on the main looper, wrapped as
                // kind 12.
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable((byte) 12, this));
                return;
            case 14:
                ((RefreshHolder) this.target).refresh();
                return;
            case 15: {
                ScrollbarFader scrollbarFader = (ScrollbarFader) this.target;
                ValueAnimator valueAnimator = scrollbarFader.fadeAnimator;
                byte state = scrollbarFader.animationState;
                // State 1 cancels the running animation before fading out; state 2 fades out
                // directly; any other state is left as is.
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                scrollbarFader.animationState = 3;
                // Fades from the current value to 0 over 500 ms, so an interrupted fade-in
                // continues without a jump.
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            }
            case 16: {
                // Kind 16 wraps the kind-17 runnable, which holds the delete task.
                FavoriteDeleteTask deleteTask = (FavoriteDeleteTask) ((DispatchRunnable) this.target).target;
                FavoriteActivity favoriteActivity = (FavoriteActivity) deleteTask.activity;
                int mode = FavoriteActivity.DEFAULT_MODE;
                favoriteActivity.refreshList(false);
                LoadingDialog dialog = (LoadingDialog) deleteTask.progressDialog;
                if (dialog != null) {
                    dialog.close();
                    // Nulled so a second run does not close the same dialog again.
                    deleteTask.progressDialog = null;
                }
                new Handler(Looper.getMainLooper()).post(new MainThreadTask((byte) 8, deleteTask));
                return;
            }
            case 17: {
                int position = ((FavoriteDeleteTask) this.target).position;
                int mode = FavoriteActivity.DEFAULT_MODE;
                // A favorite is three keys sharing one index suffix; all three move together.
                AppSettings.removePref("PF_NOUTRAION_FAVORITE_STATIONS" + position);
                AppSettings.removePref("PF_NOUTRAION_FAVORITE_LINECOLORS" + position);
                AppSettings.removePref("PF_NOUTRAION_FAVORITE_ROSENNAMES" + position);
                // Shift every following favorite down by one slot
                int next = position + 1;
                while (true) {
                    String stations = AppSettings.getStringOrDefault("PF_NOUTRAION_FAVORITE_STATIONS" + next, "");
                    String lineColors = AppSettings.getStringOrDefault("PF_NOUTRAION_FAVORITE_LINECOLORS" + next, "");
                    String rosenNames = AppSettings.getStringOrDefault("PF_NOUTRAION_FAVORITE_ROSENNAMES" + next, "");
                    // The first slot with empty stations ends the list, so any entries after a gap
                    // are not shifted.
                    if (TextUtils.isEmpty(stations)) {
                        break;
                    }
                    int previous = next - 1;
                    AppSettings.saveString("PF_NOUTRAION_FAVORITE_STATIONS" + previous, stations);
                    AppSettings.saveString("PF_NOUTRAION_FAVORITE_LINECOLORS" + previous, lineColors);
                    AppSettings.saveString("PF_NOUTRAION_FAVORITE_ROSENNAMES" + previous, rosenNames);
                    AppSettings.removePref("PF_NOUTRAION_FAVORITE_STATIONS" + next);
                    AppSettings.removePref("PF_NOUTRAION_FAVORITE_LINECOLORS" + next);
                    AppSettings.removePref("PF_NOUTRAION_FAVORITE_ROSENNAMES" + next);
                    next++;
                }
                // The list refresh runs on the main looper once the keys have been compacted.
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable((byte) 16, this));
                return;
            }
            case 18:
                ((androidx.fragment.app.a0) this.target).c();
                return;
            case 19:
                ((androidx.fragment.app.t) this.target).x(true);
                return;
            case 20: {
                ResetHolder resetHolder = (ResetHolder) this.target;
                // Cleared before reset(), so the flag already reads false while reset() runs.
                resetHolder.scheduled = false;
                resetHolder.reset();
                return;
            }
            case 21:
                ((ListenableFuture) this.target).cancel(true);
                return;
            case 22: {
                MultiCallback multiCallback = (MultiCallback) this.target;
                PendingCallback pendingCallback = (PendingCallback) multiCallback.pendingCallback;
                // getAndSet makes only the first run remove the pending callback; later runs do
                // nothing.
                if (pendingCallback.callback.getAndSet(null) != null) {
                    ((Handler) multiCallback.handler).removeCallbacks(pendingCallback);
                }
                return;
            }
            case 23: {
                SubchannelHolder subchannelHolder = (SubchannelHolder) ((SubchannelTask) this.target).subchannel;
                SubchannelTransport subchannelTransport = subchannelHolder.shutdownTransport;
                // Both fields are cleared before shutdown is called; the stored transport must be
                // non-null here.
                subchannelHolder.shutdownTask = null;
                subchannelHolder.shutdownTransport = null;
                subchannelTransport.shutdown(ErrorMessages.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
                return;
            }
            case 24: {
                ItemDragController controller = (ItemDragController) this.target;
                DragCallback callback = controller.callback;
                // Auto-scrolls the list while an item is dragged toward an edge, then reposts
                // itself each frame.
                if (controller.selected != null) {
                    long now = System.currentTimeMillis();
                    long scrollStart = controller.dragScrollStartTime;
                    // Long.MIN_VALUE marks no edge scroll in progress, so elapsed starts at 0.
                    long elapsed = scrollStart != Long.MIN_VALUE ? now - scrollStart : 0L;
                    androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = controller.recyclerView.getLayoutManager();
                    Rect rect = controller.tmpRect;
                    if (rect == null) {
                        rect = new Rect();
                        controller.tmpRect = rect;
                    }
                    layoutManager.calculateItemDecorationsForChild(controller.selected.itemView, rect);
                    int scrollX;
                    if (layoutManager.canScrollHorizontally()) {
                        int currentX = (int) (controller.selectedStartX + controller.dx);
                        // Negative when the dragged item, decorations included, passes the start
                        // padding; e.g. x 5, left decoration 0, padding 10 gives -5.
                        scrollX = currentX - controller.tmpRect.left - controller.recyclerView.getPaddingLeft();
                        float dx = controller.dx;
                        // Only a leftward drag keeps the negative overshoot; a rightward drag
                        // measures overshoot past the end padding instead; no movement means no
                        // scroll.
                        if (!(dx < 0.0f) || scrollX >= 0) {
                            if (!(dx > 0.0f)) {
                                scrollX = 0;
                            } else {
                                scrollX = controller.selected.itemView.getWidth() + currentX + controller.tmpRect.right
                                        - (controller.recyclerView.getWidth() - controller.recyclerView.getPaddingRight());
                                if (scrollX <= 0) {
                                    scrollX = 0;
                                }
                            }
                        }
                    } else {
                        scrollX = 0;
                    }
                    int scrollY = 0;
                    if (layoutManager.canScrollVertically()) {
                        int currentY = (int) (controller.selectedStartY + controller.dy);
                        int overflow = currentY - controller.tmpRect.top - controller.recyclerView.getPaddingTop();
                        float dy = controller.dy;
                        // Same rule vertically: up uses overshoot past the top padding, down uses
                        // overshoot past the bottom padding.
                        if (!(dy < 0.0f) || overflow >= 0) {
                            if (dy > 0.0f) {
                                overflow = controller.selected.itemView.getHeight() + currentY + controller.tmpRect.bottom
                                        - (controller.recyclerView.getHeight() - controller.recyclerView.getPaddingBottom());
                                if (overflow > 0) {
                                    scrollY = overflow;
                                }
                            }
                        } else {
                            scrollY = overflow;
                        }
                    }
                    if (scrollX != 0) {
                        RecyclerView recyclerView = controller.recyclerView;
                        int width = controller.selected.itemView.getWidth();
                        controller.recyclerView.getWidth();
                        // The callback converts the raw overshoot and the time spent scrolling
                        // into this frame's scroll amount.
                        scrollX = callback.interpolateScroll(recyclerView, width, scrollX, elapsed);
                    }
                    if (scrollY != 0) {
                        RecyclerView recyclerView = controller.recyclerView;
                        int height = controller.selected.itemView.getHeight();
                        controller.recyclerView.getHeight();
                        scrollY = callback.interpolateScroll(recyclerView, height, scrollY, elapsed);
                    }
                    if (scrollX == 0 && scrollY == 0) {
                        // No scroll this frame resets the timer, so the next edge scroll starts
                        // from zero elapsed.
                        controller.dragScrollStartTime = Long.MIN_VALUE;
                    } else {
                        if (controller.dragScrollStartTime == Long.MIN_VALUE) {
                            controller.dragScrollStartTime = now;
                        }
                        controller.recyclerView.scrollBy(scrollX, scrollY);
                        androidx.recyclerview.widget.RecyclerView.ViewHolder selected = controller.selected;
                        if (selected != null) {
                            // After scrolling, the dragged item may now overlap a different
                            // position.
                            controller.moveIfNecessary(selected);
                        }
                        // Drops any pending scrollRunnable before posting this one for the next
                        // frame.
                        controller.recyclerView.removeCallbacks(controller.scrollRunnable);
                        View recyclerView = controller.recyclerView;
                        WeakHashMap viewAnimators = ViewPropertyRegistry.viewAnimators;
                        recyclerView.postOnAnimation(this);
                    }
                }
                return;
            }
            case 27: {
                CameraRequestBatch cameraRequestBatch = (CameraRequestBatch) this.target;
                cameraRequestBatch.result = null;
                cameraRequestBatch.listener = null;
                return;
            }
            case 28: {
                Object pendingValue;
                // The pending value is read and reset to NOT_SET under the lock; setValue runs
                // outside it.
                synchronized (((ResultFuture) this.target).lock) {
                    pendingValue = ((ResultFuture) this.target).pendingValue;
                    ((ResultFuture) this.target).pendingValue = ResultFuture.NOT_SET;
                }
                ((ResultFuture) this.target).setValue(pendingValue);
                return;
            }
            default: {
                // Releases every sample queue's DRM session and clears its format, then the
                // extractor; a null session or extractor is skipped.
                ProgressiveLoader loader = (ProgressiveLoader) this.target;
                SampleQueueBuffer[] sampleQueues = loader.sampleQueues;
                int length = sampleQueues.length;
                for (int index = 0; index < length; index++) {
                    SampleQueueBuffer sampleQueue = sampleQueues[index];
                    sampleQueue.reset(true);
                    DrmSessionRef drmSession = sampleQueue.drmSession;
                    if (drmSession != null) {
                        drmSession.release(sampleQueue.eventDispatcher);
                        sampleQueue.drmSession = null;
                        sampleQueue.downstreamFormat = null;
                    }
                }
                ExtractorHolder extractorHolder = loader.extractorHolder;
                ContainerExtractor extractor = (ContainerExtractor) extractorHolder.extractor;
                if (extractor != null) {
                    extractor.release();
                    extractorHolder.extractor = null;
                }
                extractorHolder.input = null;
                return;
            }
        }
    }
}

package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.timer.TimerDialog;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;

/*
 * Library copies moved out of EventTask, unchanged: run() kinds 1, 3, 4 and 7 (grpc-core's
 * ManagedChannelImpl idle/shutdown tasks and the keepalive-time increase), 5 (androidx.media
 * MediaBrowserServiceCompat's client removal), 11 (androidx.fragment ListFragment's focus
 * request), 12 (androidx.preference PreferenceGroup's key clear), 20 (material SearchView),
 * 21 with drainQueue (camera-core / guava SequentialExecutor's worker), 22 (recyclerview
 * StaggeredGridLayoutManager), 23 (material TextInputLayout's end icon click), 26 and 27
 * (appcompat Toolbar / ToolbarActionBar menu). Those libraries are on the class path whole and no
 * file makes these kinds, so this file stays out of the build (compile-excludes.txt).
 */
final class EventTaskLibraryCopies implements Runnable {
    public final byte kind;
    public final Object target;

    public EventTaskLibraryCopies(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs queued tasks one at a time on the calling thread until the queue is empty. Only one
     * caller drains at a time: a second caller that finds runState 4 returns at once.
     */
    public void drainQueue() {
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                // The deque is also the lock that guards runState and runCount.
                ArrayDeque tasks = ((SerialExecutor) this.target).tasks;
                Runnable runnable;
                synchronized (tasks) {
                    // The worker slot is claimed only on the first pass; later passes just poll.
                    if (!started) {
                        SerialExecutor executor = (SerialExecutor) this.target;
                        // State 4: a worker is already running.
                        if (executor.runState == 4) {
                            return;
                        }
                        // runCount rises once per drain that claims the slot, not once per task.
                        executor.runCount += 1L;
                        executor.runState = 4;
                        started = true;
                    }
                    // Finding the queue empty and marking it idle happen under one lock, so no
                    // other holder of the lock sees an empty queue with runState still 4.
                    runnable = (Runnable) ((SerialExecutor) this.target).tasks.poll();
                    if (runnable == null) {
                        // State 1: idle.
                        ((SerialExecutor) this.target).runState = 1;
                        return;
                    }
                }
                // Clears the interrupt flag before each task so one task's interrupt does not
                // reach the next. The flag is remembered and restored in finally.
                interrupted |= Thread.interrupted();
                try {
                    // Runs outside the lock so other threads can enqueue meanwhile. A
                    // RuntimeException is logged and the loop goes on; an Error escapes to the
                    // caller.
                    runnable.run();
                } catch (RuntimeException ex) {
                    CameraLog.error("SequentialExecutor", "Exception while executing runnable " + runnable, ex);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Acts only when loadBalancerHelper is set. The channel goes to IDLE first and is
            // taken straight back out if the pending calls or the delayed transport are still in
            // use.
            case 1: {
                ChannelImpl channel = (ChannelImpl) this.target;
                if (channel.loadBalancerHelper != null) {
                    channel.shutdownResolver(true);
                    Object[] inUseCandidates = new Object[2];
                    DelayedTransport transport = channel.delayedTransport;
                    transport.reprocess(null);
                    channel.channelLogger.log(2, "Entering IDLE state");
                    channel.stateManager.gotoState(ConnectivityState.IDLE);
                    InUseAggregator aggregator = channel.inUseAggregator;
                    inUseCandidates[0] = channel.pendingCalls;
                    inUseCandidates[1] = transport;
                    // Stops at the first in-use candidate; exiting idle once is enough.
                    for (int index = 0; index < 2; index++) {
                        Object candidate = inUseCandidates[index];
                        if (((Set) aggregator.inUseObjects).contains(candidate)) {
                            channel.exitIdleMode();
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 3:
                ((ChannelIdleTask) this.target).channel.exitIdleMode();
                return;
            // The shutdown dispatch is handed to the call executor instead of running on this
            // thread.
            case 4: {
                CallExecutor callExecutor = ((ConnectionHolder) this.target).holder;
                ChannelStatus status = ChannelImpl.SHUTDOWN_STATUS;
                callExecutor.executor.execute(new DispatchTask((byte) 25, callExecutor, status, false));
                return;
            }
            // Removal is by the messenger's binder, not by the messenger itself.
            case 5: {
                ClientRegistration registration = (ClientRegistration) this.target;
                registration.service.clients.remove(((Messenger) registration.client.messenger).getBinder());
                return;
            }
            // Doubles the keepalive time. If 2n overflows to a negative value, Math.max keeps n,
            // so the time never goes negative. Example: 10,000,000,000 ns becomes 20,000,000,000
            // ns.
            case 7: {
                KeepAliveTask task = (KeepAliveTask) this.target;
                long n = task.keepAliveNanos;
                long max = Math.max(2L * n, n);
                // compareAndSet succeeds only while keepAlive still equals n; the warning is
                // logged only then.
                if (((ThreadPool) task.pool).keepAlive.compareAndSet(n, max)) {
                    ThreadPool.LOGGER.log(Level.WARNING, "Increased {0} to {1}",
                            new Object[]{"keepalive time nanos", Long.valueOf(max)});
                }
                return;
            }
            case 11: {
                ViewGroup listContainer = ((ListContainerHolder) this.target).listContainer;
                listContainer.focusableViewAvailable(listContainer);
                return;
            }
            case 12:
                synchronized (this) {
                    ((PreferenceGroup) this.target).N.clear();
                    return;
                }
            case 20:
                ((SearchView) this.target).l();
                return;
            // If the drain throws an Error, runState is reset to idle before rethrowing. Otherwise
            // it would stay 4, and every later drainQueue would return without running anything.
            case 21:
                try {
                    drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((SerialExecutor) this.target).tasks) {
                        ((SerialExecutor) this.target).runState = 1;
                    }
                    throw e;
                }
            case 22:
                ((StaggeredGridLayoutManager) this.target).o();
                return;
            // After the click, the icon's drawables jump to their current state instead of
            // animating.
            case 23: {
                View endIconView = ((TextInputLayout) this.target).c.f;
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                return;
            }
            case 26:
                ((Toolbar) this.target).F();
                return;
            // Menu updates are suspended while the menu is rebuilt and resumed in finally, even if
            // a callback throws.
            case 27: {
                WindowCallbackHolder windowCallbackHolder = (WindowCallbackHolder) this.target;
                Window.Callback callback = windowCallbackHolder.callback;
                OptionsMenu menu = windowCallbackHolder.getMenu();
                OptionsMenu lockedMenu;
                if (menu != null) {
                    lockedMenu = menu;
                } else {
                    lockedMenu = null;
                }
                if (lockedMenu != null) {
                    lockedMenu.suspendUpdates();
                }
                try {
                    menu.clear();
                    // Panel 0 is Window.FEATURE_OPTIONS_PANEL. If creation or preparation returns
                    // false, the menu is left empty.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (lockedMenu != null) {
                        lockedMenu.resumeUpdates();
                    }
                }
                return;
            }
        }
    }
}

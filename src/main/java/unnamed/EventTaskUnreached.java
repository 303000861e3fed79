// Kinds/members of EventTask that no file creates or calls; they need classes no file holds. Left out of the build.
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

/**
 * Runnable whose behavior is picked by kind. target must have the type that kind's branch casts it
 * to, or run throws ClassCastException.
 */
// Kinds 0, 2, 8, 9, 10, 13-17 and the default branch of EventTask, moved here unchanged (0 and 2
// are made only by LazyValueHolderUnreached and ChildLbHelperUnreached, grpc channel copies).
public final class EventTaskUnreached implements Runnable {
    public final byte kind;
    public final Object target;

    public EventTaskUnreached(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((RequestManager) ((LazyValueHolder) this.target).source).exitIdleMode();
                return;
            // The timer is always cancelled; the transport is shut down only when the channel is
            // stopped.
            case 2: {
                RequestManager channelImpl = ((ChildLbHelper) this.target).channelImpl;
                channelImpl.timer.cancel();
                if (channelImpl.stopped) {
                    channelImpl.transport.shutdown();
                }
                return;
            }
            case 8: {
                ConnectionSession session = (ConnectionSession) this.target;
                session.executor.execute(session.task);
                synchronized (((ConnectionSession) this.target).lock) {
                    ConnectionSession lockedSession = (ConnectionSession) this.target;
                    lockedSession.retryCount = Integer.MAX_VALUE;
                    lockedSession.scheduleRetry();
                    return;
                }
            }
            // pending is cleared whether or not the condition is met.
            case 9: {
                RefreshTask refreshTask = (RefreshTask) this.target;
                refreshTask.pending = null;
                if (refreshTask.condition.isMet()) {
                    refreshTask.refresh();
                }
                return;
            }
            case 10:
                ((PendingAction) ((PendingActionHolder) this.target).action).perform();
                return;
            case 13:
                ((DataService) this.target).updateTargetList();
                return;
            case 14: {
                ScrollTask scrollTask = (ScrollTask) this.target;
                scrollTask.dispatcher.dispatch(scrollTask);
                return;
            }
            // Does nothing once closed.
            case 15: {
                ExecutorId executorId = (ExecutorId) this.target;
                if (!executorId.closed) {
                    executorId.channel.start();
                }
                return;
            }
            case 16: {
                PendingWork work = (PendingWork) this.target;
                ExecutorId worker = (ExecutorId) work.owner.worker;
                WorkItem item = work.item;
                worker.process(item);
                return;
            }
            case 17:
                ((TaskHelper) this.target).resolveNow();
                return;
            // Blocks this thread while lines are spoken, polling every millisecond, so on the main
            // thread it would freeze the UI until speech ends. If either line list is null, the
            // end callback fires and SpeechEndTask starts. If speech is already in progress,
            // nothing happens.
            default: {
                Handler handler3 = new Handler(Looper.getMainLooper());
                handler3.post(new TraditionalSwitch((byte) 5, this));
                return;
            }
        }
    }
}

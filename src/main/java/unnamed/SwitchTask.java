package unnamed;

import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ListView;

import com.elvovia.ad.internal.view.H;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.pubmatic.sdk.common.OpenWrapSDKInitializer;
import com.pubmatic.sdk.common.OpenWrapSDKInitializerImpl;
import com.pubmatic.sdk.common.utility.POBLocationDetector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramChainResultActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;

/**
 * Runs one of several deferred actions chosen by kind. Each kind casts the target to its own type
 * without checking, so a mismatched pair throws ClassCastException. Any kind outside 0 to 25 goes
 * to the timeout sweep in default.
 */
public final class SwitchTask implements Runnable {

    public final byte   kind;
    public final Object target;
    
    public SwitchTask(final byte kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() {
        final byte kind = this.kind;
        int i = 0;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                final TrainDiagram2ResultActivity2 activity = (TrainDiagram2ResultActivity2)((TimerNotifyTask)target).activity;
                final TrainDiagram2Result result = activity.currentResult;
                if (result != null && result.updated) {
                    // Request type 141, 142 or 143 records which result is refreshed: the primary
                    // one, the secondary one, or neither.
                    activity.requestType = result == activity.primaryResult ? 141 : result == activity.secondaryResult ? 142 : 143;
                    // The flag is appended only once, so repeated refresh ticks do not keep
                    // lengthening the URL.
                    if (!result.requestUrl.contains("&exclude_log=1")) {
                        final StringBuilder builder = new StringBuilder();
                        final TrainDiagram2Result current = activity.currentResult;
                        current.requestUrl = StringUtils.concat(current.requestUrl, "&exclude_log=1", builder);
                    }
                    final AsyncTask task = new TicketTask(activity);
                    activity.isLoading = true;
                    task.execute(activity.baseActivity, activity.currentResult.requestUrl, Integer.valueOf(activity.requestType));
                    // The next refresh becomes due 60000 ms, one minute, from now.
                    activity.nextRefreshTime = System.currentTimeMillis() + 60000L;
                }
                else {
                    // A missing or non-updating result stops periodic refresh, and the timer field
                    // is cleared.
                    final Timer timer = activity.refreshTimer;
                    if (timer != null) {
                        timer.cancel();
                        activity.refreshTimer = null;
                    }
                }
                return;
            }
            case 1: {
                final MultiRoleHolder holder = (MultiRoleHolder)target;
                final TrainDiagram2ResultActivity2 activity = (TrainDiagram2ResultActivity2)holder.target;
                if (!activity.gridMode) {
                    activity.gridView.setVisibility(8);
                    activity.listView.setAdapter(activity.listAdapter);
                    activity.findViewById(2131297489).setVisibility(activity.currentResult.listFooterVisible ? 0 : 8);
                    // Calendar field 11 is HOUR_OF_DAY. A non-empty search time overrides it with
                    // its first two characters, so "07:45" gives 7.
                    int hour = Calendar.getInstance().get(11);
                    if (!TextUtils.isEmpty(activity.searchTime)) {
                        hour = Integer.parseInt(activity.searchTime.substring(0, 2));
                    }
                    final ListView listView = activity.listView;
                    final TrainDiagram2ListAdapter adapter = activity.listAdapter;
                    // Hours before 4 count as the end of the previous service day
                    if (hour < 4) {
                        hour += 24;
                    }
                    // Picks the first train row whose hour, shifted the same way, is at or after
                    // the target hour. A target of 1 becomes 25, so a 23 o'clock row is passed
                    // over. If no row matches, the last row is chosen; any failure while scanning
                    // selects the top row.
                    int position;
                    try {
                        final int size = adapter.rows.size();
                        position = 0;
                        while (true) {
                            if (position >= size) {
                                position = size - 1;
                                break;
                            }
                            int rowHour = ((TimetableRow)adapter.rows.get(position)).hour;
                            if (rowHour < 4) {
                                rowHour += 24;
                            }
                            if (adapter.rows.get(position) != null && ((TimetableRow)adapter.rows.get(position)).isTrainRow && hour <= rowHour) {
                                break;
                            }
                            position++;
                        }
                    }
                    catch (Exception e) {
                        position = 0;
                    }
                    listView.setSelection(position);
                    activity.listView.setVisibility(0);
                    activity.findViewById(2131297488).setVisibility(8);
                    // Row clicks go through kind 23 of the dispatcher with the same holder.
                    activity.listView.setOnItemClickListener(new ItemClickDispatcher((byte)23, holder));
                }
                else {
                    activity.listView.setVisibility(8);
                    activity.gridView.setVisibility(0);
                    activity.gridView.k0(activity.gridAdapter);
                    final FlexboxLayoutManager manager = new FlexboxLayoutManager(activity.baseActivity);
                    activity.gridView.l0(manager);
                    final TrainDiagram2Result result = activity.currentResult;
                    if (result != null) {
                        activity.gridView.j0(result.gridItems);
                    }
                    // i is still 0 here, so the footer follows gridFooterVisible.
                    activity.findViewById(2131297488).setVisibility(!activity.currentResult.gridFooterVisible ? 8 : i);
                }
                // Any pending refresh is applied only after the list or grid has been set up.
                if (activity.pendingRefresh) {
                    activity.applyPendingRefresh();
                }
                return;
            }
            case 2: {
                final TrainDiagramChainResultActivity activity = (TrainDiagramChainResultActivity)((TimerNotifyTask)target).activity;
                final TrainBoardInfo chainResult = activity.chainResult;
                // Same rule as kind 0: a chain that no longer updates stops its refresh timer.
                if (!chainResult.updated) {
                    final Timer timer = activity.refreshTimer;
                    if (timer != null) {
                        timer.cancel();
                        activity.refreshTimer = null;
                    }
                }
                else {
                    if (!chainResult.requestUrl.contains("&exclude_log=1")) {
                        final StringBuilder builder = new StringBuilder();
                        final TrainBoardInfo trainBoardInfo = activity.chainResult;
                        trainBoardInfo.requestUrl = StringUtils.concat(trainBoardInfo.requestUrl, "&exclude_log=1", builder);
                    }
                    // Forces the start line into the URL. An existing sline parameter is
                    // rewritten, otherwise one is appended. With startLine 5, "a=1&sline=3"
                    // becomes "a=1&sline=5".
                    final boolean hasLine = activity.chainResult.requestUrl.contains("&sline=");
                    final TrainBoardInfo current = activity.chainResult;
                    if (hasLine) {
                        final String[] parts = current.requestUrl.split("&");
                        final int length = parts.length;
                        for (; i < length; i++) {
                            final String part = parts[i];
                            if (part.contains("sline")) {
                                final TrainBoardInfo info = activity.chainResult;
                                info.requestUrl = info.requestUrl.replace(part, "sline=" + activity.chainResult.startLine);
                            }
                        }
                    }
                    else {
                        current.requestUrl = current.requestUrl + "&sline=" + activity.chainResult.startLine;
                    }
                    // The first visible row is saved before reloading so kind 3 can scroll back to
                    // it afterwards.
                    activity.scrollPosition = activity.listView.getFirstVisiblePosition();
                    activity.requestType = 99;
                    final TicketTask task = activity.apiTask = new TicketTask(activity);
                    activity.isLoading = true;
                    task.execute(activity.baseActivity, activity.chainResult.requestUrl, Integer.valueOf(activity.requestType));
                    activity.nextRefreshTime = System.currentTimeMillis() + 60000L;
                }
                return;
            }
            case 3: {
                final TrainDiagramChainResultActivity activity = (TrainDiagramChainResultActivity)((ChainScrollCallback)target).activity;
                final int position = activity.scrollPosition;
                // A saved position of 0 or more is used once and then reset to -1, meaning nothing
                // is saved.
                if (position >= 0) {
                    // Moves one row past the saved position unless it is row 0 or not below count
                    // minus one. With 10 rows, 4 becomes 5 and 9 stays 9.
                    if (position != 0 && position < activity.listView.getCount() - 1) {
                        activity.scrollPosition++;
                    }
                    activity.listView.smoothScrollToPositionFromTop(activity.scrollPosition, 0);
                    activity.scrollPosition = -1;
                }
                else {
                    // With nothing saved, scrolls over 500 ms so the current row sits three rows
                    // below the top: current index 10 targets row 7.
                    activity.listView.smoothScrollToPositionFromTop(activity.chainResult.currentIndex - 3, 0, 500);
                }
                return;
            }
            case 4: {
                final TrainDiagramResultActivity activity = (TrainDiagramResultActivity)((TimerNotifyTask)target).activity;
                final TrainDiagramResult result = activity.diagramResult;
                if (result != null && result.updated) {
                    activity.requestType = 1;
                    final String requestUrl = result.requestUrl;
                    // A null URL skips this tick and leaves the timer running.
                    if (requestUrl != null) {
                        if (!requestUrl.contains("&exclude_log=1")) {
                            final StringBuilder builder = new StringBuilder();
                            final TrainDiagramResult current = activity.diagramResult;
                            current.requestUrl = StringUtils.concat(current.requestUrl, "&exclude_log=1", builder);
                        }
                        final TicketTask task = activity.apiTask = new TicketTask(activity);
                        activity.isLoading = true;
                        task.execute(activity.baseActivity, activity.diagramResult.requestUrl, Integer.valueOf(activity.requestType));
                        activity.nextRefreshTime = System.currentTimeMillis() + 60000L;
                    }
                }
                else {
                    final Timer timer = activity.refreshTimer;
                    if (timer != null) {
                        timer.cancel();
                        activity.refreshTimer = null;
                    }
                }
                return;
            }
            case 5: {
                final DiagramListHolder holder = (DiagramListHolder)target;
                final BoundsPair boundsPair = (BoundsPair)holder.owner;
                try {
                    final TrainDiagramResultActivity activity = (TrainDiagramResultActivity)boundsPair.target;
                    // Adapters are rebuilt only when this flag is set; refresh runs either way.
                    if (activity.rebuildList) {
                        if (!activity.showStopList) {
                            final BaseTabActivity baseActivity = activity.baseActivity;
                            final TrainDiagramResult result = activity.diagramResult;
                            final String stationName = activity.stationName;
                            // Inside this branch showStopList is false, so stopListFlag is always
                            // 0.
                            final int stopListFlag = activity.showStopList ? 1 : 0;
                            final int stationIndex = activity.stationIndex;
                            final int departureIndex = activity.departureIndex;
                            final int arrivalIndex = activity.arrivalIndex;
                            final boolean showAllStops = activity.showAllStops;
                            final int rangeStart = activity.rangeStart;
                            final int rangeEnd = activity.rangeEnd;
                            final boolean showTrainType = activity.showTrainType;
                            final boolean showDestination = activity.showDestination;
                            final int textSize = activity.textSize;
                            AppSettings.getBoolean2("PF_ONLY_STOP_STATION", false);
                            boundsPair.result = new TrainDiagramAdapter(baseActivity, result, stationName, stopListFlag, stationIndex, departureIndex, arrivalIndex, showAllStops, rangeStart, rangeEnd, showTrainType, showDestination, textSize);
                        }
                        else {
                            final BaseTabActivity baseActivity = activity.baseActivity;
                            final ArrayList list = TrainDiagramResult.buildStopList(activity.diagramResult, activity.stationIndex);
                            final int currentStopIndex = activity.diagramResult.currentStopIndex;
                            activity.stopListAdapter = new StopListAdapter(holder, baseActivity, list, currentStopIndex, (byte)1);
                        }
                    }
                    boundsPair.refresh();
                }
                catch (Exception ex) {
                    LogUtils.logException(ex);
                }
                return;
            }
            case 7: {
                final VsyncFrameCallback callback = (VsyncFrameCallback)target;
                // Reposting the same callback schedules it again for the next vsync.
                callback.choreographer.postVsyncCallback(callback);
                return;
            }
            case 8: {
                final BoundsPair boundsPair = (BoundsPair)target;
                // The release runs under the holder's monitor, so it cannot interleave with other
                // code synchronizing on the same holder. A null lock is skipped.
                synchronized (boundsPair) {
                    final PowerManager.WakeLock wakeLock = (PowerManager.WakeLock)boundsPair.target;
                    if (wakeLock != null) {
                        wakeLock.release();
                    }
                }
                return;
            }
            case 9: {
                final WebViewActivity activity = (WebViewActivity)((MultiRoleHolder)((ApiResponseHandler2)target).target).target;
                activity.webView.loadUrl(activity.currentUrl);
                return;
            }
            case 10: {
                // Same reload as kind 9, reached through one more wrapper.
                final WebViewActivity activity = (WebViewActivity)((MultiRoleHolder)((ApiResponseHandler2)((TaskRunner)target).target).target).target;
                activity.webView.loadUrl(activity.currentUrl);
                return;
            }
            case 12: {
                final com.elvovia.ad.internal.fullscreen.a launcher = (com.elvovia.ad.internal.fullscreen.a)target;
                final com.elvovia.ad.f listener = launcher.b;
                // The launch timeout is reported once and the listener cleared, so a later run
                // does nothing.
                if (listener != null) {
                    final com.elvovia.ad.internal.m code = com.elvovia.ad.internal.m.AD_ACTIVITY_LAUNCHER_TIMEOUT;
                    listener.d(0, new com.elvovia.ad.internal.l(code, null, null));
                    launcher.b = null;
                }
                return;
            }
            case 13: {
                ((com.elvovia.ad.internal.movie.a)target).a();
                return;
            }
            case 14: {
                jp.co.evvetro.ppsdk.beacon.l2.beaconresource.c.b((jp.co.evvetro.ppsdk.beacon.l2.beaconresource.c)target);
                return;
            }
            case 15: {
                final com.elvovia.ad.internal.time.c timeout = (com.elvovia.ad.internal.time.c)target;
                final long deadline = timeout.b;
                final long now = System.currentTimeMillis();
                final Object lock = timeout.c;
                // Once deadline is in the past, the pending value is taken and cleared under the
                // lock, so only one run reports the timeout. The error callback runs after the
                // lock is released.
                if (deadline < now) {
                    com.pubmatic.sdk.common.service.a pending;
                    synchronized (lock) {
                        pending = timeout.d;
                        if (pending == null) {
                            return;
                        }
                        timeout.d = null;
                        timeout.e = true;
                    }
                    final com.pubmatic.sdk.common.service.a callback = (com.pubmatic.sdk.common.service.a)pending.b;
                    final com.elvovia.ad.internal.m code = com.elvovia.ad.internal.m.LOAD_AD_ERROR_RESOURCE_LOAD_TIMEOUT_ERROR;
                    callback.b(new com.elvovia.ad.internal.l(code, null, null));
                }
                else {
                    // When nothing is pending any more, polling stops here.
                    synchronized (lock) {
                        if (timeout.d == null) {
                            return;
                        }
                    }
                    // Check again in a second while a request is still pending
                    timeout.a.postDelayed(new SwitchTask((byte)15, timeout), 1000L);
                }
                return;
            }
            case 16: {
                OpenWrapSDKInitializerImpl.d((OpenWrapSDKInitializer.Listener)target);
                return;
            }
            case 17: {
                POBLocationDetector.a((POBLocationDetector)target);
                return;
            }
            case 18: {
                jp.co.evvetro.ppsdk.core.l2.locationlog.d.b((jp.co.evvetro.ppsdk.core.l2.locationlog.d)target);
                return;
            }
            case 19: {
                jp.co.evvetro.ppsdk.geo.l2.georesource.d.b((jp.co.evvetro.ppsdk.geo.l2.georesource.d)target);
                return;
            }
            case 20: {
                jp.co.evvetro.ppsdk.notice.l2.noticeresource.d.a((jp.co.evvetro.ppsdk.notice.l2.noticeresource.d)target);
                return;
            }
            case 21: {
                jp.co.evvetro.ppsdk.core.l2.s3resourcemanager.d.a((jp.co.evvetro.ppsdk.core.l2.s3resourcemanager.d)target);
                return;
            }
            case 22: {
                jp.co.evvetro.ppsdk.core.l2.f.a((jp.co.evvetro.ppsdk.core.l2.f)target);
                return;
            }
            case 23: {
                jp.co.evvetro.ppsdk.core.l2.logsendmanager.f.a((jp.co.evvetro.ppsdk.core.l2.logsendmanager.f)target);
                return;
            }
            case 24: {
                jp.co.evvetro.ppsdk.geo.l2.geodetect.m.b((jp.co.evvetro.ppsdk.geo.l2.geodetect.m)target);
                return;
            }
            case 25: {
                final WebView view = (WebView)target;
                final int flag = com.elvovia.ad.internal.view.o.b;
                H.b(view);
                return;
            }
            default: {
                // Kind 26 and any unknown kind land here.
                final com.elvovia.ad.internal.context.r collector = (com.elvovia.ad.internal.context.r)target;
                final ArrayList list = new ArrayList<>();
                // Fail entries whose deadline has passed and keep polling the rest
                for (final com.elvovia.ad.internal.context.o entry : (ArrayList<com.elvovia.ad.internal.context.o>)collector.d) {
                    if (entry.b < System.currentTimeMillis()) {
                        final com.elvovia.ad.internal.context.q callback = entry.d;
                        final com.elvovia.ad.internal.m code = com.elvovia.ad.internal.m.LOAD_AD_ERROR_SIGNAL_COLLECT_TIMEOUT;
                        callback.a(new com.elvovia.ad.internal.l(code, null, null));
                        continue;
                    }
                    list.add(entry);
                }
                // Only unexpired entries are kept, so each expired one is failed once. Reposting
                // stops as soon as the list is empty.
                collector.d = list;
                if (!list.isEmpty()) {
                    collector.c.postDelayed(new SwitchTask((byte)26, collector), 1000L);
                }
                return;
            }
        }
    }
}

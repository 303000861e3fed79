/*
 * Runs deferred work for timetable screens, a web view and an ad timeout from one Runnable. Kinds
 * 0, 2 and 4 are periodic refresh ticks: when the screen's data is marked updated, they tag the
 * request URL with &exclude_log=1, start a TicketTask with dialogs suppressed and push
 * lastRefreshTime one minute ahead; otherwise they cancel and drop the refresh Timer. Kind 1 fills
 * the timetable list or grid, and kind 3 restores the chain list's scroll using the scrollPosition
 * that kind 2 saves before reloading. Kind 15 reposts itself every second until its deadline
 * passes or its callback is gone.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.android.flexbox.FlexboxLayoutManager;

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
 * without checking, so a mismatched pair throws ClassCastException. The library kinds (6 to 8,
 * 11 to 14, 16 to 26) stand in SwitchTaskLibraryCopies; kind 15 checks an ad's resource-load
 * timeout (com.elvovia.ad.internal.time.Timeout); kind 5, which no file creates and which needs
 * classes no file holds, stands in SwitchTaskUnreached.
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
        // Any kind without a case below returns without effect.
        switch (kind) {
            case 0: {
                final TrainDiagram2ResultActivity2 activity = (TrainDiagram2ResultActivity2)((TimerNotifyTask)target).activity;
                final TrainTimetable result = activity.selectedDiagram;
                if (result != null && result.odptUpdated) {
                    // Request type 141, 142 or 143 records which diagram is refreshed: the weekday
                    // one, the Saturday one, or neither (Sunday).
                    final int requestType = result == activity.weekdayDiagram ? 141 : result == activity.saturdayDiagram ? 142 : 143;
                    // The contains check stops repeated ticks from appending the flag again, so
                    // the URL gains it only once.
                    if (!result.requestUrl.contains("&exclude_log=1")) {
                        final StringBuilder builder = new StringBuilder();
                        final TrainTimetable current = activity.selectedDiagram;
                        current.requestUrl = StringUtils.concat(current.requestUrl, "&exclude_log=1", builder);
                    }
                    final AsyncTask task = new TicketTask(activity);
                    activity.dialogsSuppressed = true;
                    task.execute(activity.self, activity.selectedDiagram.requestUrl, Integer.valueOf(requestType));
                    // lastRefreshTime is stored as now plus 60000 ms, one minute ahead, not as the
                    // moment of the request.
                    activity.lastRefreshTime = System.currentTimeMillis() + 60000L;
                }
                else {
                    // Nulling the field after cancel leaves no Timer for later code to cancel
                    // twice.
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
                // Station mode shows the grid in recyclerView; otherwise the list view is shown
                // and scrolled to the current hour.
                if (!activity.displayStationMode) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.timetableListView.setAdapter(activity.dataHolder);
                    // Calendar field 11 is HOUR_OF_DAY, so the default is the current hour. A
                    // non-empty selectTime overrides it with its first two digits, so "0230" gives
                    // 2.
                    int hour = Calendar.getInstance().get(11);
                    if (!TextUtils.isEmpty(activity.selectTime)) {
                        hour = Integer.parseInt(activity.selectTime.substring(0, 2));
                    }
                    final ListView listView = activity.timetableListView;
                    final TimetableAdapter2 adapter = activity.dataHolder;
                    // Hours before 4 count as the end of the previous service day
                    if (hour < 4) {
                        hour += 24;
                    }
                    int position;
                    try {
                        // Finds the first non-header row whose hour, shifted the same way, is at
                        // or after the target. For target 2 (26) and rows at 23, 0 and 2, the rows
                        // become 23, 24 and 26, and the third row is chosen. If no row qualifies,
                        // the last row is used.
                        final int size = adapter.items.size();
                        position = 0;
                        while (true) {
                            if (position >= size) {
                                position = size - 1;
                                break;
                            }
                            int rowHour = ((DisplayRow)adapter.items.get(position)).hour;
                            if (rowHour < 4) {
                                rowHour += 24;
                            }
                            if (adapter.items.get(position) != null && !((DisplayRow)adapter.items.get(position)).isHeader && hour <= rowHour) {
                                break;
                            }
                            position++;
                        }
                    }
                    catch (Exception e) {
                        // An item that is not a DisplayRow, or any other failure while scanning,
                        // falls back to the top row.
                        position = 0;
                    }
                    listView.setSelection(position);
                    activity.timetableListView.setVisibility(View.VISIBLE);
                    // Clicks go through an ItemClickDispatcher of kind 23 that holds the same
                    // MultiRoleHolder.
                    activity.timetableListView.setOnItemClickListener(new ItemClickDispatcher((byte)23, holder));
                }
                else {
                    activity.timetableListView.setVisibility(View.GONE);
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.recyclerView.setAdapter(activity.resultHolder);
                    final FlexboxLayoutManager manager = new FlexboxLayoutManager(activity.self);
                    activity.recyclerView.setLayoutManager(manager);
                    final TrainTimetable result = activity.selectedDiagram;
                    // The grid opens at the first row at or after the current time.
                    if (result != null) {
                        activity.recyclerView.scrollToPosition(result.delayRowStart);
                    }
                }
                // The rows are shown, so the progress dialog opened for the build closes.
                activity.dismissProgressDialog();
                return;
            }
            case 2: {
                final TrainDiagramChainResultActivity activity = (TrainDiagramChainResultActivity)((TimerNotifyTask)target).activity;
                final TrainBoardInfo chainResult = activity.chainResult;
                // Same tick pattern as kind 0, driven here by chainResult.updated.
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
                    final boolean hasLine = activity.chainResult.requestUrl.contains("&sline=");
                    final TrainBoardInfo current = activity.chainResult;
                    if (hasLine) {
                        final String[] parts = current.requestUrl.split("&");
                        final int length = parts.length;
                        for (; i < length; i++) {
                            final String part = parts[i];
                            if (part.contains("sline")) {
                                final TrainBoardInfo info = activity.chainResult;
                                info.requestUrl = info.requestUrl.replace(part, "sline=" + activity.chainResult.selectedLine);
                            }
                        }
                    }
                    else {
                        current.requestUrl = current.requestUrl + "&sline=" + activity.chainResult.selectedLine;
                    }
                    // The first visible row is saved so kind 3 can scroll back to it after the
                    // reload.
                    activity.scrollPosition = activity.listView.getFirstVisiblePosition();
                    // resultType 99 is sent as the request type for this refresh.
                    activity.resultType = 99;
                    final TicketTask task = activity.httpTask = new TicketTask(activity);
                    activity.dialogsSuppressed = true;
                    task.execute(activity.self, activity.chainResult.requestUrl, Integer.valueOf(activity.resultType));
                    activity.lastRefreshTime = System.currentTimeMillis() + 60000L;
                }
                return;
            }
            case 3: {
                final TrainDiagramChainResultActivity activity = ((PreDrawHandler) target).activity;
                // A saved position of 0 or more is restored once, then reset to -1 so later runs
                // scroll to the match instead. A saved row that is neither the first nor the last
                // moves down one: with 20 rows, 5 becomes 6, while 0 and 19 stay put.
                final int position = activity.scrollPosition;
                if (position >= 0) {
                    if (position != 0 && position < activity.listView.getCount() - 1) {
                        activity.scrollPosition++;
                    }
                    activity.listView.smoothScrollToPositionFromTop(activity.scrollPosition, 0);
                    activity.scrollPosition = -1;
                }
                else {
                    // With nothing saved, scrolls over 500 ms so the current row sits three rows
                    // below the top: match index 10 targets row 7.
                    activity.listView.smoothScrollToPositionFromTop(activity.chainResult.matchIndex - 3, 0, 500);
                }
                return;
            }
            case 4: {
                final TrainDiagramResultActivity activity = (TrainDiagramResultActivity)((TimerNotifyTask)target).activity;
                final TimetableData result = activity.timetableData;
                if (result != null && result.odptUpdated) {
                    // Timetable refreshes always use request type 1. A null request URL skips the
                    // refresh but leaves the timer running.
                    final int requestType = 1;
                    final String requestUrl = result.requestUrl;
                    if (requestUrl != null) {
                        if (!requestUrl.contains("&exclude_log=1")) {
                            final StringBuilder builder = new StringBuilder();
                            final TimetableData current = activity.timetableData;
                            current.requestUrl = StringUtils.concat(current.requestUrl, "&exclude_log=1", builder);
                        }
                        final TicketTask task = activity.httpTask = new TicketTask(activity);
                        activity.dialogsSuppressed = true;
                        task.execute(activity.self, activity.timetableData.requestUrl, Integer.valueOf(requestType));
                        activity.lastRefreshTime = System.currentTimeMillis() + 60000L;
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
            case 9: {
                // The web view reloads targetUrl_, reached by unwrapping the handler and holder
                // chain.
                final WebViewActivity activity = (WebViewActivity)((MultiRoleHolder)((ApiResponseHandler2)target).target).target;
                activity.webView.loadUrl(activity.targetUrl_);
                return;
            }
            case 10: {
                // Same reload, with one more TaskRunner layer around the handler.
                final WebViewActivity activity = (WebViewActivity)((MultiRoleHolder)((ApiResponseHandler2)((TaskRunner)target).target).target).target;
                activity.webView.loadUrl(activity.targetUrl_);
                return;
            }
            case 15: {
                final com.elvovia.ad.internal.time.Timeout timeout = (com.elvovia.ad.internal.time.Timeout)target;
                final long deadline = timeout.deadline;
                final long now = System.currentTimeMillis();
                final Object lock = timeout.lock;
                // Past the deadline, the callback is taken and cleared under the lock, so only one
                // run reports the timeout and later runs return early. expired records that it
                // fired.
                if (deadline < now) {
                    com.pubmatic.sdk.common.service.a pending;
                    synchronized (lock) {
                        pending = timeout.callback;
                        if (pending == null) {
                            return;
                        }
                        timeout.callback = null;
                        timeout.expired = true;
                    }
                    // The error goes out after the lock is released, to the object wrapped by the
                    // taken entry, with the resource-load-timeout code and no further details.
                    final com.pubmatic.sdk.common.service.a callback = (com.pubmatic.sdk.common.service.a)pending.target;
                    final com.elvovia.ad.internal.ErrorCode code = com.elvovia.ad.internal.ErrorCode.LOAD_AD_ERROR_RESOURCE_LOAD_TIMEOUT_ERROR;
                    callback.onError(new com.elvovia.ad.internal.ErrorInfo(code, null, null));
                }
                else {
                    // Once the callback has been taken, polling stops instead of reposting.
                    synchronized (lock) {
                        if (timeout.callback == null) {
                            return;
                        }
                    }
                    // Check again in a second while a request is still pending
                    timeout.handler.postDelayed(new SwitchTask((byte)15, timeout), 1000L);
                }
                return;
            }
        }
    }
}

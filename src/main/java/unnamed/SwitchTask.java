package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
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
 * 11 to 26) stand in SwitchTaskLibraryCopies; kind 5, which no file creates and which needs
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
                final TrainDiagramChainResultActivity activity = ((PreDrawHandler) target).activity;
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
            case 9: {
                final WebViewActivity activity = (WebViewActivity)((MultiRoleHolder)((ApiResponseHandler2)target).target).target;
                activity.webView.loadUrl(activity.targetUrl_);
                return;
            }
            case 10: {
                // Same reload as kind 9, reached through one more wrapper.
                final WebViewActivity activity = (WebViewActivity)((MultiRoleHolder)((ApiResponseHandler2)((TaskRunner)target).target).target).target;
                activity.webView.loadUrl(activity.targetUrl_);
                return;
            }
        }
    }
}

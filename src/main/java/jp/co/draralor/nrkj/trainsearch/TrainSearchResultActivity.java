/*
 * Lists the train search results, keeps fetching the remaining pages in the background, and passes
 * the chosen train to route search. The list and page counters are the static fields of
 * TrainSearchActivity. Each finished page request lands in handleResult, which starts the next one
 * until the counters reach totalCount. A selection stops paging and goes to RouteSearchActivity,
 * or to the plus-mode dialog when neither a valid status nor hasPlusMode allows direct access.
 */
package jp.co.draralor.nrkj.trainsearch;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import unnamed.SessionState;
import unnamed.ItemClickDispatcher;
import unnamed.TaggedAdapter;
import unnamed.TaggedDispatcher;
import unnamed.TicketItem;
import unnamed.TicketTask;
import unnamed.TransitUtils;
import unnamed.UsedTicketAdapter;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class TrainSearchResultActivity extends BaseTabActivity {
    public static final int DEFAULT_FLAG;
    /**
     * Once true, handleResult ignores every later result, so paging stops.
     */
    public boolean selectionMade = false;
    /**
     * When true, openSelectedRoute goes to route search even if checkValidStatus is false.
     */
    public boolean hasPlusMode = false;
    /**
     * -1 means nothing is selected, and openSelectedRoute then does nothing.
     */
    public int selectedIndex = -1;
    public String searchDate = "";
    public ListView resultList;
    public final ActivityResultLauncher dialogLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaggedDispatcher((byte) 12, this));

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final void initViews() {
        this.contentLayoutId = R.layout.activity_trainsearchresult;
    }

    /**
     * Cancels a running page request without interrupting it and marks the selection, so a late
     * result is ignored.
     */
    public final void openSelectedRoute() {
        if (this.selectedIndex != -1) {
            if (this.httpTask != null && this.httpTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                this.httpTask.cancel(false);
                this.httpTask = null;
            }
            this.selectionMade = true;

            final Intent intent = new Intent();
            intent.putExtra("TRAINSEARCHDATE", this.searchDate);
            // The intent carries the selected item's train name, type, departure station and
            // departure time.
            intent.putExtra("TRAINSEARCHRESSYA", ((TicketItem) TrainSearchActivity.searchResults.get(this.selectedIndex)).trainName);
            intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", ((TicketItem) TrainSearchActivity.searchResults.get(this.selectedIndex)).trainType);
            intent.putExtra("TRAINSEARCHRESSYAHATSU", ((TicketItem) TrainSearchActivity.searchResults.get(this.selectedIndex)).departureStation);
            intent.putExtra("TRAINSEARCHRESSYAHATSUJIKOKU", ((TicketItem) TrainSearchActivity.searchResults.get(this.selectedIndex)).departureTime);

            // With a valid status or plus mode, route search opens directly; otherwise the
            // plus-mode dialog is launched for a result.
            if (TransitUtils.checkValidStatus() || hasPlusMode) {
                String trainName = ((TicketItem) TrainSearchActivity.searchResults.get(this.selectedIndex)).trainName;

                intent.setClass(getApplicationContext(), RouteSearchActivity.class);
                startActivity(intent);
            } else {
                intent.setClass(this.self, TryPlusModeDialogActivity.class);
                // Mode 30 is passed to the dialog as PARAM_LP_MODE.
                intent.putExtra("PARAM_LP_MODE", 30);
                dialogLauncher.launch(intent);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        // The date is left as "" when the extra is missing.
        searchDate = (extras != null && extras.containsKey("TRAINSEARCHDATE")) ? extras.getString("TRAINSEARCHDATE") : "";

        resultList = findViewById(R.id.listview_trainsearchresult);
        // The adapter counts through tickets and later pages add to its items, so both are the
        // one list. TrainSearchActivity opens this screen only when the list is non-empty.
        ArrayList results = TrainSearchActivity.searchResults;
        UsedTicketAdapter adapter = new UsedTicketAdapter(0, this, results);
        adapter.tickets = results;
        // "layout_inflater" is the system service name for a LayoutInflater.
        adapter.inflater = (LayoutInflater) getSystemService("layout_inflater");
        // Stored in the static field so it can be reached from outside this activity.
        TrainSearchActivity.resultAdapter = adapter;
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new ItemClickDispatcher((byte) 26, this));

        // Keep fetching the remaining results page by page
        if (TrainSearchActivity.loadedCount + TrainSearchActivity.fetchedCount < TrainSearchActivity.totalCount) {
            final ProgressBar searchProgress = findViewById(R.id.search_progress);
            // The progress bar runs up to totalCount, and the text reads done/total, e.g. "20/57".
            searchProgress.setMax(TrainSearchActivity.totalCount);
            ((TextView) findViewById(R.id.search_text)).setText(String.format(Locale.JAPAN, "%d/%d", TrainSearchActivity.loadedCount + TrainSearchActivity.fetchedCount, TrainSearchActivity.totalCount));
            findViewById(R.id.linearlayout_search_progress).setVisibility(View.VISIBLE);

            this.httpTask = new TicketTask(this);
            // Set while background paging runs and cleared once the last page has arrived.
            this.dialogsSuppressed = true;
            // The offset is the count already held, e.g. 20 loaded and 0 fetched gives "&ofs=20";
            // the request code is 92.
            this.httpTask.execute(this, TrainSearchActivity.baseQuery + "&ofs=" + (TrainSearchActivity.loadedCount + TrainSearchActivity.fetchedCount), 92);
        }
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {
        int mode = (Integer) result;
        // A negative result shows an alert and starts no new request, so paging stops there.
        if (!this.selectionMade) {
            if (mode == -11000) {
                showAlertDialog(this);
            } else if (mode < 0) {
                TaggedAdapter.showAlert(self, SessionState.getAlertTextOrNull());
            } else if (TrainSearchActivity.loadedCount + TrainSearchActivity.fetchedCount < TrainSearchActivity.totalCount) {
                ((ProgressBar) findViewById(R.id.search_progress)).setProgress(TrainSearchActivity.loadedCount + TrainSearchActivity.fetchedCount);
                ((TextView) findViewById(R.id.search_text)).setText(String.format(Locale.JAPAN, "%d/%d", TrainSearchActivity.loadedCount + TrainSearchActivity.fetchedCount, TrainSearchActivity.totalCount));
                this.httpTask = new TicketTask(this);
                this.dialogsSuppressed = true;
                this.httpTask.execute(this, TrainSearchActivity.baseQuery + "&ofs=" + (TrainSearchActivity.loadedCount + TrainSearchActivity.fetchedCount), 92);
            } else {
                // The last page is in: the progress row is hidden and dialogs are allowed again.
                findViewById(R.id.linearlayout_search_progress).setVisibility(View.GONE);
                this.dialogsSuppressed = false;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        removeTopBanner();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The bottom banner is refreshed each time the screen comes back.
        updateBottomBanner();
    }
}

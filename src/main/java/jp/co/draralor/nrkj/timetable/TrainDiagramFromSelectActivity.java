/*
 * Shows the departure-station candidates carried over from the previous screen in an expandable
 * list, sends a train-diagram request for a chosen station, and turns the integer result code into
 * the next screen or an alert. onCreate reads the date and the type-2 flag from the intent extras,
 * with today as the default, then builds the list from AppState.pendingSearch. requestDiagram
 * records the station and builds the request URL, and handleResult branches on the result code.
 * The selected date, type2Mode and currentStation are shared between these steps, so a retry in
 * handleResult resends the station last passed to requestDiagram.
 */
package jp.co.draralor.nrkj.timetable;

import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteResultLists;

import unnamed.SessionState;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.DeviceUtils;
import unnamed.DiagramFromSelectClickListener;
import unnamed.ExpandableChildClickHandler;
import unnamed.GroupCollapseListener;
import unnamed.GroupExpandListener;
import unnamed.MediaUtils;
import unnamed.RouteList;
import unnamed.StationListAdapter2;
import unnamed.TaggedAdapter;
import unnamed.TaggedDispatcher;
import unnamed.ThemeColors;
import unnamed.TicketTask;
import unnamed.TrafficInfoRepository;
import unnamed.TransitSearchResult;

/**
 * 列車ダイヤ情報画面(出発駅の選択)
 */
public class TrainDiagramFromSelectActivity extends BaseTabActivity {
    /**
     * Static, so it is shared by every instance; onCreate sets it from the pending search's
     * adapter, and its entries are read by the same index as the adapter's groups.
     */
    public static RouteList timetableData;
    /**
     * Year, month and day default to today in onCreate; the month comes from Calendar.MONTH, so it
     * is zero-based. All three are passed unchanged to formatDateParam and forwarded as extras.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    public ExpandableListView expandableList;
    /**
     * When true, requests use c=30 with a dmode and task mode 100, and handleResult takes its
     * separate type-2 branch.
     */
    public boolean type2Mode = false;
    public TransitSearchResult searchState;
    /**
     * The station last passed to requestDiagram; the -35 retry in handleResult sends it again.
     */
    public String currentStation = "";
    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires; results of launched screens go to the TaggedDispatcher
     * with tag 9.
     */
    public final ActivityResultLauncher selectLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaggedDispatcher((byte) 9, this));


    
    @Override
    public final void initViews() {
        // expandableList is cleared here so that the null check in onCreate shows whether a
        // pending search was available to build the list.
        contentLayoutId = R.layout.activity_expandablelist;
        resumeSaved = true;
        expandableList = null;
    }

    /** バックグラウンド通信を開始 */
    public final void requestDiagram(String stationName, boolean railTypeOverride) {
        // Stored before the request so that a later retry can reuse the same station.
        currentStation = stationName;
        String vRegistParam = SettingActivity.getRegistrationParam();
        String dateParam = TrafficInfoRepository.formatDateParam(selectedYear, selectedMonth, selectedDay);
        // Passed to TicketTask.execute with the URL: 100 for type-2 requests, 1 otherwise.
        int mode = (type2Mode ? 100 : 1);

        // The URL is built in a fixed order: base search URL, rail-mode parameter, registration
        // parameter, date parameter, then the type-specific part.
        StringBuilder sb = new StringBuilder(AppSettings.buildSearchUrl(true, true));
        sb.append(AppSettings.buildRailModeParam()).append(vRegistParam).append(dateParam);
        if (type2Mode) {
            // railTypeOverride picks dmode=1 instead of dmode=4; the station name is URL-encoded
            // after &e=.
            sb.append(railTypeOverride ? "&c=30&p=0&dmode=1" : "&c=30&p=0&dmode=4")
                    .append("&e=").append(MediaUtils.urlEncode(stationName));
        } else {
            // The query suffix comes from searchState, so this path needs searchState set, which
            // onCreate does only when a pending search with an adapter exists.
            sb.append("&c=31").append(searchState.buildDefaultQuery(this, stationName));
        }
        // A new task is created for each request and stored in the inherited httpTask field.
        httpTask = new TicketTask(this);
        httpTask.execute(this, sb.toString(), mode);
    }

    /**
     * Does nothing here; the list data comes from AppState.pendingSearch in onCreate.
     */
    @Override
    public final void loadData() {
    }
    
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is handled: back and the blue program key both close the screen and
        // consume the event; everything else goes to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_PROG_BLUE:
                    finish();

                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ツールバー設定
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Each toolbar step has its own try block, so a failure while setting the title does not
        // stop the colouring or hiding that follow.
        try {
            toolbar.setTitle(R.string.app_name);
            setTitle(R.string.app_name);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception ignored) {
        }
        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
        }

        // On devices where the toolbar is hidden, ticketButton1 and ticketButton4 are given click
        // handlers further down instead.
        if (DeviceUtils.shouldHideToolbar()) {
            if (toolbar != null) {
                try {
                    toolbar.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
            }
        }

        // 前画面のデータ引継ぎ
        Bundle extras = getIntent().getExtras();
        // Defaults to today; the three fields are replaced from extras only when the extras
        // contain the key year.
        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DATE);
        if (extras != null && extras.containsKey("year")) {
            selectedYear = extras.getInt("year");
        }
        if (extras != null && extras.containsKey("year")) {
            selectedMonth = extras.getInt("month");
        }
        if (extras != null && extras.containsKey("year")) {
            selectedDay = extras.getInt("day");
        }
        // A missing extra leaves type2Mode false.
        if (extras != null && extras.containsKey("TrainDiagramType2")) {
            type2Mode = extras.getBoolean("TrainDiagramType2", false);
        }

        // 前画面の情報から表示
        TransitSearchResult pending = AppState.pendingSearch;
        // The list is built only when a pending search with an adapter exists; otherwise
        // expandableList stays null and no listeners are attached below.
        if ((pending != null) && (pending.adapter != null)) {
            timetableData = pending.adapter;
            // An already-set searchState is kept rather than replaced.
            if (searchState == null)
                searchState = pending;
            expandableList = findViewById(R.id.ListView);
            // Null removes the default expand/collapse arrow.
            expandableList.setGroupIndicator(null);
            StationListAdapter2 adapter = new StationListAdapter2((byte) 1);
            adapter.activity = this;
            Resources resources = getResources();
            // The pixel width and height of the line_l drawable are copied into the adapter.
            Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.line_l);
            adapter.width = bmp.getWidth();
            adapter.height = bmp.getHeight();
            expandableList.setAdapter(adapter);

            // 展開指定のあるグループだけ展開
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                if (((RouteResultLists) timetableData.entries.get(i)).expanded) {
                    expandableList.expandGroup(i);
                }
            }
        }

        setupTabTexts(17);

        if (expandableList != null) {
            // Collapse and expand listeners use tag 2, and child clicks go to a handler with tag 4
            // that is bound to this activity.
            expandableList.setOnGroupCollapseListener(new GroupCollapseListener((byte) 2));
            expandableList.setOnGroupExpandListener(new GroupExpandListener((byte) 2));
            expandableList.setOnChildClickListener(new ExpandableChildClickHandler(this, (byte) 4));
            if (DeviceUtils.shouldHideToolbar()) {
                if (ticketButton1 != null) {
                    ticketButton1.setOnClickListener(new DiagramFromSelectClickListener(this, (byte) 0));
                    ticketButton4.setOnClickListener(new DiagramFromSelectClickListener(this, (byte) 1));
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem aItem) {
        // The Up button returns to TrainDiagramActivity with CLEAR_TOP, so if it is already in the
        // task the screens above it are closed instead of a new copy being stacked.
        if (aItem.getItemId() == android.R.id.home) {
            Intent i = new Intent(this, TrainDiagramActivity.class);
            i.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(aItem);
    }

    @Override
    public final void onPause() {
        // The corporation list is saved before the base pause runs.
        SettingActivity.saveCorpList();
        super.onPause();
    }

    @Override
    public final void handleResult(Object resultCode) {
        // The argument must be an Integer; anything else throws ClassCastException.
        int result = (Integer) resultCode;
        boolean isType2 = this.type2Mode;
        ActivityResultLauncher launcher = selectLauncher;
        // Type-2 results are handled entirely in this block, which returns and never reaches the
        // 2222 or positive checks below.
        if (isType2) {
            // -34 opens the selection screen in type-2 mode with the date, through the launcher,
            // and marks this screen RESULT_OK while it stays open.
            if (result == -34) {
                Intent intent = new Intent(this, TrainDiagramSelectActivity.class);
                intent.putExtra("year", selectedYear);
                intent.putExtra("month", selectedMonth);
                intent.putExtra("day", selectedDay);
                intent.putExtra("TrainDiagramType2", true);
                launcher.launch(intent);
                setResult(RESULT_OK);
            } else if (result == -35) {
                TransitSearchResult pending = AppState.pendingSearch;
                // -35 with a pending count of 2 or less resends currentStation with dmode=1; a
                // count of 3, or no pending search, opens the selection screen instead.
                if (pending != null && pending.count <= 2) {
                    requestDiagram(currentStation, true);
                } else {
                    Intent intent = new Intent(this, TrainDiagramSelectActivity.class);
                    intent.putExtra("year", selectedYear);
                    intent.putExtra("month", selectedMonth);
                    intent.putExtra("day", selectedDay);
                    intent.putExtra("TrainDiagramType2", true);
                    launcher.launch(intent);
                    setResult(RESULT_OK);
                }
            } else if (result < 0) {
                // The session's alert text is shown if there is one; otherwise the generic
                // network-error message.
                String errString = SessionState.getAlertTextOrNull();
                if (errString != null) {
                    TaggedAdapter.showAlert(this, errString);
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.msg_network_error));
                }
            } else {
                // Zero or a positive code opens the type-2 result screen with the date, and this
                // screen stays open.
                Intent intent = new Intent(this, TrainDiagram2ResultActivity2.class);
                intent.putExtra("year", selectedYear);
                intent.putExtra("month", selectedMonth);
                intent.putExtra("day", selectedDay);
                startActivity(intent);
            }
            return;
        }

        // 2222 opens the result screen in non-history mode, sets RESULT_OK and closes this screen.
        if (result == 2222) {
            Intent intent;

            // ダイヤ結果画面
            intent = new Intent(this, TrainDiagramResultActivity.class);
            intent.putExtra("TimetableHistoryMode", false);
            startActivity(intent);

            // この画面は終わり
            setResult(RESULT_OK);
            finish();
        } else if (result > 0) {
            Intent intent;

            // 列車選択画面
            intent = new Intent(this, TrainDiagramSelectActivity.class);
            intent.putExtra("year", selectedYear);
            intent.putExtra("month", selectedMonth);
            intent.putExtra("day", selectedDay);
            launcher.launch(intent);
            setResult(RESULT_OK);
        } else {
            // Zero or negative codes show the session alert, or the network-error message if there
            // is none.
            String errString = SessionState.getAlertTextOrNull();
            if (errString != null) {
                TaggedAdapter.showAlert(this, errString);
            } else {
                TaggedAdapter.showAlert(this, getString(R.string.msg_network_error));
            }
        }
    }

}

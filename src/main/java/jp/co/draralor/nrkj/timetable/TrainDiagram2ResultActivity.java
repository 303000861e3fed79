/*
 * Shows one station's train timetable for up to three day types (weekday, Saturday, holiday), each
 * a TrainTimetable taken from AppState, split into two direction tabs that each own a ListView.
 * onCreate reads the intent extras, selects the diagram whose searchDate matches the requested
 * date, hides day options whose diagram is not loaded, and then calls refreshResultView.
 * refreshResultView sets the header, tab labels and list visibility from currentDiagram and
 * showFirstTab, and starts a RefreshTask. The static helpers take the activity as an argument and
 * build HTTP queries from the same two fields, tagging each request with a result code;
 * handleResult dispatches on an Integer code.
 */
package jp.co.draralor.nrkj.timetable;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import unnamed.TaggedAdapter;
import unnamed.MediaUtils;
import jp.co.draralor.nrkj.PrefUtil;
import jp.co.draralor.nrkj.R;
import unnamed.AppState;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import unnamed.TicketTask;
import jp.co.draralor.nrkj.config.SettingActivity;
import unnamed.DeviceUtils;
import unnamed.TimetableAdapter2;
import unnamed.TrainTimetable;
import jp.co.draralor.nrkj.theme.ThemeColors;

public class TrainDiagram2ResultActivity extends BaseTabActivity {

    /**
     * List for direction 0, shown under tab1.
     */
    ListView listTrainDiagram1;
    /**
     * List for direction 1, shown under tab2.
     */
    ListView listTrainDiagram2;
    TimetableAdapter2 adapter1;
    TimetableAdapter2 adapter2;
    /**
     * Diagram for the selected day; while it is null, refreshResultView does nothing.
     */
    TrainTimetable currentDiagram = null;
    TrainTimetable weekdayDiagram = null;
    TrainTimetable saturdayDiagram = null;
    TrainTimetable holidayDiagram = null;
    /**
     * true selects direction 0 and false direction 1, both for the visible list and for the index
     * used in searchStationTimetable.
     */
    boolean showFirstTab = true;
    /**
     * Comes from the extra of the same name, else the fixed value "61".
     */
    private String timetableCgiVersion;
    private String timetableAppVersion;
    /**
     * Eight digits, year then month then day; it stays null unless all three date extras are
     * present.
     */
    private String searchDate;

    // 検索中メッセージ付きでタスクを実行
    static void startSearchWithProgress(TrainDiagram2ResultActivity activity, AsyncTask task) {
        // The progress dialog is shown and the task kept in the inherited currentTask field before
        // execute() starts it without parameters.
        activity.showProgressDialog(null, R.string.progress_search_message2);
        activity.currentTask = task;
        task.execute();
    }

    /**
     * Only records the layout id; onCreate looks up views right after super.onCreate, so that
     * layout must already be in place by then.
     */
    @Override
    public final void initViews() {
        contentLayoutId = R.layout.train_diagram2_result_activity;
    }

    @Override
    public final void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar becomes the action bar before getSupportActionBar is used below.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Any exception here, such as a null action bar, is swallowed so the screen still opens
        // without a title reset or up button.
        try {
            toolbar.setTitle("");
            setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignore) {
        }

        // Theme coloring of the toolbar is guarded the same way.
        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor(getApplicationContext())); // theme
        } catch (Exception ignore) {
        }
        findViewById(R.id.train_diagram_result_radio_layout).setBackgroundColor(ThemeColors.getHeaderBackgroundColor(getApplicationContext()));
        findViewById(R.id.TextViewHeader).setBackgroundColor(ThemeColors.getHeaderBackgroundColor(getApplicationContext()));

        // Both tab icons are always hidden, leaving only the tab texts.
        findViewById(R.id.tabicon_p1).setVisibility(View.GONE);//テーマ対応
        findViewById(R.id.tabicon_p2).setVisibility(View.GONE);//テーマ対応
        findViewById(R.id.tab_adjview).setBackgroundColor(ThemeColors.getTabDividerColor(getApplicationContext()));//テーマ対応

        findViewById(R.id.train_diagram_summary_button_layout).setOnClickListener(new SummaryButtonClickListener(this));

        // Only the icon is hidden; the summary button stays clickable.
        if (AppState.isTabIconHidden(getApplicationContext()))
            findViewById(R.id.train_diagram_summary_button_imageview).setVisibility(View.GONE);

        // Here the whole summary button is removed.
        if (DeviceUtils.isRestricted())
            findViewById(R.id.train_diagram_summary_button_layout).setVisibility(View.GONE);

        listTrainDiagram1 = findViewById(R.id.ListTrainDiagram1);
        listTrainDiagram2 = findViewById(R.id.ListTrainDiagram2);

        findViewById(R.id.tab1).setOnClickListener(new Tab1ClickListener(this));
        findViewById(R.id.tab2).setOnClickListener(new Tab2ClickListener(this));

        // Extras may be null when the activity is started without any, so each read checks for it.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("TimetableCgiVersion"))
            timetableCgiVersion = extras.getString("TimetableCgiVersion");
        else
            timetableCgiVersion = "61";

        // Without the extra, the app's own version name is used.
        if (extras != null && extras.containsKey("TimetableAppVersion"))
            timetableAppVersion = extras.getString("TimetableAppVersion");
        else
            timetableAppVersion = SettingActivity.getAppVersionName();

        // The month extra is zero-based and gets 1 added, so month 0 with day 7 ends in "0107".
        if (extras != null && extras.containsKey("year") && extras.containsKey("month") && extras.containsKey("day"))
            searchDate = String.format(Locale.JAPAN, "%04d%02d%02d", extras.getInt("year"), extras.getInt("month") + 1, extras.getInt("day"));

        // The diagrams are always taken from AppState. The null checks below are always true
        // after this reset.
        weekdayDiagram = null;
        saturdayDiagram = null;
        holidayDiagram = null;

        if (weekdayDiagram == null) {
            getApplicationContext();
            weekdayDiagram = AppState.getWeekdayDiagram();
        }

        if (saturdayDiagram == null) {
            getApplicationContext();
            saturdayDiagram = AppState.getSaturdayDiagram();
        }

        if (holidayDiagram == null) {
            getApplicationContext();
            holidayDiagram = AppState.getSundayDiagram();
        }

        // All three diagrams must be non-null here, since their searchDate is read directly.
        // Saturday is tested first, then holiday, and weekday is the fallback, also when
        // searchDate is null, because equals(null) is false.
        if (saturdayDiagram.searchDate.equals(searchDate)) {
            currentDiagram = saturdayDiagram;
            ((RadioButton) findViewById(R.id.action_display_date_saturday)).setChecked(true);
        } else if (holidayDiagram.searchDate.equals(searchDate)) {
            currentDiagram = holidayDiagram;
            ((RadioButton) findViewById(R.id.action_display_date_holiday)).setChecked(true);
        } else {
            currentDiagram = weekdayDiagram;
            ((RadioButton) findViewById(R.id.action_display_date_weekday)).setChecked(true);
        }

        // Day options whose diagram did not load are hidden; the option checked above can end up
        // hidden this way.
        if (!saturdayDiagram.loaded)
            findViewById(R.id.action_display_date_saturday).setVisibility(View.GONE);

        if (!holidayDiagram.loaded)
            findViewById(R.id.action_display_date_holiday).setVisibility(View.GONE);

        if (!weekdayDiagram.loaded)
            findViewById(R.id.action_display_date_weekday).setVisibility(View.GONE);

        RadioGroup radioGroupDate = findViewById(R.id.action_display_date);
        // Attached only after the initial setChecked, so that choice does not trigger the
        // listener.
        radioGroupDate.setOnCheckedChangeListener(new DateCheckedChangeListener(this));

        refreshResultView();
    }

    /**
     * Recomputes the train counts for each use instead of storing them.
     */
    final void refreshResultView() {
        if (currentDiagram != null) {
            ((TextView) findViewById(R.id.TextViewHeader)).setText(currentDiagram.describe());

            // A direction tab is shown only when its direction has trains, labelled with that
            // direction's name.
            if (countTrains(currentDiagram, 0) > 0) {
                findViewById(R.id.tab1).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tabtext1)).setText(currentDiagram.dirNames[0]);
            } else {
                findViewById(R.id.tab1).setVisibility(View.GONE);
            }

            if (countTrains(currentDiagram, 1) > 0) {
                findViewById(R.id.tab2).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tabtext2)).setText(currentDiagram.dirNames[1]);
            } else {
                findViewById(R.id.tab2).setVisibility(View.GONE);
            }

            // With no trains in direction 0 the second tab is forced; this method never sets
            // showFirstTab back to true.
            if (countTrains(currentDiagram, 0) <= 0)
                showFirstTab = false;

            // The selected tab gets the theme's selected background and text color; the other gets
            // the unselected background and white text.
            if (showFirstTab) {
                findViewById(R.id.ListTrainDiagram1).setVisibility(View.VISIBLE);
                findViewById(R.id.ListTrainDiagram2).setVisibility(View.GONE);

                findViewById(R.id.tab1).setBackground(ThemeColors.getSelectedTabBackground(getApplicationContext())); // theme
                ((TextView) findViewById(R.id.tabtext1)).setTextColor(ThemeColors.getSelectedTabTextColor(getApplicationContext()));

                findViewById(R.id.tab2).setBackground(ThemeColors.getUnselectedTabBackground(getApplicationContext())); // theme
                ((TextView) findViewById(R.id.tabtext2)).setTextColor(getResources().getColor(R.color.nacolor_ui_white));
            } else {
                findViewById(R.id.ListTrainDiagram1).setVisibility(View.GONE);
                findViewById(R.id.ListTrainDiagram2).setVisibility(View.VISIBLE);

                findViewById(R.id.tab2).setBackground(ThemeColors.getSelectedTabBackground(getApplicationContext())); // theme
                ((TextView) findViewById(R.id.tabtext2)).setTextColor(ThemeColors.getSelectedTabTextColor(getApplicationContext()));

                findViewById(R.id.tab1).setBackground(ThemeColors.getUnselectedTabBackground(getApplicationContext())); // theme
                ((TextView) findViewById(R.id.tabtext1)).setTextColor(getResources().getColor(R.color.nacolor_ui_white));
            }

            // The divider is hidden when either direction is empty; nothing here makes it visible
            // again.
            if (countTrains(currentDiagram, 0) <= 0 || countTrains(currentDiagram, 1) <= 0) {
                findViewById(R.id.tab_adjview).setVisibility(View.GONE);
            }

            // A new task is created on every refresh, since an AsyncTask can run only once.
            final RefreshTask task = new RefreshTask(this);
            task.execute("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes back to the selection screen; FLAG_ACTIVITY_CLEAR_TOP reuses an existing
        // instance in the stack and finishes the activities above it.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, TrainDiagramActivity.class); // 選択画面へ移動
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.action_timetable_filter) {
        } else if (item.getItemId() == R.id.action_timetable_arrive) {
        } else if (item.getItemId() == R.id.action_timetable_depart) {
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In embedded mode nothing is inflated, and the menu is still reported as shown.
        if (DeviceUtils.isEmbeddedMode())
            return true;

        getMenuInflater().inflate(R.menu.timetable_filter, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns early in embedded mode because the menu items were never inflated and findItem
        // would give null.
        if (DeviceUtils.isEmbeddedMode())
            return super.onPrepareOptionsMenu(menu);

        // Outside embedded mode, all three filter items stay hidden.
        menu.findItem(R.id.action_timetable_filter).setVisible(false);
        menu.findItem(R.id.action_timetable_arrive).setVisible(false);
        menu.findItem(R.id.action_timetable_depart).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /*
        /* ===== BaseActivity Implement ======
     */
    @Override
    public final void handleResult(Object menu) {
        // The argument must be a non-null Integer; 160 and 161 open the summary and chain screens,
        // and any other code shows the last error from AppState, or the generic data error when
        // there is none.
        switch ((Integer) menu) {
            case 160:
                startActivity(new Intent(TrainDiagram2ResultActivity.this, TrainDiagramSummaryResultActivity.class));
                break;
            case 161:
                startActivity(new Intent(TrainDiagram2ResultActivity.this, TrainDiagramChainResultActivity.class));
                break;
            default:
                String address = AppState.getLastErrorMessage();
                if (address != null) {
                    TaggedAdapter.showAlert(this, address);
                } else {
                    TaggedAdapter.showAlert(this, this.getString(R.string.err_data));
                }
                break;
        }
    }

    // 選択中タブの駅時刻表を検索
    static void searchStationTimetable(TrainDiagram2ResultActivity activity) {
        // Query for the selected tab's direction: f and t come from fromNames and dirNodes at
        // index 0 when showFirstTab is true and 1 otherwise, r is the route name, and tm is fixed
        // at "0400". Names are URL-encoded, while searchDate is appended as is.
        String url = PrefUtil.getBaseUrl(activity) + "&c=30&p=30&f="
                + MediaUtils.urlEncode(activity.currentDiagram.fromNames[!activity.showFirstTab ? 1 : 0]) + "&r="
                + MediaUtils.urlEncode(activity.currentDiagram.routeName) + "&t="
                + MediaUtils.urlEncode(activity.currentDiagram.dirNodes[!activity.showFirstTab ? 1 : 0]) + "&d=" + activity.currentDiagram.searchDate
                + "&tm=0400";
        // A new TicketTask is made per request and kept in httpTask; 98 is the code passed along
        // with it.
        activity.httpTask = new TicketTask(activity);
        activity.httpTask.execute(activity, url, 98);
    }

    // 指定時刻・行先の列車を検索
    static void searchTrainRoute(TrainDiagram2ResultActivity activity, int lineId, int hour, int minute, String destination) {
        // Nothing is sent when any number is negative or the destination is null or empty.
        if (lineId >= 0 && hour >= 0 && minute >= 0 && !TextUtils.isEmpty(destination)) {
            // Hour and minute are zero-padded to four digits, so 7 and 5 become "0705".
            String url = PrefUtil.getBaseUrl(activity) + "&c=30&p=190&f2="
                    + MediaUtils.urlEncode(activity.currentDiagram.stationName) + "&t2="
                    + MediaUtils.urlEncode(destination) + "&fhourmin="
                    + String.format(Locale.JAPAN, "%02d%02d", hour, minute) + "&d="
                    + activity.currentDiagram.searchDate + "&lid=" + lineId;
            activity.httpTask = new TicketTask(activity);
            // Same request flow as the station search, tagged with code 99.
            activity.httpTask.execute(activity, url, 99);
        }
    }

    /**
     * Intentionally empty; it never changes the screen.
     */
    public final void onNoData() {
    }

    /**
     * Trains of one tab (one direction of the diagram): the sum of the hour counts that the
     * diagram's parse filled for that direction; a direction it did not fill has none.
     */
    static int countTrains(TrainTimetable diagram, int tab) {
        // The tab must be 0 or 1; null entries are skipped, and a non-numeric entry throws
        // NumberFormatException. With {"3", null, "2"} the result is 5.
        int count = 0;
        for (String hourCount : diagram.hourCounts[tab]) {
            if (hourCount != null) {
                count += Integer.parseInt(hourCount);
            }
        }
        return count;
    }
}

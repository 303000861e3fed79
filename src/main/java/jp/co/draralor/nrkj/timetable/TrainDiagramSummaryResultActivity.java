/*
 * Shows a train diagram summary for a searched route and date, for one of three day types
 * (weekday, Saturday, Sunday) whose summaries come from AppState. onCreate reads the intent
 * extras, loads the matching summary into currentData and checks its radio button, then styles the
 * buttons and calls refreshDiagramView. refreshDiagramView rebuilds the visible diagram from
 * currentData, either as a grid in a RecyclerView or as a list in a ListView depending on
 * stationListMode, which the options menu toggles. handleResult maps numeric result codes to
 * navigation, a reload of one day's summary followed by a redraw, or an alert.
 */
package jp.co.draralor.nrkj.timetable;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.SessionState;
import unnamed.TrainDiagramItemClickListener;
import unnamed.AppConfig;
import unnamed.TrainSummaryAdapter;
import unnamed.ScrollPositionListener;
import unnamed.ThemeColors;
import unnamed.RadioCheckListener;
import unnamed.SummaryListAdapter;
import unnamed.DeviceUtils;
import unnamed.AppState;
import unnamed.AppSettings;
import unnamed.TaggedAdapter;
import unnamed.MultiTypeAdapter3;
import unnamed.MetadataHelper;
import unnamed.TrainSummary;

public class TrainDiagramSummaryResultActivity extends BaseTabActivity {
    public static final int DEFAULT_MODE = 0;
    public int dateWeek;
    public int dateSaturday;
    public int dateSunday;
    public String fromStation;
    public String toStation;
    public String rosenName;
    public String toRosenName;
    /**
     * Day type from the DAY_TYPE extra: 0 selects the weekday summary, 1 Saturday and 2 Sunday;
     * any other value loads no summary in onCreate.
     */
    public int dayType = 0;
    public RadioGroup dayTypeGroup;

    /**
     * Per-day summaries, each filled only when that day is loaded in onCreate or handleResult;
     * currentData always points at the one loaded most recently.
     */
    public TrainSummary weekdayData;
    public TrainSummary saturdayData;
    public TrainSummary sundayData;

    /**
     * False shows the list layout, true the grid layout; only the menu_view_change item flips it,
     * and every flip redraws.
     */
    public boolean stationListMode = false;
    /**
     * Summary that refreshDiagramView draws and that handleResult reads for the railway-detail
     * jump; it must be set before any redraw.
     */
    public TrainSummary currentData;

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.train_diagram_summary_result;
        resumeSaved = true;
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(final Object result) {
        // The Object is cast through Integer and unboxed, so a null result throws
        // NullPointerException and a non-Integer throws ClassCastException.
        switch ((int) result) {
            case 106:
                TrainDiagramResultActivity.openTrainInformation(self);
                break;
            case 107:
                // Integer.parseInt throws unless currentData.searchDate is all digits.
                TrainDiagramResultActivity.openRailwayDetail(self, currentData.railInfo, Integer.parseInt(currentData.searchDate));
                break;
            case 160:
                // Codes 160, 186 and 187 reload the weekday, Saturday or Sunday summary, update
                // both the per-day field and currentData, and redraw in the current display mode.
                currentData = weekdayData = AppState.getWeekdaySummary();
                refreshDiagramView();
                break;
            case 186:
                currentData = saturdayData = AppState.getSaturdaySummary();
                refreshDiagramView();
                break;
            case 187:
                currentData = sundayData = AppState.getSundaySummary();
                refreshDiagramView();
                break;
            case 161:
                startActivity(new Intent(this, TrainDiagramChainResultActivity.class));
                break;
            default:
                // Any other code shows the session's alert text when one is set, otherwise the
                // generic not-found message.
                final String message = SessionState.getAlertTextOrNull();
                if (message != null) {
                    TaggedAdapter.showAlert(this, message);
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.err__data_not_found));
                }
                break;
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        final Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);

        // Title setup is wrapped so that a failure here is ignored and the rest of onCreate still
        // runs.
        try {
            toolbar.setTitle(R.string.train_diagram_result);
            setTitle(R.string.train_diagram_result);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (final Exception ignored) {
        }

        try {
            findViewById(R.id.toolbar2).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
        }
        // On tablets the toolbar is hidden, matching onCreateOptionsMenu, which inflates no menu
        // there.
        if (DeviceUtils.isTablet() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }

        final Bundle extras = getIntent().getExtras();
        // The chained assignment makes all four strings empty rather than null, so they stay
        // non-null when the extras or a key are missing.
        toRosenName = rosenName = toStation = fromStation = "";
        if (extras != null) {
            if (extras.containsKey("DAY_TYPE")) {
                dayType = extras.getInt("DAY_TYPE");
            }
            if (extras.containsKey("DATE_WEEK")) {
                dateWeek = extras.getInt("DATE_WEEK");
            }
            if (extras.containsKey("DATE_SATURDAY")) {
                dateSaturday = extras.getInt("DATE_SATURDAY");
            }
            if (extras.containsKey("DATE_SUNDAY")) {
                dateSunday = extras.getInt("DATE_SUNDAY");
            }
            if (extras.containsKey("PARAM_FROM")) {
                fromStation = extras.getString("PARAM_FROM");
            }
            if (extras.containsKey("PARAM_TO")) {
                toStation = extras.getString("PARAM_TO");
            }
            if (extras.containsKey("PARAM_ROSEN")) {
                rosenName = extras.getString("PARAM_ROSEN");
            }
            if (extras.containsKey("PARAM_TOROSEN")) {
                toRosenName = extras.getString("PARAM_TOROSEN");
            }
        }
        dayTypeGroup = findViewById(R.id.day_type_group);
        // For example DAY_TYPE 1 loads the Saturday summary and checks button_day_doyoubi, so the
        // radio group starts on the same day that is drawn.
        switch (dayType) {
            case 0:
                currentData = weekdayData = AppState.getWeekdaySummary();
                dayTypeGroup.check(R.id.button_day_heijitsu);
                break;
            case 1:
                currentData = saturdayData = AppState.getSaturdaySummary();
                dayTypeGroup.check(R.id.button_day_doyoubi);
                break;
            case 2:
                currentData = sundayData = AppState.getSundaySummary();
                dayTypeGroup.check(R.id.button_day_nikuyoubi);
                break;
        }
        // Each day button gets the shared text color and its own background from AppConfig.
        findViewById(R.id.switch_dayview_0).setBackgroundColor(ThemeColors.getBackgroundColor());
        ((RadioButton) findViewById(R.id.button_day_heijitsu)).setTextColor(AppConfig.getRadioTextColor());
        findViewById(R.id.button_day_heijitsu).setBackground(AppConfig.getWeekdayBackground());
        ((RadioButton) findViewById(R.id.button_day_doyoubi)).setTextColor(AppConfig.getRadioTextColor());
        findViewById(R.id.button_day_doyoubi).setBackground(AppConfig.getSaturdayBackground());
        ((RadioButton) findViewById(R.id.button_day_nikuyoubi)).setTextColor(AppConfig.getRadioTextColor());
        findViewById(R.id.button_day_nikuyoubi).setBackground(AppConfig.getSundayBackground());

        // Must follow the day-type switch, because refreshDiagramView reads currentData straight
        // away.
        refreshDiagramView();

        final ListView listView = findViewById(R.id.result_summary_list);
        // This adapter is built once from the railInfo of the initial day's summary;
        // refreshDiagramView and handleResult do not replace it.
        listView.setAdapter(new SummaryListAdapter(self, currentData.railInfo, "TRAINDIAGRAM_SUMMARY"));
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new TrainDiagramItemClickListener(this, (byte) 1));

        dayTypeGroup.setOnCheckedChangeListener(new RadioCheckListener(this, (byte) 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // Returning true without inflating leaves tablets with an empty options menu.
        if (DeviceUtils.isTablet()) {
            return true;
        }
        getMenuInflater().inflate(R.menu.menu_search_result, menu);
        // The shared search-result menu is reused, so the three items this screen does not use are
        // hidden.
        menu.findItem(R.id.menu_plan_crew).setVisible(false);
        menu.findItem(R.id.menu_unei_info).setVisible(false);
        menu.findItem(R.id.menu_pin).setVisible(false);
        // DISPLAY TYPE
        final MenuItem viewMenu = menu.findItem(R.id.menu_view_change);
        final Drawable viewMenuIcon = viewMenu.getIcon();
        if (viewMenuIcon != null) {
            // SRC_IN keeps the icon's shape and replaces its color with the theme color.
            viewMenuIcon.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.grad_mid3), PorterDuff.Mode.SRC_IN));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_view_change) {
            // The new icon reflects the mode just entered: ic_view_list after switching to the
            // grid, ic_view_rect after switching back to the list.
            stationListMode = !stationListMode;
            if (stationListMode) {
                item.setIcon(R.drawable.ic_view_list);
                MetadataHelper.logEventWithLabel("TrainDiagram", "DisplayTypeStation3");
            } else {
                item.setIcon(R.drawable.ic_view_rect);
                MetadataHelper.logEventWithLabel("TrainDiagram", "DisplayTypeList3");
            }
            // setIcon swaps in a fresh drawable, so the tint applied in onCreateOptionsMenu has to
            // be applied again.
            final Drawable viewMenuIcon = item.getIcon();
            if (viewMenuIcon != null) {
                viewMenuIcon.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.grad_mid3), PorterDuff.Mode.SRC_IN));
            }
            refreshDiagramView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void refreshDiagramView() {
        // Both views stay in the layout; each call builds a new adapter for one of them and hides
        // the other.
        final RecyclerView recyclerView = findViewById(R.id.diagram_view_rect);
        final ListView listView = findViewById(R.id.diagram_view_list);
        final TextView suspensionText = findViewById(R.id.train_diagram_header_info2);
        final TextView delayText = findViewById(R.id.train_diagram_header_info);

        final Calendar today = Calendar.getInstance();
        int currentHour = today.get(Calendar.HOUR_OF_DAY);
        // Hours before 4 a.m. are treated as the late end of the previous day
        if (currentHour < 4) {
            // For example at 02:30 the hour becomes 26, and 26 is what findFirstIndexAtHour
            // receives in both modes.
            currentHour += 24;
        }
        if (stationListMode) {
            final TrainSummary data = currentData;
            final MultiTypeAdapter3 adapter = new MultiTypeAdapter3();
            adapter.source = data;
            // Column width is 48 dp converted to pixels for the current screen, e.g. 96 px at a
            // display density of 2.0.
            final GridAutofitLayoutManager layoutManager = new GridAutofitLayoutManager(1);
            layoutManager.lastColumnWidth = -1.0f;
            layoutManager.lastWidth = -1;
            layoutManager.lastHeight = -1;
            layoutManager.columnWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.f, self.getResources().getDisplayMetrics());
            // The span-size lookup needs both the adapter and the layout manager, so it is
            // attached only after both exist.
            layoutManager.setSpanSizeLookup(new ScrollPositionListener(adapter, layoutManager));
            // The scroll target is set on the layout manager before it is attached to the
            // RecyclerView.
            layoutManager.scrollToPosition(currentData.findFirstIndexAtHour(currentHour));
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            listView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            // The suspension and delay banners are shown only in list mode, so they are hidden
            // here.
            suspensionText.setVisibility(View.GONE);
            delayText.setVisibility(View.GONE);
        } else {
            final TextView diagramTitle = findViewById(R.id.train_diagram_station_name);
            // currentData.searchDate must have at least 8 characters: year in 0–3, month in 4–5, day in
            // 6–7. Month and day go through %d, so a leading zero is dropped, and "03" prints as
            // 3.
            diagramTitle.setText(String.format(Locale.JAPAN, "%s～%s %s/%d/%d",
                    currentData.searchFrom, currentData.searchTo,
                    currentData.searchDate.substring(0, 4),
                    Integer.parseInt(currentData.searchDate.substring(4, 6)),
                    Integer.parseInt(currentData.searchDate.substring(6, 8))));
            // The adapter gets both this activity and the summary it lists; it is rebuilt on every
            // redraw, so it always holds the current day's data.
            final TrainSummaryAdapter adapter = new TrainSummaryAdapter(self, 0);
            adapter.activity = self;
            adapter.summary = currentData;
            // The suspension banner uses fixed text and shows only when the summary flags a
            // suspension.
            if (currentData.hasSuspension) {
                suspensionText.setText(getResources().getString(R.string.train_diagram_suspend_info2));
                suspensionText.setVisibility(View.VISIBLE);
            } else {
                suspensionText.setVisibility(View.GONE);
            }
            // TextUtils.isEmpty is true for both null and "", so a missing delay date hides the
            // banner; otherwise the text is info1, a space, the date, a space, info2.
            if (!TextUtils.isEmpty(currentData.delayDate)) {
                delayText.setText(getResources().getString(R.string.train_diagram_delay_info1) + " " +
                        currentData.delayDate + " " + getResources().getString(R.string.train_diagram_delay_info2));
                delayText.setVisibility(View.VISIBLE);
            } else {
                delayText.setVisibility(View.GONE);
            }
            listView.setAdapter(adapter);
            // Jumps the list to the first train at the current hour, with early-morning hours
            // shifted past 24 as above.
            listView.setSelection(currentData.findFirstIndexAtHour(currentHour));
            // This listener is on the diagram list, not on the summary list whose listener
            // onCreate sets with byte 1.
            listView.setOnItemClickListener(new TrainDiagramItemClickListener(this, (byte) 0));
            listView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows route comparison results as three tabs, each with a header frame and its own ListView,
 * using the results held in the static fields ComparisonStrings.resultTab0, resultTab1 and
 * resultTab2. onCreate reads the TAB, TIME and LINE_NAME extras, finds the views and attaches
 * click listeners that receive this activity and a tab index. onResume starts a 100 ms refresh
 * timer when ComparisonStrings.loadStatus is 0, then calls updateTabs. updateTabs filters and
 * sorts the three result sets, rebuilds the adapters, queues scroll positions and restyles the
 * tabs so that only the selected list is shown. The options menu opens ComparisonListDialog, and
 * onStop cancels the timer that onResume started.
 */
package jp.co.draralor.nrkj.routesearch;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;
import java.util.Timer;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.SessionState;
import unnamed.AppConfig;
import unnamed.ComparatorByKind;
import unnamed.ComparisonListItemClickListener;
import unnamed.ComparisonSortClickListener;
import unnamed.ComparisonStrings;
import unnamed.ComparisonTabAdapter;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.DeviceUtils;
import unnamed.ComparisonResultHandler;
import unnamed.MetadataHelper;
import unnamed.PreDrawScrollListener;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TimerNotifyTask;
import unnamed.TransitUtils;

/**
 * Tab index 0, 1 and 2 pairs tabFrameN, tabTitleN, tabInfoN and listViewN with
 * ComparisonStrings.resultTabN throughout this class. onCreate keeps selectedTab within 0..2.
 * updateTabs maps sortMode 1, 2 and 3 to comparator kinds 2, 3 and 4, and maps any other value to
 * kind 5.
 */
public class ComparisonListActivity extends BaseTabActivity {
    /** 選択中のタブ */
    public int selectedTab = 0;
    /** ソート方法 */
    public int sortMode = 0;
    /** 自動リロードタイマ */
    public Timer refreshTimer = null;
    /**
     * Posts to the main thread's looper. onCreate creates it, and onResume creates it again if
     * onStop has set it to null.
     */
    public Handler handler = null;
    /** true=初期化済 */
    public boolean skipReload = false;

    /**
     * Fallback passed to Bundle.getInt for TAB. Because containsKey is checked first, it only
     * applies when the stored TAB value is not an int.
     */
    public static final int DEFAULT_VALUE = 0;
    /** スクロール先の時刻 */
    public int scrollTime = -1;
    /** 該当路線名 */
    public String lineName = "";
    /** 出発時刻 */
    public int departureTime = -1;

    /**
     * Header frames for the three tabs. Each one gets a ComparisonSortClickListener with its own
     * tab index, and updateTabs swaps its background between the selected and unselected
     * drawables.
     */
    public FrameLayout tabFrame0;
    public FrameLayout tabFrame1;
    public FrameLayout tabFrame2;

    /**
     * Tab titles, whose text is fixed in onCreate. updateTabs sets each title's left icon and text
     * colour from whether its tab is the selected one.
     */
    public TextView    tabTitle0;
    public TextView    tabTitle1;
    public TextView    tabTitle2;

    /**
     * Per-tab summary text taken from summaryText(). It is left INVISIBLE, so it still takes up
     * layout space, when the result is null or when both fastestTime and lowestFare are 0 or less.
     */
    public TextView    tabInfo0;
    public TextView    tabInfo1;
    public TextView    tabInfo2;

    /**
     * Route lists for the three tabs. updateTabs makes the selected one VISIBLE and sets the other
     * two to GONE.
     */
    public ListView listView0;
    public ListView listView1;
    public ListView listView2;

    /**
     * The ids that onCreate looks up after super.onCreate (toolbar, tabFrameN, listViewN and so
     * on) must exist in R.layout.ac_comparison.
     */
    @Override
    public final void initViews() {
        contentLayoutId = R.layout.ac_comparison;
        resumeSaved = true;
    }

    /**
     * Tab data is not loaded here; onCreate and updateTabs read it straight from the
     * ComparisonStrings results.
     */
    @Override
    public final void loadData() {
        // nothing to do
    }

    @Override
    public final void handleResult(Object value) {
        // value must be an Integer: a null value fails at unboxing and any other type fails at the
        // cast.
        int intResult = (int) value;
        // sequence is reset to 0 before the branch runs, so a later result is not handled again as
        // part of the 126 flow.
        if (sequence == 126) {
            sequence = 0;
            if (intResult == 0) {
                AppSettings.saveInt(0, "temp");
                AppSettings.saveString("STARTCLASS", "jp.co.draralor.nrkj.routesearch.RouteSearchActivity");
                // The pending tag is stored as STARTDATA together with RouteSearchActivity as
                // STARTCLASS, and is then cleared so it is not stored a second time.
                AppSettings.saveString("STARTDATA", pendingTag);
                pendingTag = "";
                RestartActivity.finishActivitiesExcept(null);
                AppSettings.sendStorageMail(this);
            } else {
                // A message from AppState.getUnusedInfo takes priority; the authentication failure
                // text is shown only when that message is null.
                String alert = AppState.getUnusedInfo();
                if (alert != null) {
                    TaggedAdapter.showAlert(this, alert);
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.authenticationfailed));
                }
            }
        } else if (intResult == 191 || intResult == 192) { // 空席状況照会
            // Result 191 uses the "Airline Show" label and the airline title; 192 uses "Highwaybus
            // Show" and the bus title.
            MetadataHelper.logEventWithLabel("ReserveSeat", intResult == 191 ? "Airline Show" : "Highwaybus Show");
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", getString(intResult == 191 ? R.string.acjp_vacant_seats_inquiry : R.string.jpbus_vacant_seats_inquiry));
            // The page address is read from SessionState.extraText, so that field must already
            // hold the target URL when this result arrives.
            intent.putExtra("WEBVIEW_TARGETURL", SessionState.extraText);
            intent.putExtra("LAYER_TYPE_SOFTWARE", false);
            intent.putExtra("DISPLAYHOMEBUTTON", true);
            startActivity(intent);
        } else {
            // Any other result shows the getUnusedInfo message if there is one, and otherwise the
            // publication notice.
            String alert = AppState.getUnusedInfo();
            if (alert != null) {
                TaggedAdapter.showAlert(this, alert);
            } else {
                TaggedAdapter.showAlert(this, getString(R.string.publicationnotice));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Any exception here is swallowed. For example, a missing toolbar throws at setTitle, and
        // the activity still continues with the tab setup.
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
            toolbar.setTitle(R.string.route_comparison);
            setTitle(R.string.route_comparison);
        } catch (Exception ignore) {
        }
        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignore) {
        }
        // On tablets the toolbar is removed from the layout entirely with GONE.
        if (DeviceUtils.isTablet() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignore) {
            }
        }
        // A TAB value outside 0..2 falls back to 0. TIME sets both departureTime and scrollTime:
        // updateTabs resets scrollTime to -1 after its first use, while departureTime keeps being
        // passed to every adapter.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("TAB")) {
                selectedTab = extras.getInt("TAB", DEFAULT_VALUE);
                if (selectedTab < 0 || selectedTab > 2) selectedTab = 0;
            }
            if (extras.containsKey("TIME")) {
                departureTime = scrollTime = extras.getInt("TIME", -1);
            }
            if (extras.containsKey("LINE_NAME")) {
                lineName = extras.getString("LINE_NAME");
            }
        }
        previousActivity = this;

        // Starts the pending tag empty; the 126 branch of handleResult saves whatever value it
        // holds at that time as STARTDATA.
        pendingTag = "";
        tabFrame0 = findViewById(R.id.tabFrame0);
        tabFrame1 = findViewById(R.id.tabFrame1);
        tabFrame2 = findViewById(R.id.tabFrame2);

        tabFrame0.setVisibility(View.VISIBLE);
        tabFrame1.setVisibility(View.VISIBLE);
        tabFrame2.setVisibility(View.VISIBLE);
        // The info frames are hidden, while the tab frames above are forced visible.
        findViewById(R.id.tabInfoFrame0).setVisibility(View.GONE);
        findViewById(R.id.tabInfoFrame1).setVisibility(View.GONE);
        findViewById(R.id.tabInfoFrame2).setVisibility(View.GONE);
        listView0 = findViewById(R.id.listView0);
        listView1 = findViewById(R.id.listView1);
        listView2 = findViewById(R.id.listView2);

        tabTitle0 = findViewById(R.id.tabTitle0);
        tabTitle0.setText(R.string.gcm_defaultchannelname);
        tabInfo0 = findViewById(R.id.tabInfo0);
        // For example, a tab0 result with fastestTime 0 and lowestFare 0 has its summary text set
        // but stays INVISIBLE.
        if (ComparisonStrings.resultTab0 == null) {
            tabInfo0.setVisibility(View.INVISIBLE);
        } else {
            tabInfo0.setText(ComparisonStrings.resultTab0.summaryText());
            tabInfo0.setVisibility(ComparisonStrings.resultTab0.fastestTime > 0 || ComparisonStrings.resultTab0.lowestFare > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        tabTitle1 = findViewById(R.id.tabTitle1);
        tabTitle1.setText(R.string.cheapest);
        tabInfo1 = findViewById(R.id.tabInfo1);
        if (ComparisonStrings.resultTab1 == null) {
            tabInfo1.setVisibility(View.INVISIBLE);
        } else {
            tabInfo1.setText(ComparisonStrings.resultTab1.summaryText());
            tabInfo1.setVisibility(ComparisonStrings.resultTab1.fastestTime > 0 || ComparisonStrings.resultTab1.lowestFare > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        tabTitle2 = findViewById(R.id.tabTitle2);
        tabTitle2.setText(R.string.transfer);
        tabInfo2 = findViewById(R.id.tabInfo2);
        if (ComparisonStrings.resultTab2 == null) {
            tabInfo2.setVisibility(View.INVISIBLE);
        } else {
            tabInfo2.setText(ComparisonStrings.resultTab2.summaryText());
            tabInfo2.setVisibility(ComparisonStrings.resultTab2.fastestTime > 0 || ComparisonStrings.resultTab2.lowestFare > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        findViewById(R.id.tabBar).setBackgroundColor(ThemeColors.getHeaderColor());
        // The byte passed to each listener is the tab index (0..2) that it acts for.
        tabFrame0.setOnClickListener(new ComparisonSortClickListener(this, (byte) 0));
        tabFrame1.setOnClickListener(new ComparisonSortClickListener(this, (byte) 1));
        tabFrame2.setOnClickListener(new ComparisonSortClickListener(this, (byte) 2));
        listView0.setOnItemClickListener(new ComparisonListItemClickListener(this, (byte) 0));
        listView1.setOnItemClickListener(new ComparisonListItemClickListener(this, (byte) 1));
        listView2.setOnItemClickListener(new ComparisonListItemClickListener(this, (byte) 2));
        handler = new Handler(Looper.getMainLooper());
        // The favourite-line button is hidden whenever TransitUtils.isNotBlocked() returns false.
        if (!TransitUtils.isNotBlocked()) {
            findViewById(R.id.fav_line_button).setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ac_comparison, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Registered as field initializers, so both launchers exist before the activity reaches
     * STARTED; registerForActivityResult must be called before that point. The byte tells the
     * shared ComparisonResultHandler which launcher a result came from: 0 for sort, 1 for extra.
     */
    public final ActivityResultLauncher sortLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ComparisonResultHandler(this, (byte) 0));
    public final ActivityResultLauncher extraLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ComparisonResultHandler(this, (byte) 1));

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. The filter item opens the dialog with MODE 0 through
        // sortLauncher, so its result reaches ComparisonResultHandler. The browser item opens it
        // with MODE 1 through startActivity, so no result comes back. Both pass the current
        // sortMode as SORT, and super is called for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_filter || item.getItemId() == R.id.action_browser_open) {
            Intent intent = new Intent(this, ComparisonListDialog.class);
            intent.putExtra("SORT", sortMode);
            intent.putExtra("MODE", item.getItemId() == R.id.action_filter ? 0 : 1);
            if (item.getItemId() == R.id.action_filter) {
                sortLauncher.launch(intent);
            } else {
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The timer starts only when none is running and loadStatus is 0. It fires immediately and
        // then every 100 ms until onStop cancels it.
        if (refreshTimer == null && ComparisonStrings.loadStatus == 0) {
            // onStop sets handler to null together with the timer, so a resume after a stop has to
            // create a new one here.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerNotifyTask(this, (byte) 1), 0, 100);
        }
        // While skipReload is false, the routes are filtered, sorted
        // and the adapters rebuilt. The -1 arguments mean no saved scroll position is restored.
        updateTabs(skipReload, -1, -1, -1, -1, -1, -1);
    }

    @Override
    public final void onStop() {
        // Setting the timer to null lets the refreshTimer == null check in onResume start a new
        // timer on the next resume.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
            handler = null;
        }
        super.onStop();
    }

    /**
     * 3つのタブの表示と内容を更新する
     * @param reloadSkip true=データ再読込を行わない
     * @param topPosition0 リストの先頭にするナンバー
     * @param topOffset0 リストのオフセット量
     */
    public final void updateTabs(boolean reloadSkip, int topPosition0, int topOffset0, int topPosition1, int topOffset1, int topPosition2, int topOffset2) {

        // A failure while filtering skips the reload below, so the tab styling still runs.
        if (!reloadSkip) try {
            // A null result in any tab also throws here and is caught. As a result, whenever the
            // sort and adapter steps below do run, all three results are non-null.
            ComparisonStrings.resultTab0.applyFilters();
            ComparisonStrings.resultTab1.applyFilters();
            ComparisonStrings.resultTab2.applyFilters();
        } catch (Exception ignore) {
            reloadSkip = true;
        }

        Resources resources = getResources();
        // Tab 0 uses tab_icon1, tab 1 uses tab_icon0 and tab 2 uses tab_icon4. SRC_IN keeps each
        // icon's shape (its alpha) and replaces its colour with the selected or unselected colour.
        Drawable drawable = resources.getDrawable(R.drawable.tab_icon1, null);
        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(selectedTab == 0 ? ThemeColors.getSelectedColor() : ThemeColors.getUnselectedColor(), PorterDuff.Mode.SRC_IN));
            tabTitle0.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // The selected background comes from AppConfig, while the unselected background and both
        // text colours come from ThemeColors.
        tabFrame0.setBackground(selectedTab == 0 ? AppConfig.getSelectedBackground() : ThemeColors.getUnselectedBackground());
        tabTitle0.setTextColor(selectedTab == 0 ? ThemeColors.getSelectedColor() : ThemeColors.getUnselectedColor());
        tabInfo0.setTextColor(selectedTab == 0 ? ThemeColors.getSelectedColor() : ThemeColors.getUnselectedColor());

        drawable = getResources().getDrawable(R.drawable.tab_icon0, null);
        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(selectedTab == 1 ? ThemeColors.getSelectedColor() : ThemeColors.getUnselectedColor(), PorterDuff.Mode.SRC_IN));
            tabTitle1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        tabFrame1.setBackground(selectedTab == 1 ? AppConfig.getSelectedBackground() : ThemeColors.getUnselectedBackground());
        tabTitle1.setTextColor(selectedTab == 1 ? ThemeColors.getSelectedColor() : ThemeColors.getUnselectedColor());
        tabInfo1.setTextColor(selectedTab == 1 ? ThemeColors.getSelectedColor() : ThemeColors.getUnselectedColor());

        drawable = getResources().getDrawable(R.drawable.tab_icon4, null);
        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(selectedTab == 2 ? ThemeColors.getSelectedColor() : ThemeColors.getUnselectedColor(), PorterDuff.Mode.SRC_IN));
            tabTitle2.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        tabFrame2.setBackground(selectedTab == 2 ? AppConfig.getSelectedBackground() : ThemeColors.getUnselectedBackground());
        tabTitle2.setTextColor(selectedTab == 2 ? ThemeColors.getSelectedColor() : ThemeColors.getUnselectedColor());
        tabInfo2.setTextColor(selectedTab == 2 ? ThemeColors.getSelectedColor() : ThemeColors.getUnselectedColor());

        if (!reloadSkip) {
            // ソート方法ごとに比較方法を切り替える
            switch (sortMode) {
                // Placing default first does not change how the switch matches. For example,
                // sortMode 2 sorts with kind 3, and sortMode 0 or any value outside 1..3 sorts
                // with kind 5.
                default:
                    Arrays.sort(ComparisonStrings.resultTab0.filteredRoutes, new ComparatorByKind((byte) 5));
                    Arrays.sort(ComparisonStrings.resultTab1.filteredRoutes, new ComparatorByKind((byte) 5));
                    Arrays.sort(ComparisonStrings.resultTab2.filteredRoutes, new ComparatorByKind((byte) 5));
                    break;
                case 2:
                    Arrays.sort(ComparisonStrings.resultTab0.filteredRoutes, new ComparatorByKind((byte) 3));
                    Arrays.sort(ComparisonStrings.resultTab1.filteredRoutes, new ComparatorByKind((byte) 3));
                    Arrays.sort(ComparisonStrings.resultTab2.filteredRoutes, new ComparatorByKind((byte) 3));
                    break;
                case 3:
                    Arrays.sort(ComparisonStrings.resultTab0.filteredRoutes, new ComparatorByKind((byte) 4));
                    Arrays.sort(ComparisonStrings.resultTab1.filteredRoutes, new ComparatorByKind((byte) 4));
                    Arrays.sort(ComparisonStrings.resultTab2.filteredRoutes, new ComparatorByKind((byte) 4));
                    break;
                case 1:
                    Arrays.sort(ComparisonStrings.resultTab0.filteredRoutes, new ComparatorByKind((byte) 2));
                    Arrays.sort(ComparisonStrings.resultTab1.filteredRoutes, new ComparatorByKind((byte) 2));
                    Arrays.sort(ComparisonStrings.resultTab2.filteredRoutes, new ComparatorByKind((byte) 2));
                    break;
            }

            // New adapters are built after sorting, so each list shows filteredRoutes in the new
            // order. The same lineName and departureTime are passed to all three adapters.
            listView0.setAdapter(new ComparisonTabAdapter(this, ComparisonStrings.resultTab0, lineName, departureTime));
            listView1.setAdapter(new ComparisonTabAdapter(this, ComparisonStrings.resultTab1, lineName, departureTime));
            listView2.setAdapter(new ComparisonTabAdapter(this, ComparisonStrings.resultTab2, lineName, departureTime));

            // Each loop starts at index 1 and finds the first route whose departureTime is at or
            // after scrollTime, then scrolls to the route just before it. For example, departures
            // of 600, 630 and 700 with scrollTime 640 stop at index 2 and scroll to position 1. If
            // no route from index 1 on qualifies, that list is not scrolled.
            if (scrollTime > -1) {
                // 指定時刻の直前の経路までスクロールする
                for (int iLoop = 1; iLoop < ComparisonStrings.resultTab0.filteredRoutes.length; iLoop++) {
                    if (scrollTime <= ComparisonStrings.resultTab0.filteredRoutes[iLoop].departureTime) {
                        // The scroll is queued as a pre-draw listener, so it runs after the new
                        // adapter's rows have been laid out.
                        listView0.getViewTreeObserver().addOnPreDrawListener(new PreDrawScrollListener(this, iLoop - 1, 0, (byte) 0));
                        break;
                    }
                }
                for (int iLoop = 1; iLoop < ComparisonStrings.resultTab1.filteredRoutes.length; iLoop++) {
                    if (scrollTime <= ComparisonStrings.resultTab1.filteredRoutes[iLoop].departureTime) {
                        listView1.getViewTreeObserver().addOnPreDrawListener(new PreDrawScrollListener(this, iLoop - 1, 0, (byte) 1));
                        break;
                    }
                }
                for (int iLoop = 1; iLoop < ComparisonStrings.resultTab2.filteredRoutes.length; iLoop++) {
                    if (scrollTime <= ComparisonStrings.resultTab2.filteredRoutes[iLoop].departureTime) {
                        listView2.getViewTreeObserver().addOnPreDrawListener(new PreDrawScrollListener(this, iLoop - 1, 0, (byte) 2));
                        break;
                    }
                }
                // Clearing scrollTime makes the time-based scroll apply only once, after the first
                // reload.
                scrollTime = -1;
            }
            // -1 means no saved position. These listeners are added after the time-based ones, and
            // onResume passes -1 for all six values.
            if (topPosition0 != -1) {
                listView0.getViewTreeObserver().addOnPreDrawListener(new PreDrawScrollListener(this, topPosition0, topOffset0, (byte) 0));
            }
            if (topPosition1 != -1) {
                listView1.getViewTreeObserver().addOnPreDrawListener(new PreDrawScrollListener(this, topPosition1, topOffset1, (byte) 1));
            }
            if (topPosition2 != -1) {
                listView2.getViewTreeObserver().addOnPreDrawListener(new PreDrawScrollListener(this, topPosition2, topOffset2, (byte) 2));
            }
        }

        // This runs even when the reload was skipped, so switching tabs always updates which list
        // is visible.
        listView0.setVisibility(selectedTab == 0 ? View.VISIBLE : View.GONE);
        listView1.setVisibility(selectedTab == 1 ? View.VISIBLE : View.GONE);
        listView2.setVisibility(selectedTab == 2 ? View.VISIBLE : View.GONE);
    }
}

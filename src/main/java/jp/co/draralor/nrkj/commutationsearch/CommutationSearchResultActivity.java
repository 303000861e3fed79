/*
 * Shows the routes of a commuter-pass search as numbered tabs over a ViewPager2. A header gives
 * the search date and the selected route's stop chain, and a menu action registers the selected
 * route as a commutation. onCreate, onNewIntent and a result with request code 13 all run the same
 * sequence: clear searchParams, call initSearchState to reload it and the bus-only flag, call
 * setupTabs to rebuild the tab strip, then call updateView to paint the header and highlight
 * selectedTab. startSearchRequest sends the registration through a TicketTask and records 14 in
 * pendingRequestCode. handleResult reads that code to decide how to react, then sets it back to
 * -1.
 */
package jp.co.draralor.nrkj.commutationsearch;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import unnamed.SessionState;
import unnamed.JapaneseText;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.CommonUtils;
import unnamed.CommutationTabListener;
import unnamed.DeviceUtils;
import unnamed.DialogClickListener6;
import unnamed.MediaUtils;
import unnamed.MetadataHelper;
import unnamed.PagerChangeListener;
import unnamed.ResultDialogClickListener;
import unnamed.RouteItem;
import unnamed.RouteSearchResult2;
import unnamed.SectionPageFragment;
import unnamed.SpinnerSelectListener;
import unnamed.ListUtils;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.CommutationTabClickListener;
import unnamed.TaggedAdapter;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.TransitUtils;

public class CommutationSearchResultActivity extends BaseTabActivity {

    public View loadingView;
    public HorizontalScrollView tabScrollView;
    public ViewGroup tabContainer;
    /**
     * Index of the highlighted tab, also used to pick the route from searchParams.routes; every
     * reload resets it to 0.
     */
    public int selectedTab = 0;
    /**
     * Current search result; null means it must be reloaded, and initSearchState loads it only in
     * that case.
     */
    public RouteSearchResult2 searchParams = null;
    public int tabWidthPx;
    public Spinner resultSpinner;
    public ViewPager2 resultPager;
    public static final int DEFAULT_CODE = 0;
    /**
     * Code of the request in flight, read by handleResult; -1 means none, and startSearchRequest
     * sets 14.
     */
    public int pendingRequestCode = -1;
    /**
     * When true, startSearchRequest adds "&ob=0" to the request.
     */
    public boolean busOnly;
    /**
     * Shown instead of either registration dialog when the selected route has a section whose
     * rangeKind is F or M.
     */
    public AlertDialog warningDialog;
    public AlertDialog commutationDialog;
    public AlertDialog commutationConfirmDialog;

    /**
     * Runs before super.onCreate in onCreate, so contentLayoutId and the dialogs already exist
     * when the base setup runs. The two registration dialogs differ in the code passed to
     * ResultDialogClickListener (1 or 2), and the saved "commutation" flag decides which one is
     * shown.
     */
    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_transit_search_tab;
        warningDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.sr_ninonirikoudekinaikukannagaarimasu)
                .setPositiveButton(R.string.dc_close, new DialogClickListener6((byte) 11))
                .create();
        new AlertDialog.Builder(this)
                .setMessage(R.string.sr_winterciacation)
                .setPositiveButton(R.string.dc_close, new DialogClickListener6((byte) 11))
                .create();
        commutationDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.commuter_table_on)
                .setTitle(R.string.dg_Commutation)
                .setMessage(R.string.dg_Commutation_Message)
                .setPositiveButton(android.R.string.ok, new ResultDialogClickListener(this, (byte) 1))
                .setNegativeButton(android.R.string.cancel, new DialogClickListener6((byte) 11))
                .create();
        commutationConfirmDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.commuter_table_on)
                .setTitle(getString(R.string.dg_Commutation))
                .setMessage(getString(R.string.dg_Commutation_Message1))
                .setPositiveButton(android.R.string.ok, new ResultDialogClickListener(this, (byte) 2))
                .setNegativeButton(android.R.string.cancel, new DialogClickListener6((byte) 11))
                .create();
    }

    /**
     * Loads only while searchParams is null, so callers clear it first to force a reload. A
     * BUSONLY_ENABLED extra wins and is saved under "teki_busonly", so later launches without the
     * extra keep it. With no extras, or no such key, the saved value is used, defaulting to false.
     */
    public final void initSearchState() {
        if (searchParams == null) {
            Bundle intentExtras;
            searchParams = AppState.loadSearchResult(0, "");
            intentExtras = getIntent().getExtras();
            if (intentExtras != null) {
                if (intentExtras.containsKey("BUSONLY_ENABLED")) {
                    busOnly = intentExtras.getBoolean("BUSONLY_ENABLED");
                    AppSettings.saveBoolean("teki_busonly", busOnly);
                } else {
                    busOnly = AppSettings.getBoolean2("teki_busonly", false);
                }
            } else {
                busOnly = AppSettings.getBoolean2("teki_busonly", false);
            }
        }
    }

    /**
     * A back key press (action 0 is ACTION_DOWN, code 4 is KEYCODE_BACK) returns to
     * CommutationSearchActivity with FLAG_ACTIVITY_REORDER_TO_FRONT (131072), which brings an
     * existing instance forward instead of stacking a new one. It also finishes this screen and
     * consumes the down event.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 4) {
            Intent commutationActivityIntent = new Intent(this, CommutationSearchActivity.class);
            commutationActivityIntent.setFlags(131072);
            startActivity(commutationActivityIntent);
            finish();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Builds one tab per result (searchParams.resultCount) and binds the pager. Labels count from
     * 1, so index 0 shows "1". Both the text and the image get a click listener carrying the tab
     * index, but only one of the two stays visible.
     */
    public final void setupTabs() {
        resultPager = findViewById(R.id.transitSearchTabPager);
        PagerChangeListener listLocal = new PagerChangeListener(this, this);
        resultPager.setAdapter(listLocal);

        // Keeps up to eight pages on each side of the current one alive, so moving between nearby
        // result pages does not recreate them.
        resultPager.setOffscreenPageLimit(8);

        ViewPager2 resultPager2 = resultPager;
        CommutationTabListener tabListener = new CommutationTabListener(this);
        resultPager2.registerOnPageChangeCallback(tabListener);

        LayoutInflater inflater = LayoutInflater.from(this);

        // Cleared first because setupTabs runs again on every reload; without this the new tabs
        // would be appended after the old ones.
        tabContainer.removeAllViews();

        for (int i = 0; i < searchParams.resultCount; i++) {
            View tabView;
            if (AppConfig.isImageTabStyle()) {
                tabView = (FrameLayout) inflater.inflate(R.layout.sticky_tab_item_c, tabContainer, false);
            } else {
                tabView = (FrameLayout) inflater.inflate(R.layout.sticky_tab_item, tabContainer, false);
            }
            TextView tabTextView = tabView.findViewById(R.id.sticky_tab_item_text);
            tabTextView.setText(String.format(Locale.JAPAN, "%d", i + 1));
            tabTextView.setOnClickListener(new CommutationTabClickListener(this, i, (byte) 0));

            ImageView tabImageView = tabView.findViewById(R.id.sticky_tab_item_image);
            tabImageView.setImageDrawable(AppConfig.getSelectedTabDrawable(i));
            tabImageView.setOnClickListener(new CommutationTabClickListener(this, i, (byte) 1));

            // With no normal-state drawable for this index the image is hidden and the number
            // shows; otherwise the number is hidden.
            if (ThemeColors.getTabDrawable(i) == null) {
                tabImageView.setVisibility(View.GONE);
            } else {
                tabTextView.setVisibility(View.GONE);
            }

            // The three icon views are never shown here. In the image tab style they and the block
            // layout are removed from layout with GONE; otherwise INVISIBLE keeps their space, so
            // the tab keeps its size.
            for (int viewId : new int[]{R.id.sticky_tab_item_icon_ic, R.id.sticky_tab_item_icon_tk, R.id.sticky_tab_item_icon_ob}) {
                if (AppConfig.isImageTabStyle()) {
                    tabView.findViewById(viewId).setVisibility(View.GONE);
                    tabView.findViewById(R.id.sticky_tab_item_block_layout).setVisibility(View.GONE);
                } else {
                    tabView.findViewById(viewId).setVisibility(View.INVISIBLE);
                }
            }

            tabContainer.addView(tabView);
        }
    }

    /**
     * Builds the registration request for the selected route and starts it. Example: from A to B
     * with only viaStation1 set to C gives the suffix "&f=A&t=B&k1=C", with each value
     * URL-encoded. Empty via stations add no parameter. The selected route's number goes in as
     * "&kn=".
     */
    public final void startSearchRequest() {
        String fromName = searchParams.fromStation;
        String toName = searchParams.toStation;
        String key1 = searchParams.viaStation1;
        String key2 = searchParams.viaStation2;
        String key3 = searchParams.viaStation3;
        String key4 = searchParams.viaStation4;

        String urlSuffix = ListUtils.concat("&f=", MediaUtils.urlEncode(fromName), "&t=", MediaUtils.urlEncode(toName));
        if (!key1.isEmpty()) {
            urlSuffix = CommonUtils.appendEncoded(key1, StringUtils2.concatToBuilder(urlSuffix, "&k1="));
        }
        if (!key2.isEmpty()) {
            urlSuffix = CommonUtils.appendEncoded(key2, StringUtils2.concatToBuilder(urlSuffix, "&k2="));
        }
        if (!key3.isEmpty()) {
            urlSuffix = CommonUtils.appendEncoded(key3, StringUtils2.concatToBuilder(urlSuffix, "&k3="));
        }
        if (!key4.isEmpty()) {
            urlSuffix = CommonUtils.appendEncoded(key4, StringUtils2.concatToBuilder(urlSuffix, "&k4="));
        }

        String localPrefix = AppSettings.pendingUrl;
        String knName = "&kn=" + ((RouteItem) searchParams.routes.get(selectedTab)).routeNo;
        String obParam = busOnly ? "&ob=0" : "";
        String stpParam = SettingActivity.getStpParam();
        StringBuilder baseUrl = new StringBuilder(AppSettings.buildSearchUrl(true, true)).append(AppSettings.buildRailModeParam())
                .append("&c=110&p=140").append(urlSuffix).append(localPrefix).append(knName);

        TicketTask ticketTask = new TicketTask(this);
        // Set before execute so that handleResult knows the result belongs to this registration;
        // the task is also given 14.
        pendingRequestCode = 14;
        httpTask = ticketTask;
        ticketTask.execute(this, StringUtils.buildUrl(obParam, stpParam, baseUrl), 14);
    }

    /**
     * Paints the header and the tab colours from searchParams and selectedTab, so setupTabs must
     * already have filled tabContainer.
     */
    public final void updateView() {
        resultSpinner.setSelection(searchParams.searchSetting);

        LinearLayout dataBackground = findViewById(R.id.sr_data_background);
        dataBackground.setBackgroundColor(ThemeColors.getDataBackgroundColor());

        String searchDate = searchParams.searchDate;
        String datePart = "";
        // The date is expected as yyyyMMdd; a null or unparsable value leaves the date line empty.
        if (searchDate != null) {
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Calendar cal = Calendar.getInstance();
                cal.clear();
                cal.setTime(inputFormat.parse(searchDate));
                // Fields 2 and 5 are MONTH and DAY_OF_MONTH. MONTH counts from 0, hence the +1: a
                // month of 03 in the input gives 2 and prints as " 3", because %2d pads to two
                // places with a space. The weekday name follows the day.
                datePart = String.format(Locale.getDefault(), "%2d/%2d%s", cal.get(2) + 1, cal.get(5), AppHelper.getWeekdayName(cal));
            } catch (ParseException ignored) {
            }
        }

        TextView dateTextView = findViewById(R.id.searchConditionDate);
        dateTextView.setText(datePart);
        TextView routeTextView = findViewById(R.id.searchConditionRoute);

        ArrayList<String> stopNames = ((RouteItem) searchParams.routes.get(selectedTab)).stations;
        StringBuilder stopLabel = new StringBuilder();
        // Puts a full-width arrow only between neighbouring stops, so stops A, B, C give "A→B→C"
        // with two arrows. Each name is formatted first and then converted to full width.
        for (int i = 0; i < stopNames.size(); i++) {
            String fullWidthStopName = JapaneseText.toFullWidth(MetadataHelper.formatStationName(stopNames.get(i), true));
            stopLabel.append(fullWidthStopName);
            if (i < stopNames.size() - 1) {
                stopLabel.append(AppSettings.getStringRes(R.string.arrow_fullwidth));
            }
        }

        routeTextView.setText(stopLabel.toString());

        int mainColor = AppSettings.getColor2(R.color.color_white);
        int accentColor = ThemeColors.getSelectedTabTextColor();
        int dividerColor = ThemeColors.getTabDividerColor();

        // Resets every tab to the normal colours. In the image style each tab also gets its
        // drawable, the selected one getting its selected drawable. The lines below then override
        // the active tab's background and text colour.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tabChild = tabContainer.getChildAt(i);
            tabChild.setBackgroundColor(ThemeColors.getTabBackgroundColor());
            TextView tabTextView = tabChild.findViewById(R.id.sticky_tab_item_text);
            tabTextView.setTextColor(mainColor);
            View dividerView = tabChild.findViewById(R.id.sticky_tab_item_divider);
            dividerView.setBackgroundColor(dividerColor);

            if (AppConfig.isImageTabStyle()) {
                ImageView tabImageView = tabChild.findViewById(R.id.sticky_tab_item_image);
                if (i == selectedTab) {
                    tabImageView.setImageDrawable(AppConfig.getSelectedTabDrawable(i));
                } else {
                    tabImageView.setImageDrawable(ThemeColors.getTabDrawable(i));
                }
            }
        }

        int activeTabIndex = selectedTab;
        if (tabContainer.getChildCount() < selectedTab) {
            activeTabIndex = 0;
        }

        View activeTab = tabContainer.getChildAt(activeTabIndex);
        activeTab.setBackgroundColor(ThemeColors.getSelectedTabBackgroundColor());
        TextView activeTextView = activeTab.findViewById(R.id.sticky_tab_item_text);
        activeTextView.setTextColor(accentColor);
    }

    /**
     * Order matters: initViews runs before super.onCreate, the toolbar is set up next, and the
     * views are looked up before setupTabs and updateView use them. Toolbar styling failures are
     * only logged, so they cannot stop the screen from opening.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        initViews();
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.actionbar_toolbar);
        setSupportActionBar(toolbar);
        try {
            toolbar.setTitle("");
            setTitle("");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        try {
            findViewById(R.id.actionbar_toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        if (DeviceUtils.shouldHideToolbar() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }

        // Cleared so that initSearchState always loads fresh results when the screen is created.
        searchParams = null;
        initSearchState();

        resultSpinner = findViewById(R.id.sr_spin);
        resultSpinner.setOnItemSelectedListener(new SpinnerSelectListener((byte) 0, this));

        tabScrollView = findViewById(R.id.sticky_tab_scroll);
        tabScrollView.setBackgroundColor(ThemeColors.getTabBackgroundColor());

        tabContainer = findViewById(R.id.sticky_tab_container);
        loadingView = findViewById(R.id.loadingLayout);

        // 48 dp converted to pixels and truncated: a density of 3.0 gives 144.
        tabWidthPx = (int) (AppSettings.getDensity() * 48.0f);

        new PagerChangeListener(this, this);
        setupTabs();
        updateView();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Both menu resources inflate into the same Menu, so its items come from both.
        menuInflater.inflate(R.menu.activity_transit_detail, menu);
        menuInflater.inflate(R.menu.menu_shin_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        removeTopBanner();
    }

    /**
     * The new intent is stored first so that initSearchState reads its extras. selectedTab goes
     * back to 0 so that it indexes the new routes list instead of a stale position.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectedTab = 0;
        searchParams = null;
        initSearchState();
        setupTabs();
        updateView();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation opens CommutationSearchActivity with FLAG_ACTIVITY_CLEAR_TOP (67108864),
        // which removes activities above an existing instance. This screen is not finished here,
        // and the item still reaches super.
        if (item.getItemId() == android.R.id.home) {
            Intent commutationActivityIntent = new Intent(this, CommutationSearchActivity.class);
            commutationActivityIntent.addFlags(67108864);
            startActivity(commutationActivityIntent);
        }
        if (item.getItemId() == R.id.metuStartCommutationNaviIcon) {
            // When the spinner's chosen setting maps to "53" in sr_commutation_start_hour, an
            // inquiry dialog replaces the whole registration flow.
            if (searchParams != null && AppSettings.getStringArray2(R.array.sr_commutation_start_hour)[searchParams.searchSetting].equals("53")) {
                new AlertDialog.Builder(self).setTitle(R.string.dg_Commutation).setMessage(R.string.dg_Commutation_Message2)
                        .setPositiveButton(R.string.main_inquiry, new ResultDialogClickListener(this, (byte) 0))
                        .setNegativeButton(R.string.dc_cancel, new DialogClickListener6((byte) 11)).show();
            } else {
                // A section of type "F" or "M" shows the warning dialog instead
                boolean hasRiskInfo = false;
                for (int i = 0; i < ((RouteItem) searchParams.routes.get(selectedTab)).sectionCount; i++) {
                    String connValue = ((RouteItem) searchParams.routes.get(selectedTab)).getSection(i).rangeKind;
                    if (connValue.equals("F") || connValue.equals("M")) {
                        hasRiskInfo = true;
                        break;
                    }
                }
                // The warning dialog comes first. Next comes the confirm dialog, once a
                // registration has succeeded and handleResult has saved "commutation" as true.
                // Otherwise the first-time dialog is shown.
                if (hasRiskInfo) {
                    warningDialog.show();
                } else if (AppSettings.getBoolean2("commutation", false)) {
                    commutationConfirmDialog.show();
                } else {
                    commutationDialog.show();
                }
            }
        }
        if (item.getItemId() == R.id.metuLastPageNaviIcon) {
            // Finds the visible page by the tag "f" plus the current position, which is how
            // ViewPager2's fragment adapter tags its pages. The instanceof check also rejects a
            // null lookup, so nothing happens if the page is not found.
            Fragment currentPagerFragment = getSupportFragmentManager().findFragmentByTag("f" + resultPager.getCurrentItem());
            if (currentPagerFragment instanceof SectionPageFragment) {
                RecyclerView recyclerView = ((SectionPageFragment) currentPagerFragment).recyclerView;
                // Jumps to the last row of that page's list.
                recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the registration icon tracks
        // TransitUtils.checkValidStatus() at that moment.
        menu.findItem(R.id.metuStartCommutationNaviIcon).setVisible(TransitUtils.checkValidStatus());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateBottomBanner();
    }

    @Override
    public final void loadData() {
        // Re-applies the stored search setting to the spinner.
        resultSpinner.setSelection(searchParams.searchSetting);
    }

    @Override
    public final void handleResult(Object resultObj) {
        // The result is an int code. -11000 shows the alert and drops the pending request without
        // checking which request it was.
        int code = (int) resultObj;
        if (code == -11000) {
            showAlertDialog(this);
            pendingRequestCode = -1;
            return;
        }
        int requestCode = pendingRequestCode;
        // For a registration (14), any code of 0 or more counts as success.
        if (requestCode == 14) {
            if (code >= 0) {
                // Saved so that the next tap on the registration icon shows
                // commutationConfirmDialog.
                AppSettings.saveBoolean("commutation", true);
                // Unless the notify-once preference is set, offers a dialog that leads to
                // settings; otherwise it only asks for a restart. The dialog is skipped while the
                // activity is finishing, because showing one then can fail.
                if (!AppSettings.getBoolPrefByRes(R.string.key_notify_once, R.string.text_130b4d)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.dg_Commutation_Message_Trinity);
                    builder.setPositiveButton(R.string.dg_Configuration_Setting, new ResultDialogClickListener(this, (byte) 3));
                    builder.setNegativeButton(R.string.text_13094d, new DialogClickListener6((byte) 11));
                    if (!isFinishing()) {
                        builder.show();
                    }
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.please_restart_trinity));
                }
            } else {
                // On failure the session's alert text is shown when there is one, else a generic
                // unknown-error message.
                String errorReason = SessionState.getAlertTextOrNull();
                if (errorReason != null) {
                    TaggedAdapter.showAlert(this, errorReason);
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.error_unknown));
                }
            }
        } else if (requestCode == 13) {
            // Request code 13 reloads the whole screen the same way onNewIntent does, but keeps
            // the current intent.
            searchParams = null;
            selectedTab = 0;
            initSearchState();
            setupTabs();
            updateView();
        }
        // Cleared on every path except the early return above, which clears it itself, so a later
        // result is never matched to this request.
        pendingRequestCode = -1;
    }
}

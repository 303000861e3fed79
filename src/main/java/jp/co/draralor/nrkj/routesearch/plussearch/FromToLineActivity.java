/*
 * Shows the lines running between two stations in an expandable list and lets the user switch
 * between a forward and a reverse set of results held in AppState. onCreate copies the intent
 * extras into fields, some of them static, builds the RouteLineAdapter and draws the header.
 * toggleDirection and onAdFinished either redraw from a cached result or start a TicketTask
 * request. handleResult then takes the task's integer outcome code and redraws the list, opens
 * another screen or shows an alert. The reverseDirection flag chooses both the cached result and
 * the adapter's routeMode, so these two must be kept in step.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.SelectStationActivity;

import unnamed.SessionState;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ActionClickListener2;
import unnamed.CheckChangeListener;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.DialogClickListener6;
import unnamed.ExpandOnCollapseListener;
import unnamed.ExpandableChildClickHandler;
import unnamed.LanguageUtils;
import unnamed.MetadataHelper;
import unnamed.ProtoFieldHelper;
import unnamed.ResultCallback5;
import unnamed.RouteEntry3;
import unnamed.RouteFormatter;
import unnamed.RouteLineAdapter;
import unnamed.RouteSearchResult3;
import unnamed.SearchOptionClickListener;
import unnamed.StringUtils;
import unnamed.TaggedAdapter;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.TransitUtils;

public class FromToLineActivity extends BaseTabActivity implements ResultCallback5 {
    /**
     * These delay and note values are static, so they outlive this instance. onCreate overwrites
     * each one only when its extra is present, except odptDelayDate, which is reset to empty
     * whenever extras exist.
     */
    public static String allLineNumber = "";
    public static int currentVehicleNum;
    /**
     * Starts at -3. onCreate treats -2 as the "delay unknown" marker.
     */
    public static int odptDelay = -3;
    public static boolean odptDelayUnknown;
    public static String odptDelayDate;
    public static String serviceNote = "";
    public RouteLineAdapter adapter;
    public String areaModeOption;
    public String baseUrl;
    public boolean busOnlyEnabled;
    public ExpandableListView expandableListView;
    public LinearLayout footerLayout;
    public String fromStation;
    public int hint;
    /**
     * False means forward, which uses AppState.forwardResult with adapter routeMode 0. True means
     * reverse, which uses AppState.reverseResult with routeMode 1.
     */
    public boolean reverseDirection;
    /**
     * pageNumber, oppositePageNumber, selectedLine, timeIndex and timeMode are read by
     * onAdFinished to build its request. selectedLine must not be null there, because its type is
     * read first.
     */
    public int oppositePageNumber;
    public int originalFirstPath;
    public int originalLastPath;
    public int pageNumber;
    public RouteEntry3 selectedLine;
    public int timeIndex;
    public int timeMode;
    public String plusSearchDate;
    public int plusSearchType;
    public String routeHistoryPref;
    public int routeIndex;
    public boolean seishun18Enabled;
    public String searchDate24;
    public String searchTime24;
    public String toStation;
    public boolean trainOnly;
    public String trainSearchCarType;
    public boolean useRosenType;
    public boolean freepassMode;
    public String zipanguEnabled;
    public String plusSearchTime;

    /**
     * Strings start empty rather than null, so URL formatting and header text have a value even
     * when an extra is missing. onCreate replaces useRosenType whenever extras exist.
     */
    public FromToLineActivity() {
        this.baseUrl = "";
        this.routeIndex = 0;
        this.useRosenType = true;
        this.fromStation = "";
        this.toStation = "";
        this.seishun18Enabled = false;
        this.busOnlyEnabled = false;
        this.trainOnly = false;
        this.originalFirstPath = 0;
        this.originalLastPath = 0;
        this.zipanguEnabled = "";
        this.freepassMode = false;
        this.searchDate24 = "";
        this.searchTime24 = "";
        this.hint = 0;
        this.trainSearchCarType = "";
        this.areaModeOption = "";
    }

    /**
     * Called at the very start of onCreate, before super.onCreate, so the base activity already
     * has the layout id and the resumeSaved flag when it runs.
     */
    @Override
    public final void initViews() {
        this.contentLayoutId = R.layout.layout_0c0101;
        this.resumeSaved = true;
    }

    /**
     * The flag is flipped before the fetch, so when the network path finishes, handleResult code
     * 102 applies the new direction. Without a cached result for the new direction, a request is
     * built; with one, the list is redrawn at once.
     */
    public final void toggleDirection() {
        RouteSearchResult3 result;
        int direction;
        if(!this.reverseDirection) {
            this.reverseDirection = true;
            result = AppState.reverseResult;
            direction = 1;
        }
        else {
            this.reverseDirection = false;
            result = AppState.forwardResult;
            direction = 0;
        }

        if(result == null) {
            int version = -1;
            try {
                // Parsing the constant "61" always yields 61, so the srme parameter below is
                // always included.
                version = Integer.parseInt("61");
            }
            catch(Exception ex) {
            }

            String zoneParam = "";
            // The srme option is only added when the built-in version number is at least 38.
            String resultModeParam = 38 <= version ? "&srme=3" : "";
            int requestCode;
            // Forward requests use code 9. Reverse requests use code 82 and add "&zm=1".
            if(!this.reverseDirection) {
                requestCode = 9;
            }
            else {
                zoneParam = "&zm=1";
                requestCode = 82;
            }

            // Example: routeIndex 2, originalFirstPath 5, reverse gives
            // "&c=10&p=120&srme=3&kn=2&pn=5&zn=5&m=1&zm=1". Locale.JAPAN keeps %d output in ASCII
            // digits whatever the device locale.
            String params = String.format(Locale.JAPAN, "&c=10&p=120%s&kn=%d&pn=%d&zn=5&m=1%s", resultModeParam, Integer.valueOf(this.routeIndex), Integer.valueOf(this.originalFirstPath), zoneParam);
            StringBuilder builder = new StringBuilder(AppSettings.buildSearchUrl(true, true));
            // The URL is assembled from the shared search URL builder, baseUrl and the parameter
            // string.
            String url = StringUtils.appendTwo(this.baseUrl, params, builder);
            // The task is kept in httpTask. The activity, which implements ResultCallback5, is
            // passed as the receiver along with the request code.
            TicketTask task = this.httpTask = new TicketTask(this);
            task.execute(this, url, requestCode);
        }
        else {
            // Cached branch: no network is needed; the adapter just switches routeMode and
            // redraws.
            RouteLineAdapter adapter = this.adapter;
            adapter.routeMode = direction;
            adapter.notifyDataSetChanged();
            this.updateHeader();
        }

        // Refreshes the menu stored by onCreateOptionsMenu so the visible direction item matches
        // the new flag.
        this.onPrepareOptionsMenu(TransitUtils.optionsMenu);
    }

    /**
     * Title shows the trimmed from/to station labels. The type line combines a rosen or non-rosen
     * prefix with a direction label. The language-specific middle string is wrapped by the same
     * two strings in both directions.
     */
    public final void updateHeader() {
        TextView titleView = (TextView) this.findViewById(R.id.id_09010b);
        TextView typeView = (TextView) this.findViewById(R.id.id_090118);
        TextView delayView = (TextView) this.findViewById(R.id.id_090115);
        titleView.setText(this.getString(R.string.text_1304cf, MetadataHelper.trimStationLabel(this.fromStation, true), MetadataHelper.trimStationLabel(this.toStation, true)));
        String directionLabel;
        if(!this.reverseDirection) {
            directionLabel = ProtoFieldHelper.concatThree(this.getString(R.string.text_130676), this.getString(LanguageUtils.isJapanese() ? R.string.text_1306b5 : R.string.text_1306b4), this.getString(R.string.text_130677));
        }
        else {
            directionLabel = ProtoFieldHelper.concatThree(this.getString(R.string.text_130676), this.getString(LanguageUtils.isJapanese() ? R.string.text_1306b6 : R.string.text_1306b7), this.getString(R.string.text_130677));
        }

        if(this.useRosenType) {
            typeView.setText(this.getString(R.string.text_130abc) + directionLabel);
        }
        else {
            typeView.setText(this.getString(R.string.text_130abb) + directionLabel);
        }

        // "Delay unknown" takes priority over a delay date. When neither applies, the delay view
        // is hidden, including when odptDelayDate is null or empty.
        if(odptDelayUnknown) {
            delayView.setText(this.getString(R.string.text_13038d));
            delayView.setVisibility(View.VISIBLE);
            return;
        }

        if(!TextUtils.isEmpty(odptDelayDate)) {
            delayView.setText(this.getResources().getString(R.string.text_13038a) + " " + odptDelayDate + " " + this.getResources().getString(R.string.text_13035b));
            delayView.setVisibility(View.VISIBLE);
            return;
        }

        delayView.setVisibility(View.GONE);
    }

    /**
     * Builds a search for the line chosen in the list. Lines of type 1 are addressed by lineId.
     * Any other line is addressed by a minute offset ("&pd=") between the result's base time and
     * the chosen time entry. The request uses code 0.
     */
    @Override
    public final void onAdFinished(int index) {
        int timeMode = this.timeMode;
        int timeIndex = this.timeIndex;
        RouteEntry3 line = this.selectedLine;
        int pageNumber = this.pageNumber;
        int oppositePageNumber = this.oppositePageNumber;
        int version = -1;
        try {
            version = Integer.parseInt("61");
        }
        catch(Exception ex) {
        }

        String resultModeParam = 38 <= version ? "&srme=3" : "";
        String registrationParam = SettingActivity.getRegistrationParam();
        Locale locale = Locale.JAPAN;
        // Unlike toggleDirection this uses p=0 and adds "&opn=" for the opposite page. For
        // example, routeIndex 1, page 3, opposite page 4 gives
        // "&c=10&p=0&srme=3&kn=1&pn=3&m=1&opn=4".
        String pathParams = String.format(locale, "&c=10&p=0%s&kn=%d&pn=%d&m=1&opn=%d", resultModeParam, Integer.valueOf(this.routeIndex), Integer.valueOf(pageNumber), Integer.valueOf(oppositePageNumber));
        String lineParam;
        if(line.type == 1) {
            lineParam = String.format(locale, "&lid=%d", Integer.valueOf(line.lineId));
        }
        else {
            RouteSearchResult3 result;
            // The result list matching the current direction supplies the calendars for the
            // offset.
            if(!this.reverseDirection) {
                result = AppState.forwardResult;
            }
            else {
                result = AppState.reverseResult;
            }

            int minutes;
            // timeMode 0 picks an entry from the earlier list. With a valid status the tapped
            // timeIndex is used; otherwise the last entry of result.before is used, whatever row
            // was tapped.
            if(result != null && timeMode == 0) {
                MetadataHelper.logRouteSearchResult("FromToLineBeforeTime");
                Calendar baseCalendar = result.getCalendar(1, 0, false);
                minutes = AppHelper.diffMinutes(TransitUtils.checkValidStatus() ? result.getCalendar(0, timeIndex, false) : result.getCalendar(0, result.before.length - 1, false), baseCalendar);
            }
            else {
                // Any timeMode other than 0 or 2, or no cached result, ends here: no URL is built
                // and no request is sent.
                if(result == null || timeMode != 2) {
                    return;
                }

                MetadataHelper.logRouteSearchResult("FromToLineAfterTime");
                // timeMode 2 uses the later-list entry at timeIndex, and passes true to
                // getCalendar for both this entry and the base.
                Calendar baseCalendar = result.getCalendar(1, 0, true);
                minutes = AppHelper.diffMinutes(result.getCalendar(2, timeIndex, true), baseCalendar);
            }

            lineParam = String.format(locale, "&pd=%d", Integer.valueOf(minutes));
        }

        // The registration parameter from SettingActivity is appended last, after the path and
        // line parameters.
        String url = CommonUtils.appendFour(new StringBuilder(AppSettings.buildSearchUrl(true, true)), this.baseUrl, pathParams, lineParam, registrationParam);
        TicketTask task = this.httpTask = new TicketTask(this);
        task.execute(this, url, Integer.valueOf(0));
    }

    @Override
    public final void onCreate(Bundle state) {
        this.initViews();
        super.onCreate(state);
        Bundle extras = this.getIntent().getExtras();
        // The forward result is captured now; it decides the initial scroll position once the list
        // is built.
        RouteSearchResult3 result = AppState.forwardResult;
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.id_090e6e);
        this.setSupportActionBar(toolbar);
        // Action bar and toolbar styling failures are swallowed so the screen still opens.
        try {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);
        }
        catch(Exception ex) {
        }

        try {
            this.findViewById(R.id.id_090e6e).setBackgroundColor(ThemeColors.getPrimaryColor());
            // Outside Japanese locale the toolbar and window titles are blanked.
            if(toolbar != null && !LanguageUtils.isJapanese()) {
                toolbar.setTitle("");
                this.setTitle("");
            }
        }
        catch(Exception ex_1) {
        }

        // In embedded mode the toolbar is hidden entirely.
        if(DeviceUtils.isEmbeddedMode() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            }
            catch(Exception ex_2) {
            }
        }

        this.findViewById(R.id.id_09060f).setBackgroundColor(ThemeColors.getBackgroundColor());
        if(extras != null) {
            if(extras.containsKey("url")) {
                this.baseUrl = extras.getString("url");
            }

            if(extras.containsKey("RouteHistoryPref")) {
                this.routeHistoryPref = extras.getString("RouteHistoryPref");
            }

            if(extras.containsKey("Keiro")) {
                this.routeIndex = extras.getInt("Keiro");
            }

            if(extras.containsKey("Path")) {
                extras.getInt("Path");
            }

            if(extras.containsKey("OriginalFirstPath")) {
                this.originalFirstPath = extras.getInt("OriginalFirstPath");
            }

            if(extras.containsKey("OriginalLastPath")) {
                this.originalLastPath = extras.getInt("OriginalLastPath");
            }

            // A missing RosenType extra is passed as an empty string to isTrainType.
            this.useRosenType = RouteFormatter.isTrainType(extras.containsKey("RosenType") ? extras.getString("RosenType") : "");
            if(extras.containsKey("from")) {
                this.fromStation = extras.getString("from");
            }

            if(extras.containsKey("to")) {
                this.toStation = extras.getString("to");
            }

            if(extras.containsKey("SEISHUN18_ENABLED")) {
                this.seishun18Enabled = extras.getBoolean("SEISHUN18_ENABLED");
            }

            if(extras.containsKey("ZIPANGU_ENABLED")) {
                this.zipanguEnabled = extras.getString("ZIPANGU_ENABLED");
            }

            if(extras.containsKey("BUSONLY_ENABLED")) {
                this.busOnlyEnabled = extras.getBoolean("BUSONLY_ENABLED");
            }

            if(extras.containsKey("plussearch_date")) {
                this.plusSearchDate = extras.getString("plussearch_date");
            }

            if(extras.containsKey("plussearch_time")) {
                this.plusSearchTime = extras.getString("plussearch_time");
            }

            if(extras.containsKey("plussearch_type")) {
                this.plusSearchType = extras.getInt("plussearch_type");
            }

            if(extras.containsKey("STATE_TRAINONLY")) {
                this.trainOnly = extras.getBoolean("STATE_TRAINONLY");
            }

            if(extras.containsKey("CURRENT_VEHICLE_NUM")) {
                currentVehicleNum = extras.getInt("CURRENT_VEHICLE_NUM");
            }

            // odptDelayUnknown is derived only here. For example, a CURRENT_ODPT_DELAY of -2 sets
            // it true, while 0 or 5 sets it false.
            if(extras.containsKey("CURRENT_ODPT_DELAY")) {
                FromToLineActivity.odptDelay = extras.getInt("CURRENT_ODPT_DELAY");
                FromToLineActivity.odptDelayUnknown = FromToLineActivity.odptDelay == -2;
            }

            if(extras.containsKey("STATE_FREEPASS_MODE")) {
                this.freepassMode = extras.getBoolean("STATE_FREEPASS_MODE");
            }

            // An empty or missing date clears the static date, so a date left by an earlier screen
            // is not shown.
            if(extras.containsKey("CURRENT_ODPT_DALY_DATE") && !TextUtils.isEmpty(extras.getString("CURRENT_ODPT_DALY_DATE"))) {
                FromToLineActivity.odptDelayDate = AppHelper.formatIsoTime(extras.getString("CURRENT_ODPT_DALY_DATE"));
            }
            else {
                FromToLineActivity.odptDelayDate = "";
            }

            if(extras.containsKey("CURRENT_SERVICE_NOTE")) {
                FromToLineActivity.serviceNote = extras.getString("CURRENT_SERVICE_NOTE");
            }

            if(extras.containsKey("CURRENT_ALL_LINE_NUMBER")) {
                FromToLineActivity.allLineNumber = extras.getString("CURRENT_ALL_LINE_NUMBER");
            }

            if(extras.containsKey("TRAINSEARCHRESSYASHIKIBETU")) {
                this.trainSearchCarType = extras.getString("TRAINSEARCHRESSYASHIKIBETU");
            }

            if(extras.containsKey("AreaModeOption")) {
                this.areaModeOption = extras.getString("AreaModeOption");
            }

            if(extras.containsKey("SearchDate24")) {
                this.searchDate24 = extras.getString("SearchDate24");
            }

            if(extras.containsKey("SearchTime24")) {
                this.searchTime24 = extras.getString("SearchTime24");
            }

            if(extras.containsKey("hint")) {
                this.hint = extras.getInt("hint");
            }
        }

        this.expandableListView = (ExpandableListView) this.findViewById(R.id.id_09005b);
        this.expandableListView.setGroupIndicator(null);
        boolean useRosenType = this.useRosenType;
        // Any non-zero hint turns on the adapter's detail display.
        boolean showHint = this.hint != 0;
        RouteLineAdapter lineAdapter = new RouteLineAdapter();
        lineAdapter.activity = this;
        LayoutInflater.from(this);
        lineAdapter.showAlternate = useRosenType;
        // The adapter always starts in forward mode, matching reverseDirection being reset at the
        // end of onCreate.
        lineAdapter.routeMode = 0;
        lineAdapter.showDetails = showHint;
        this.adapter = lineAdapter;
        this.expandableListView.setAdapter(lineAdapter);
        // The adapter always has three groups; all of them start expanded.
        for(int group = 0; group < 3; group++) {
            this.expandableListView.expandGroup(group);
        }

        // Collapse and child-click events go to helper listeners that hold this activity; the
        // footer click is handled by ActionClickListener2 with code 24.
        this.expandableListView.setOnGroupCollapseListener(new ExpandOnCollapseListener(this, ((byte)0)));
        this.expandableListView.setOnChildClickListener(new ExpandableChildClickHandler(this, ((byte)1)));
        this.findViewById(R.id.id_090a0b).setOnClickListener(new ActionClickListener2(((byte)24), this));
        this.updateHeader();
        // Scrolls to the last earlier entry. For example, 4 entries in before select position 3,
        // while a null or empty array selects 0.
        if(result != null) {
            AdapterView listView = this.expandableListView;
            RouteEntry3[] lines = result.before;
            listView.setSelection(lines != null && lines.length > 0 ? lines.length - 1 : 0);
        }

        this.footerLayout = (LinearLayout) this.findViewById(R.id.id_090a0b);
        ((TextView) this.findViewById(R.id.guideTextView)).setText(R.string.text_130a8c);
        String footerMessage = this.getString(R.string.text_130a8d);
        ((TextView) this.findViewById(R.id.id_090cdd)).setText(footerMessage);
        // The footer guidance is shown only to Japanese-locale users without a valid status.
        if(TransitUtils.checkValidStatus() || !LanguageUtils.isJapanese()) {
            this.footerLayout.setVisibility(View.GONE);
        }

        // Forced false so the first toggle always switches to reverse.
        this.reverseDirection = false;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Stored in a static so toggleDirection can call onPrepareOptionsMenu later with the same
        // menu.
        TransitUtils.optionsMenu = menu;
        this.getMenuInflater().inflate(R.menu.menu_0e000e, menu);
        // Embedded mode hides the capture item.
        if(DeviceUtils.isEmbeddedMode()) {
            menu.findItem(R.id.id_090185).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        // Both direction items run the same toggle; onPrepareOptionsMenu shows only the one that
        // fits the current direction.
        if(item.getItemId() == R.id.id_0901a1) {
            this.toggleDirection();
        }
        else if(item.getItemId() == R.id.id_0901db) {
            this.toggleDirection();
        }
        else if(item.getItemId() == R.id.id_090185) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "FromToLineCapture");
            int captureCount = AppSettings.getCaptureState();
            // Without a valid status and with no captures left (count 0 or below), the capture
            // dialog is skipped and code 23 goes through startActivityAfterAd instead.
            if(!TransitUtils.checkValidStatus() && captureCount <= 0) {
                TransitUtils.startActivityAfterAd(23, this.self);
            }
            else {
                View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_0c00a6, null);
                TextView freeMessageView = (TextView) dialogView.findViewById(R.id.id_0903d2);
                TextView outMessageView = (TextView) dialogView.findViewById(R.id.id_0903d3);
                TextView registerMessageView = (TextView) dialogView.findViewById(R.id.id_0903d4);
                TextView captureHintView = (TextView) dialogView.findViewById(R.id.id_0903d5);
                CheckBox shortcutBox = (CheckBox) dialogView.findViewById(jp.co.evvetro.ppsdk.geo.R.id.shortcut);
                CheckBox captureBox = (CheckBox) dialogView.findViewById(R.id.id_0903d0);
                EditText captureText = (EditText) dialogView.findViewById(R.id.id_0903cf);
                // The capture name is prefilled with the header title built by updateHeader.
                captureText.setText(((TextView) this.findViewById(R.id.id_09010b)).getText().toString());
                LinearLayout captureLayout = (LinearLayout) dialogView.findViewById(R.id.id_0903d1);
                View shortcutLabel = (TextView) dialogView.findViewById(R.id.id_090c5a);
                // A valid status shows the out message only. Otherwise the free message shows the
                // remaining count next to the register message.
                if(TransitUtils.checkValidStatus()) {
                    freeMessageView.setVisibility(View.GONE);
                    outMessageView.setText(this.getResources().getString(R.string.text_1302af));
                    registerMessageView.setVisibility(View.GONE);
                }
                else {
                    freeMessageView.setText(this.getString(R.string.text_1302bd, Integer.valueOf(captureCount)));
                    outMessageView.setVisibility(View.GONE);
                    registerMessageView.setText(this.getResources().getString(R.string.text_1302b0));
                }

                // Devices whose model name contains "LG" get no shortcut option.
                if(Build.MODEL.contains("LG")) {
                    shortcutBox.setVisibility(View.GONE);
                    shortcutLabel.setVisibility(View.GONE);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialogView);
                builder.setIcon(R.drawable.image_080167);
                builder.setTitle(R.string.text_1302bc);
                // Positive and neutral buttons share SearchOptionClickListener and differ only in
                // the mode byte (0 or 1). Both read the two checkboxes and the entered text when
                // pressed.
                builder.setPositiveButton(R.string.text_1302b3, new SearchOptionClickListener(this, shortcutBox, captureBox, captureText, ((byte)0)));
                builder.setNeutralButton(R.string.text_1302b7, new SearchOptionClickListener(this, shortcutBox, captureBox, captureText, ((byte)1)));
                builder.setNegativeButton(R.string.text_1302ad, new DialogClickListener6(((byte)29)));
                // Checking the capture box toggles the extra capture layout and hint through
                // CheckChangeListener.
                captureBox.setOnCheckedChangeListener(new CheckChangeListener(captureLayout, captureHintView, ((byte)0)));
                // Skips showing the dialog if the activity is already finishing, since showing one
                // on a finishing activity can fail.
                if(!this.isFinishing()) {
                    builder.show();
                }
            }
        }

        // Non-home items also reach the superclass after being handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the two direction items is visible: R.id.id_0901db going forward, R.id.id_0901a1
        // in reverse.
        if(!this.reverseDirection) {
            menu.findItem(R.id.id_0901a1).setVisible(false);
            menu.findItem(R.id.id_0901db).setVisible(true);
        }
        else {
            menu.findItem(R.id.id_0901a1).setVisible(true);
            menu.findItem(R.id.id_0901db).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void loadData() {
    }

    /**
     * resultObj must be an Integer; a null unboxes to a NullPointerException and another type
     * throws ClassCastException. Codes 113 and 102 are positive, so they must be tested before the
     * generic positive branch.
     */
    @Override
    public final void handleResult(Object resultObj) {
        int resultCode = (Integer) resultObj;
        if(resultCode == 113) {
            return;
        }

        // 102 means the requested data is in place; the adapter is switched to the direction
        // already set by toggleDirection.
        if(resultCode == 102) {
            boolean reverse = this.reverseDirection;
            RouteLineAdapter adapter = this.adapter;
            if(!reverse) {
                adapter.routeMode = 0;
            }
            else {
                adapter.routeMode = 1;
            }

            adapter.notifyDataSetChanged();
            this.updateHeader();
            return;
        }

        // -11000 shows the base activity's alert dialog, and -30 sends the user to station
        // selection.
        if(resultCode == -11000) {
            this.showAlertDialog(this);
            return;
        }

        if(resultCode == -30) {
            this.startActivity(new Intent(this.self, SelectStationActivity.class));
            return;
        }

        if(resultCode > 0) {
            Intent intent = new Intent(this, RouteSearchResultActivity.class);
            // 4194304 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing result screen is
            // brought forward instead of stacking a new one.
            intent.setFlags(4194304);
            // The search option fields read in onCreate are passed on so the result screen
            // searches with the same settings.
            intent.putExtra("RouteHistoryPref", this.routeHistoryPref);
            intent.putExtra("SEISHUN18_ENABLED", this.seishun18Enabled);
            intent.putExtra("ZIPANGU_ENABLED", this.zipanguEnabled);
            intent.putExtra("BUSONLY_ENABLED", this.busOnlyEnabled);
            intent.putExtra("plussearch_date", this.plusSearchDate);
            intent.putExtra("plussearch_time", this.plusSearchTime);
            intent.putExtra("plussearch_type", this.plusSearchType);
            intent.putExtra("STATE_TRAINONLY", this.trainOnly);
            intent.putExtra("STATE_FREEPASS_MODE", this.freepassMode);
            intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", this.trainSearchCarType);
            intent.putExtra("AreaModeOption", this.areaModeOption);
            this.startActivity(intent);
            return;
        }

        // For zero or other negative codes, a session alert text is shown first if there is one,
        // with one resource string replaced by another. Otherwise a generic message is shown,
        // chosen by whether the named package is installed.
        String errorMessage = SessionState.getAlertTextOrNull();
        if(errorMessage != null) {
            TaggedAdapter.showAlert(this, errorMessage.replace(this.getString(R.string.text_130451), this.getString(R.string.text_130450)));
            return;
        }

        String baseUrl = AppSettings.baseUrl;
        TaggedAdapter.showAlert(this, this.getString(SessionState.isPackageInstalled("com.opera.max.global") ? R.string.text_13045c : R.string.text_13045b));
    }
}

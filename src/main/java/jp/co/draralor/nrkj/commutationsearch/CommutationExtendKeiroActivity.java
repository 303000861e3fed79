/*
 * Shows commuter-pass details for one route of a stored search result. onCreate reads KEIRO_NUMBER
 * and SELECTED_MONTH from the intent, sets up the toolbar, binds the views and gives each slot
 * button a listener. It then loads the result with AppState.getRouteSearchResult(0, "") and calls
 * bindKeiroDetails. bindKeiroDetails sets every label, highlight, visibility and the list adapter
 * from keiroData, keiroNumber and selectedMonth alone, so calling it again redraws the whole
 * screen from those fields.
 */
package jp.co.draralor.nrkj.commutationsearch;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import androidx.appcompat.app.ActionBar;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.CommutationModeClickListener;
import unnamed.DeviceUtils;
import unnamed.RouteFormatter;
import unnamed.RouteItem;
import unnamed.RouteSearchResult2;
import unnamed.SearchResultAdapter;
import unnamed.ThemeColors;

/**
 * Shows one route's four monthly slots (indexes 0 to 3), each with a fare and a route count. The
 * selected slot is highlighted and its extended time is shown.
 */
public class CommutationExtendKeiroActivity extends BaseTabActivity {

    public static final int defaultCode = 0;
    public RouteSearchResult2 keiroData;
    /**
     * Index into keiroData.routes, default 0. It must be in range, since bindKeiroDetails reads it
     * without a check.
     */
    public int keiroNumber = 0;
    public Button monthButton0, monthButton1, monthButton2, monthButton3;
    public TextView dateText0, dateText1, dateText2, dateText3;
    public TextView countText0, countText1, countText2, countText3;
    public TextView statusText;
    public ListView routeList;
    /**
     * Slot 0 to 3, default 2. Any other value matches no switch case, so the status text is left
     * as it was, monthButton2 stays highlighted and the total time is hidden.
     */
    public int selectedMonth = 2;

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_commutation_keiro;
        resumeSaved = true;
    }


    /**
     * Needs keiroData loaded and all view fields bound, so it can run only after onCreate has done
     * both. The cast assumes routes holds RouteItem objects.
     */
    public final void bindKeiroDetails() {

        RouteItem route = (RouteItem) keiroData.routes.get(keiroNumber);
        int trainTime = 0;

        // Slot order is 0 one month, 1 three months, 2 six months, 3 one year; the same order is
        // used for the buttons, counts, switch cases and listener indexes.
        dateText0.setText(RouteFormatter.formatFare(route.oneMonthPrice));
        dateText1.setText(RouteFormatter.formatFare(route.threeMonthPrice));
        dateText2.setText(RouteFormatter.formatFare(route.sixMonthPrice));
        dateText3.setText(RouteFormatter.formatFare(route.oneYearPrice));

        countText0.setText(getString(R.string.comm_route_detail_num_route, route.oneMonthPassCount));
        countText1.setText(getString(R.string.comm_route_detail_num_route, route.threeMonthPassCount));
        countText2.setText(getString(R.string.comm_route_detail_num_route, route.sixMonthPassCount));
        countText3.setText(getString(R.string.comm_route_detail_num_route, route.oneYearPassCount));

        // The three parallel arrays let the loop below style each slot's button, fare and count
        // through one index.
        Button[] monthButtons = { monthButton0, monthButton1, monthButton2, monthButton3 };

        TextView[] dateTexts = { dateText0, dateText1, dateText2, dateText3 };

        TextView[] countTexts = { countText0, countText1, countText2, countText3 };

        // Preset to slot 2, so an unmatched selectedMonth still highlights the six-month slot.
        Button overviewButton = monthButton2;

        // Each case picks the status string, the slot to highlight and the value later shown as
        // total time; e.g. selectedMonth 1 takes threeMonthPassDays.
        switch (selectedMonth) {
            case 0:
                statusText.setText(getString(R.string.comm_route_detail_goto_detail));
                overviewButton = monthButton0;
                trainTime = route.oneMonthPassDays;
                break;

            case 1:
                statusText.setText(getString(R.string.comm_route_detail_goto_detail2));
                overviewButton = monthButton1;
                trainTime = route.threeMonthPassDays;
                break;

            case 2:
                statusText.setText(getString(R.string.comm_route_detail_goto_overview));
                overviewButton = monthButton2;
                trainTime = route.sixMonthPassDays;
                break;
            case 3:
                statusText.setText(getString(R.string.comm_route_detail_goto_overview2));
                overviewButton = monthButton3;
                trainTime = route.oneYearPassDays;
                break;

        }

        // Buttons are matched by reference. The matching slot gets the bright colour and bold, the
        // others dark blue and normal, all in monospace.
        for (int i = 0; i < monthButtons.length; ++i) {
            if (monthButtons[i] == overviewButton) {
                monthButtons[i].setTextColor(AppSettings.getColor2(R.color.color_timetable_text_bright));
                monthButtons[i].setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                dateTexts[i].setTextColor(AppSettings.getColor2(R.color.color_timetable_text_bright));
                dateTexts[i].setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                countTexts[i].setTextColor(AppSettings.getColor2(R.color.color_timetable_text_bright));
                countTexts[i].setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            } else {
                monthButtons[i].setTextColor(AppSettings.getColor2(R.color.color_dark_blue));
                monthButtons[i].setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                dateTexts[i].setTextColor(AppSettings.getColor2(R.color.color_dark_blue));
                dateTexts[i].setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                countTexts[i].setTextColor(AppSettings.getColor2(R.color.color_dark_blue));
                countTexts[i].setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
            }
        }

        // A fare of 0 (no pass for the period) hides the whole slot. The highlight above is still applied, even if the
        // selected slot ends up hidden.
        if (route.oneMonthPrice == 0) {
            monthButton0.setVisibility(View.GONE);
            dateText0.setVisibility(View.GONE);
            countText0.setVisibility(View.GONE);
        } else {
            monthButton0.setVisibility(View.VISIBLE);
            dateText0.setVisibility(View.VISIBLE);
            countText0.setVisibility(View.VISIBLE);
        }
        if (route.threeMonthPrice == 0) {
            monthButton1.setVisibility(View.GONE);
            dateText1.setVisibility(View.GONE);
            countText1.setVisibility(View.GONE);
        } else {
            monthButton1.setVisibility(View.VISIBLE);
            dateText1.setVisibility(View.VISIBLE);
            countText1.setVisibility(View.VISIBLE);
        }
        if (route.sixMonthPrice == 0) {
            monthButton2.setVisibility(View.GONE);
            dateText2.setVisibility(View.GONE);
            countText2.setVisibility(View.GONE);
        } else {
            monthButton2.setVisibility(View.VISIBLE);
            dateText2.setVisibility(View.VISIBLE);
            countText2.setVisibility(View.VISIBLE);
        }
        if (route.oneYearPrice == 0) {
            monthButton3.setVisibility(View.GONE);
            dateText3.setVisibility(View.GONE);
            countText3.setVisibility(View.GONE);
        } else {
            monthButton3.setVisibility(View.VISIBLE);
            dateText3.setVisibility(View.VISIBLE);
            countText3.setVisibility(View.VISIBLE);
        }


        // A new adapter is built on every call. filterMode is set to 0 and then overwritten, so
        // the value the adapter ends up with is selectedMonth.
        final SearchResultAdapter adapter = new SearchResultAdapter();
        adapter.filterMode = 0;
        adapter.inflater = LayoutInflater.from(CommutationExtendKeiroActivity.this);
        adapter.layoutRes = R.layout.layout_0c00ab;
        adapter.dataSource = route;
        adapter.filterMode = selectedMonth;

        routeList.setAdapter(adapter);

        // The total time line appears only for a positive value; 0 or less hides it. The formatted
        // string is parsed as HTML in compact mode before it is set.
        if (trainTime > 0) {
            String etStr = getString(R.string.comm_route_total_journey_time, trainTime);
            ((TextView) findViewById(R.id.extended_time_textview)).setText(Html.fromHtml(etStr,  Html.FROM_HTML_MODE_COMPACT));
            findViewById(R.id.extended_time_textview).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.extended_time_textview).setVisibility(View.GONE);
        }
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object what) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Missing extras keep the defaults, route 0 and slot 2.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("KEIRO_NUMBER")) {
                keiroNumber = extras.getInt("KEIRO_NUMBER");
            }
            if (extras.containsKey("SELECTED_MONTH")) {
                selectedMonth = extras.getInt("SELECTED_MONTH");
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.comm_select_lbl_extend_route_action_bar));
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // A failure while colouring the toolbar is only logged, so the screen still opens.
        try {
            final int themeColor = ThemeColors.getToolbarColor();
            findViewById(R.id.toolbar).setBackgroundColor(themeColor);
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        // The toolbar is hidden when DeviceUtils says so; any exception while hiding it is
        // ignored.
        if (DeviceUtils.shouldHideToolbar()) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }

        monthButton0 = findViewById(R.id.monthButton0);

        monthButton1 = findViewById(R.id.monthButton1);

        monthButton2 = findViewById(R.id.monthButton2);

        monthButton3 = findViewById(R.id.monthButton3);

        dateText0 = findViewById(R.id.dateText0);

        dateText1 = findViewById(R.id.dateText1);

        dateText2 = findViewById(R.id.dateText2);

        dateText3 = findViewById(R.id.dateText3);

        countText0 = findViewById(R.id.countText0);

        countText1 = findViewById(R.id.countText1);

        countText2 = findViewById(R.id.countText2);

        countText3 = findViewById(R.id.countText3);

        statusText = findViewById(R.id.statusText);

        routeList = findViewById(R.id.routeListView);

        // ListView shows this empty view on its own whenever the adapter has no rows.
        routeList.setEmptyView(findViewById(R.id.routeListEmptyView));

        // 各種イベントを設定
        monthButton0.setOnClickListener(new CommutationModeClickListener(this, (byte) 0));

        // Each slot button's listener gets its slot index 0 to 3 as a byte, matching the
        // selectedMonth values.
        monthButton1.setOnClickListener(new CommutationModeClickListener(this, (byte) 1));

        monthButton2.setOnClickListener(new CommutationModeClickListener(this, (byte) 2));

        monthButton3.setOnClickListener(new CommutationModeClickListener(this, (byte) 3));

        keiroData = null;
        // The result is always fetched with code 0 and an empty string. It comes after all
        // findViewById calls because bindKeiroDetails writes to those fields.
        keiroData = AppState.getRouteSearchResult(defaultCode, "");
        bindKeiroDetails();
        findViewById(R.id.routeExtendIconLayout).setBackgroundColor(ThemeColors.getHeaderColor());
        findViewById(R.id.statusText).setBackgroundColor(ThemeColors.getHeaderColor());
     }


    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow closes this screen; other items go to the base class.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Dialog-styled screen that, depending on the MODE extra, shows one of three panels: 0 for sort
 * options, 1 for a grouped list and 2 for the detail list of a single route. onCreate reads the
 * SORT, MODE, DATA and ID extras and clamps each into range before any view uses them. It then
 * wires listeners that receive this activity, and in some cases the adapter and the switch.
 * returnResult puts the chosen booking data into the result Intent, sets RESULT_OK and finishes.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseActivity;

import unnamed.BusPlan;
import unnamed.BusStop;
import unnamed.ClickActionHandler;
import unnamed.ComparisonListAdapter;
import unnamed.ComparisonStrings;
import unnamed.DateItem;
import unnamed.ListAdapterHolder;
import unnamed.ListItemModel;
import unnamed.MetadataHelper;
import unnamed.RadioCheckListener;
import unnamed.RouteSearchResult;
import unnamed.StringPair2;
import unnamed.ThemeColors;
import unnamed.ActionClickListener2;

/**
 * 一覧画面のソート・表示設定ダイアログ
 */
public class ComparisonListDialog extends BaseActivity {

    /**
     * Indexed by sortIndex, which onCreate keeps in 0..3 to match the four entries.
     */
    public static final int[] radioButtonIds = { R.id.radio_0, R.id.radio_1, R.id.radio_2, R.id.radio_3 };

    /** 既定のソート方法 */
    public int sortIndex = 0;
    /** 既定の表示方法 */
    public int viewMode = 0;
    /** 既定の表示する行程 */
    public int dataIndex = 0;
    /**
     * Index into lines[dataIndex].filteredRoutes; used only for the detail view.
     */
    public int itemIndex = 0;
    /** 検索結果 */
    public final RouteSearchResult[] lines = { ComparisonStrings.resultTab0, ComparisonStrings.resultTab1, ComparisonStrings.resultTab2 };

    /**
     * ssItem wins over planItem. With both null, RESULT_OK is still returned with no extras.
     * item.times needs at least one entry (its first date is the booking date), and planItem.stops
     * at least two: stop 0 fills SLAT/SLON and stop 1 fills GLAT/GLON.
     */
    public final void returnResult(DateItem ssItem, BusPlan planItem, ListItemModel item) {
        Intent intent = new Intent();
        // Both branches copy the first times entry and the endpoints of item. The plan branch also
        // adds stop coordinates for the start (SLAT, SLON) and goal (GLAT, GLON).
        if (ssItem != null) {
            MetadataHelper.logEventWithLabel("ReserveSeat", "Airline Request");
            intent.putExtra("SITE_LINK_ID", ssItem.siteLinkId);
            intent.putExtra("DATE", ((StringPair2) item.times.get(0)).firstValue);
            intent.putExtra("FROM", item.from);
            intent.putExtra("TO", item.to);
        } else if (planItem != null) {
            MetadataHelper.logEventWithLabel("Highwaybus", "Airline Request");
            intent.putExtra("PLAN_CODE", planItem.planCode);
            intent.putExtra("DATE", ((StringPair2) item.times.get(0)).firstValue);
            intent.putExtra("FROM", item.from);
            intent.putExtra("TO", item.to);
            intent.putExtra("SLAT", ((BusStop) planItem.stops.get(0)).latitude);
            intent.putExtra("SLON", ((BusStop) planItem.stops.get(0)).longitude);
            intent.putExtra("GLAT", ((BusStop) planItem.stops.get(1)).latitude);
            intent.putExtra("GLON", ((BusStop) planItem.stops.get(1)).longitude);
        }
        // Setting the result before finish() makes it available to the caller's result handler.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("SORT")) sortIndex = extras.getInt("SORT", 0);
            if (extras.containsKey("MODE")) viewMode = extras.getInt("MODE", 0);
            if (extras.containsKey("DATA")) dataIndex = extras.getInt("DATA", 0);
            if (extras.containsKey("ID")) itemIndex = extras.getInt("ID", 0);
        }
        // dataIndex is clamped before itemIndex because itemIndex is checked against
        // lines[dataIndex]. For example, DATA 5 becomes 0, and then ID is bounded by resultTab0's
        // route count.
        if (sortIndex < 0 || sortIndex >= 4) sortIndex = 0;
        if (viewMode != 0 && viewMode != 1 && viewMode != 2) viewMode = 0;
        if (dataIndex < 0 || dataIndex > 2) dataIndex = 0;
        if (itemIndex < 0 || itemIndex >= lines[dataIndex].filteredRoutes.length) itemIndex = 0;
        // Must come before setContentView; Android rejects window features that are requested
        // after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_comparison_option);
        // viewMode has been clamped to 0..2, so exactly one of the three panels is visible.
        findViewById(R.id.optionSortContent).setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.optionPreviewContent).setVisibility(viewMode == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.optionDetailContent).setVisibility(viewMode == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.optionSortTitle).setBackgroundColor(ThemeColors.getToolbarColor());
        ((RadioButton) findViewById(radioButtonIds[sortIndex])).setChecked(true);
        ((RadioGroup) findViewById(R.id.sortMode)).setOnCheckedChangeListener(new RadioCheckListener(this, (byte) 0));
        Switch s = findViewById(R.id.switchLowestExclusion);
        // The switch starts from ComparisonStrings.onlineTravelOnly. It is handed to the button1
        // handler together with the group adapter, so that handler can read the user's final
        // state.
        s.setChecked(ComparisonStrings.onlineTravelOnly);
        findViewById(R.id.optionTitle).setBackgroundColor(ThemeColors.getToolbarColor());
        ComparisonListAdapter adapter = new ComparisonListAdapter(this);
        ((ExpandableListView) findViewById(R.id.optionGroupList)).setAdapter(adapter);
        // The detail adapter is built only in mode 2, for filteredRoutes[itemIndex] of the tab
        // chosen by DATA.
        if (viewMode == 2) ((ListView) findViewById(R.id.optionDetailList)).setAdapter(new ListAdapterHolder(this, lines[dataIndex].filteredRoutes[itemIndex]));
        findViewById(R.id.button1).setOnClickListener(new ClickActionHandler(this, adapter, s, (byte) 1));
        findViewById(R.id.button0).setOnClickListener(new ActionClickListener2((byte) 8, this));
    }
}

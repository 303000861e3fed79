/*
 * Shows a list of departure and arrival times and runs a route search again from one of those
 * times. onCreate reads the search parameters from the launching intent's extras and fills an
 * ExpandableListView through GroupAdapter with every group expanded. It then scrolls toward the
 * end of AppState.fareCache's first array. onAdFinished turns the entry at selectedIndex in
 * fareCache into a minute offset from the static searchDateTime, builds a request URL and starts a
 * TicketTask. handleResult then opens the route result screen, opens station selection or shows an
 * alert, depending on the result code. The options menu offers a capture dialog when the
 * membership check passes or capture uses remain.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.SelectStationActivity;

import unnamed.SessionState;
import unnamed.ActionClickListener2;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.CheckChangeListener;
import unnamed.CommonUtils;
import unnamed.AppHelper;
import unnamed.DateTimeSet;
import unnamed.DeviceUtils;
import unnamed.DialogClickListener6;
import unnamed.ExpandOnCollapseListener;
import unnamed.ExpandableChildClickHandler;
import unnamed.GroupAdapter;
import unnamed.LanguageUtils;
import unnamed.MetadataHelper;
import unnamed.ProtoFieldHelper;
import unnamed.ResultCallback5;
import unnamed.SearchOptionClickListener;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TicketTask;
import unnamed.TransitUtils;
import unnamed.PlusSearchTimes;

public class FromToTimeActivity extends BaseTabActivity implements ResultCallback5 {

    public GroupAdapter adapter;
    public ExpandableListView groupList;
    /**
     * Picks the branch in onAdFinished: 0 uses fareCache.first with departure times, 2 uses
     * fareCache.second with arrival times, and any other value makes onAdFinished return without
     * searching.
     */
    public int timeMode;
    /**
     * Query fragment placed between the base URL from AppSettings.buildSearchUrl and the fixed
     * parameters in onAdFinished; it stays empty when the launching intent has no "url" extra.
     */
    public String searchUrl = "";
    /**
     * Sent as the kn parameter of the search request.
     */
    public int keiroType = 0;
    public String fromStation = "";
    public String toStation = "";
    public String routeHistoryPref;
    public boolean seishun18Enabled = false;
    public boolean busOnlyEnabled = false;
    public boolean trainOnly = false;
    public String zipanguEnabled = "";
    public String plussearchDate;
    public String plussearchTime;
    public int plussearchType;
    public boolean freepassMode = false;
    public LinearLayout bottomBar;
    public String searchDate24 = "";
    public String searchTime24 = "";
    /**
     * Static, so every instance shares it. onCreate replaces it only when the intent carries
     * extras, and onAdFinished dereferences it as the reference time for the minute offset.
     */
    public static DateTimeSet searchDateTime;
    /**
     * Index into fareCache.first or fareCache.second, read by onAdFinished as it stands at call
     * time.
     */
    public int selectedIndex;
    public String areaModeOption = "";

    @Override
    public final void initViews()
    {
        // Both fields must be set before the base onCreate runs, which is why onCreate calls this
        // method first.
        contentLayoutId = R.layout.activity_fromtotime;
        resumeSaved = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        initViews();
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Read once here only to choose the initial scroll position; onAdFinished reads the cache
        // again when it runs.
        PlusSearchTimes fromTime = AppState.fareCache ;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar may return null, so any exception here is swallowed and the toolbar
        // is left without the up button.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
        }
        // toolbarがセットされた後であること
        try{
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());

            if (!LanguageUtils.isJapanese())
            {
                toolbar.setTitle("");
                setTitle("");
            }
        } catch (Exception e){};

        // On tablets the toolbar is hidden after setup, and onCreateOptionsMenu also inflates no
        // menu there.
        if (DeviceUtils.isTablet() && toolbar != null)
            try
            {
                toolbar.setVisibility(View.GONE);
            } catch (Exception e)
            {
            }

        findViewById(R.id.routesearchresult_container_layout).setBackgroundColor(ThemeColors.getBackgroundColor());

        // Each optional key keeps its field default when it is absent. With no extras at all,
        // searchDateTime is not rebuilt and keeps whatever an earlier instance stored.
        if (extras != null)
        {
            if (extras.containsKey("url"))
            {
                searchUrl = extras.getString("url");
            }
            if (extras.containsKey("RouteHistoryPref"))
            {
                routeHistoryPref = extras.getString("RouteHistoryPref");
            }
            if (extras.containsKey("Keiro"))
            {
                keiroType = extras.getInt("Keiro");
            }
            if (extras.containsKey("from"))
            {
                fromStation = extras.getString("from");
            }
            if (extras.containsKey("to"))
            {
                toStation = extras.getString("to");
            }
            // Bundle.getInt returns 0 for a missing key, so an absent DepartDate is stored as the
            // string "0".
            searchDateTime = new DateTimeSet();
            searchDateTime.departDate = Integer.toString(extras.getInt("DepartDate"));
            searchDateTime.departTime = Integer.toString(extras.getInt("DepartTime"));
            searchDateTime.arriveDate = Integer.toString(extras.getInt("ArriveDate"));
            searchDateTime.arriveTime = Integer.toString(extras.getInt("ArriveTime"));

            //青春18実装
            if (extras.containsKey("SEISHUN18_ENABLED"))
            {
                seishun18Enabled = extras.getBoolean("SEISHUN18_ENABLED");
            }
            if (extras.containsKey("ZIPANGU_ENABLED"))
            {
                zipanguEnabled = extras.getString("ZIPANGU_ENABLED");
            }
            if (extras.containsKey("BUSONLY_ENABLED"))
            {
                busOnlyEnabled = extras.getBoolean("BUSONLY_ENABLED");
            }

            //プラス検索用
            if (extras.containsKey("plussearch_date"))
            {
                plussearchDate = extras.getString("plussearch_date");
            }
            if (extras.containsKey("plussearch_time"))
            {
                plussearchTime = extras.getString("plussearch_time");
            }
            if (extras.containsKey("plussearch_type"))
            {
                plussearchType = extras.getInt("plussearch_type");
            }
            if (extras.containsKey("STATE_TRAINONLY"))
            {
                trainOnly = extras.getBoolean("STATE_TRAINONLY");
            }
            if (extras.containsKey("STATE_FREEPASS_MODE"))
            {
                freepassMode = extras.getBoolean("STATE_FREEPASS_MODE");
            }
            if (extras.containsKey("AreaModeOption"))
            {
                areaModeOption = extras.getString("AreaModeOption");
            }
            // 発着時刻用
            if (extras.containsKey("SearchDate24"))
            {
                searchDate24 = extras.getString("SearchDate24");
            }
            if (extras.containsKey("SearchTime24"))
            {
                searchTime24 = extras.getString("SearchTime24");
            }
        }

        groupList = findViewById(R.id.fromtime_explistView);
        groupList.setGroupIndicator(null);
        adapter = new GroupAdapter();
        adapter.activity = this;
        adapter.inflater = LayoutInflater.from(this);
        groupList.setAdapter(adapter);
        // Every group starts expanded. The collapse listener is constructed with this activity, so
        // a collapse is handled here rather than by the default behaviour.
        for (int i = 0; i < adapter.getGroupCount(); i++)
            groupList.expandGroup(i);
        groupList.setOnGroupCollapseListener(new ExpandOnCollapseListener(this, (byte) 1));
        groupList.setOnChildClickListener(new ExpandableChildClickHandler(this, (byte) 2));

        findViewById(R.id.bottom_bar_layout).setOnClickListener(new ActionClickListener2((byte) 25, this));

        TextView vFrom = findViewById(R.id.txtFrom);
        TextView vTo = findViewById(R.id.txtTo);
        String f = fromStation;
        String t = toStation;
        if (LanguageUtils.isJapanese())
        {
            // Japanese builds the header from a string resource; other languages join the two
            // station names with an arrow.
            vFrom.setText(getString(R.string.arrow, f, t));
        } else
        {
            vFrom.setText(ProtoFieldHelper.concatThree(f, "→", t));
        }
        vTo.setText(getString(R.string.fromToTime));

        if (fromTime != null)
        {
            DateTimeSet[] first = fromTime.first;
            // Scrolls to the last entry of the first array, or to position 0 when it is null or
            // empty; five entries give position 4.
            groupList.setSelection(first == null || first.length <= 0 ? 0 : first.length - 1);
        }

        bottomBar = findViewById(R.id.bottom_bar_layout);
        TextView ttl = findViewById(R.id.bottom_bar_title_txt);
        String _t = getString(R.string.quicksearch_rslt_qsbtm_ttl);
        ttl.setText(_t);
        TextView msg = findViewById(R.id.bottom_bar_msg_txt);
        _t = getString(R.string.quicksearch_rslt_qsbtm_msg);
        msg.setText(_t);
        // The promotional bottom bar stays visible only for Japanese users who fail
        // TransitUtils.checkValidStatus.
        if (TransitUtils.checkValidStatus() || !LanguageUtils.isJapanese())
        {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        if (!DeviceUtils.isTablet())
        {
            inflater.inflate(R.menu.menu_routesearch_result, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // default comes first but only matches ids not listed; home finishes and returns true,
        // while the capture case breaks and falls through to the superclass.
        switch (item.getItemId())
        {
            default:
                break;
            case android.R.id.home:
                finish();
                return true;
            case R.id.capture_item:
                MetadataHelper.logEventWithLabel("onOptionsItemSelected", "FromToTimeCapture");
                int remainCount = AppSettings.getCaptureState();
                // Capture is allowed with a valid status or a positive remaining count; otherwise
                // startLpActivity is called with code 23.
                if (TransitUtils.checkValidStatus() || remainCount > 0) {
                    LayoutInflater factory = LayoutInflater.from(this);
                    final View capView = factory.inflate(R.layout.capture_dialog, null);
                    final TextView text2 = capView.findViewById(R.id.text2);
                    final TextView text2_1 = capView.findViewById(R.id.text2_1);
                    final TextView text2_2 = capView.findViewById(R.id.text2_2);
                    final TextView text3 = capView.findViewById(R.id.text3);
                    final CheckBox cheshet = capView.findViewById(jp.co.evvetro.ppsdk.geo.R.id.shortcut);
                    final CheckBox checkboxToggle = capView.findViewById(R.id.chk_toggle);
                    final EditText txtTitle = capView.findViewById(R.id.txt_title);
                    txtTitle.setText(((TextView) findViewById(R.id.txtFrom)).getText().toString()); //null以外にすること
                    final LinearLayout layAdvance = capView.findViewById(R.id.lay_advance);
                    final TextView msgToggle = capView.findViewById(R.id.msg_toggle);

                    // A valid member sees only the member message; others see the remaining count
                    // and the temporary-member message.
                    if (TransitUtils.checkValidStatus())
                    {
                        text2.setVisibility(View.GONE);
                        text2_1.setText(getResources().getString(R.string.valid_member_msg));
                        text2_2.setVisibility(View.GONE);
                    }
                    else
                    {
                        text2.setText(getString(R.string.capture_msg, remainCount));
                        text2_1.setVisibility(View.GONE);
                        text2_2.setText(getResources().getString(R.string.temp_member_msg));
                    }

                    // Devices whose model name contains "LG" get no shortcut checkbox and no
                    // toggle message.
                    if (Build.MODEL.contains("LG")) {
                        cheshet.setVisibility(View.GONE);
                        msgToggle.setVisibility(View.GONE);
                    }
                    // ポップアップ
                    final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
                    alertDlg.setView(capView);
                    alertDlg.setIcon(R.drawable.ic_menu_capture_dark);
                    alertDlg.setTitle(getString(R.string.capture));
                    // Both save buttons use the same listener class with the same views and differ
                    // only by the byte code, 0 for save and 1 for the contract variant.
                    alertDlg.setPositiveButton(getString(R.string.capture_save), new SearchOptionClickListener(this, cheshet, checkboxToggle, txtTitle, (byte) 0));
                    alertDlg.setNeutralButton(getString(R.string.capture_save_contract), new SearchOptionClickListener(this, cheshet, checkboxToggle, txtTitle, (byte) 1));
                    alertDlg.setNegativeButton(getString(R.string.cancel), new DialogClickListener6((byte) 7));
                    // 設定チェック
                    checkboxToggle.setOnCheckedChangeListener(new CheckChangeListener(layAdvance, text3, (byte) 1));
                    // ポップアップ
                    if (!isFinishing())
                        alertDlg.show();
                } else {
                    TransitUtils.startLpActivity(23, self);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        // The null check is needed because on tablets no menu is inflated, so capture_item can be
        // absent.
        if (!LanguageUtils.isJapanese() && menu.findItem(R.id.capture_item) != null)
        {
            menu.findItem(R.id.capture_item).setVisible(false);
        }
        return true;
    }

    @Override
    public final void loadData()
    {
    }

    @Override
    public final void handleResult(Object resultObj)
    {
        // resultObj must be a non-null Integer; any other value throws here through the cast or
        // unboxing.
        int result = ((Integer) resultObj).intValue();
        // 113 returns silently, -11000 shows the base alert dialog, and -30 opens station
        // selection. Any other positive value opens the result screen, and zero or other negatives
        // fall to the error alerts.
        if(result == 113){
            return;
        }
        if (result == -11000)
        {
            showAlertDialog(this);
            return;
        }
        if (result == -30)
        {
            Intent intent = new Intent(this, SelectStationActivity.class);
            startActivity(intent);
            return;
        }
        if (result > 0)
        {
            // 検索結果画面起動
            Intent intent = new Intent(this, RouteSearchResultActivity.class);
            // Forwards the filter and plus-search extras, so the result screen receives the same
            // search options this screen was started with.
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra("RouteHistoryPref", routeHistoryPref);
            //青春18実装
            intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
            intent.putExtra("ZIPANGU_ENABLED", zipanguEnabled);
            intent.putExtra("BUSONLY_ENABLED", busOnlyEnabled);
            //プラス検索用
            intent.putExtra("plussearch_date", plussearchDate);
            intent.putExtra("plussearch_time", plussearchTime);
            intent.putExtra("plussearch_type", plussearchType);
            intent.putExtra("STATE_TRAINONLY", trainOnly);
            intent.putExtra("STATE_FREEPASS_MODE", freepassMode);
            intent.putExtra("AreaModeOption", areaModeOption);
            startActivity(intent);
        } else
        {
            // A non-null message is shown after one resource string inside it is replaced by
            // another. Without it, the alert text depends on whether the named package is
            // installed.
            String unusedInfo = AppState.getUnusedInfo();
            if (unusedInfo != null)
            {
                TaggedAdapter.showAlert(this, unusedInfo.replace(getString(R.string.cannot_departing_if_withdraw_before), getString(R.string.cannot_departing_if_withdraw)));
            } else
            {
                TaggedAdapter.showAlert(this, getString((SessionState.isPackageInstalled("com.opera.max.global") ? R.string.alert_populate_routesearch_firewall_block : R.string.alert_populate_routesearch_network_error)));
            }
        }
    }

    /**
     * Searches again from the departure or arrival time selected in the list.
     */
    @Override
    public final void onAdFinished(int offsetDiff)
    {
        int timeMode = this.timeMode;
        int selectedIndex = this.selectedIndex;
        PlusSearchTimes fromTime = AppState.fareCache ;

        int regionV = -1;
        try
        {
            // Parsing the literal always yields 61, and 38 <= 61, so region is always "&srme=3".
            regionV = Integer.parseInt("61");
        } catch (Exception e)
        {
        }
        String region = 38 <= regionV ? "&srme=3" : "";

        String extUrl = SettingActivity.getRegistrationParam();

        // 検索結果取得
        String wDep = "&c=10&p=0" + region + "&kn=" + keiroType + "&m=1";

        String wExt;
        int inum;
        // fromTime must be non-null for either branch to run, so an empty cache never starts a
        // request.
        if (fromTime != null && timeMode == 0)
        {
            MetadataHelper.logRouteSearchResult("BeforeTime");
            MetadataHelper.logRouteSearchResult("FromToTimeBeforeTime");
            // Passing false takes the departure date and time from searchDateTime, matching the
            // false passed for the list entry below.
            Calendar wTimeRef = searchDateTime.getDateTime(false);

            DateTimeSet[] first = fromTime.first;
            Calendar wTimeNow;
            // Only a valid status honours the selected row; otherwise the last entry of first is
            // always used, whatever selectedIndex holds.
            if (TransitUtils.checkValidStatus())
            {
                wTimeNow = first[selectedIndex].getDateTime(false);
            } else
            {
                wTimeNow = first[first.length - 1].getDateTime(false);
            }

            // The minute difference between the chosen time and the stored search time becomes the
            // kd parameter, followed by the registration parameters from SettingActivity.
            inum = AppHelper.diffMinutes(wTimeNow, wTimeRef);

            wExt = "&kd=" + inum + extUrl;
        } else if (fromTime != null && timeMode == 2)
        {
            MetadataHelper.logRouteSearchResult("AfterTime");
            MetadataHelper.logRouteSearchResult("FromToTimeAfterTime");
            Calendar wTimeRef = searchDateTime.getDateTime(true);

            // The arrival branch always uses selectedIndex, with no check on membership status,
            // and passes true for arrival times on both sides.
            Calendar wTimeNow = fromTime.second[selectedIndex].getDateTime(true);

            inum = AppHelper.diffMinutes(wTimeNow, wTimeRef);

            wExt = "&kd=" + inum + extUrl;
        } else
        {
            return;
        }

        // The final URL is the base URL, then searchUrl, then wDep, then "&kd=" with the offset
        // and the registration parameters.
        StringBuilder urlBuf = new StringBuilder(AppSettings.buildSearchUrl(true, true));
        urlBuf.append(searchUrl)
                .append(wDep)
                .append(wExt);
        String requestUrl = urlBuf.toString();
        // 経路検索を行う
        httpTask = new TicketTask(this);
        httpTask.execute(this, requestUrl, 0);
    }
}

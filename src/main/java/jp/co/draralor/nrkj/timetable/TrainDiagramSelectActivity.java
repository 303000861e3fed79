/*
 * Lists the entries of the pending search so the user can choose which train or direction to
 * follow, sends follow-up diagram requests, and sends each result code to the next screen, which
 * may be another instance of this one. initViews reads the date, type flag, carried keys,
 * plus-search values and select time from extras before super.onCreate runs. onCreate binds the
 * list to a MultiTypeAdapter2 over AppState.pendingSearch, and onResume sets the toolbar title
 * from searchState.resultType and the header from torKey or searchState's names. requestSearch
 * records the query suffix and builds the URL. handleResult opens a screen, retries lastQuery,
 * builds a one-time query from searchState guarded by queryBuilt, or shows an alert.
 */
package jp.co.draralor.nrkj.timetable;

import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import unnamed.SessionState;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.DiagramSelectClickListener;
import unnamed.ItemClickDispatcher;
import unnamed.LanguageUtils;
import unnamed.MultiTypeAdapter2;
import unnamed.StringBuilderUtils;
import unnamed.StringUtils2;
import unnamed.TaggedAdapter;
import unnamed.TaggedDispatcher;
import unnamed.ThemeColors;
import unnamed.TicketTask;
import unnamed.TrafficInfoRepository;
import unnamed.TransitSearchResult;

/**
 * 列車ダイヤ情報画面(参照する列車情報を選択)
 */
public class TrainDiagramSelectActivity extends BaseTabActivity {
    /**
     * Set to 0 in the static block and written as the p value of the query built in handleResult.
     */
    public static final int defaultMode;

    static {
        defaultMode = 0;
    }

    /**
     * -1 means the value was not supplied. plusDate of 0 or more adds &dgdate to requests, and
     * when both plus values are set the result screen starts with NEW_TASK.
     */
    public int plusDate;
    public int plusTime;
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    public ListView listView;
    public String stationName;
    /**
     * Keys carried from a previous instance of this screen; a non-empty torKey replaces
     * searchState.secondaryName in the header.
     */
    public String drfKey = "";
    public String torKey = "";
    public String torKeyJa = "";
    public TransitSearchResult searchState;
    public boolean type2Mode = false;
    /**
     * Lets the query built from searchState be sent at most once per instance, so a second failure
     * shows an alert instead of requesting again.
     */
    public boolean queryBuilt;
    /**
     * Query suffix of the last requestSearch call; the type-2 -35 retry sends it again.
     */
    public String lastQuery = "";
    /**
     * Forwarded unchanged as PARAM_SELECT_TIME to every screen opened from here.
     */
    public String selectTime;
    /**
     * Results of launched screens go to the TaggedDispatcher with tag 11.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaggedDispatcher((byte) 11, this));

    
    @Override
    public final void initViews() {
        // onCreate calls this before super.onCreate, so the layout id and the fields read from
        // extras are set before the base setup runs.
        Bundle extras = getIntent().getExtras();
        contentLayoutId = R.layout.activity_listviewwithad;
        resumeSaved = true;
        // -1 marks both plus values as absent until extras supply them.
        plusTime = -1;
        plusDate = -1;

        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DATE);
        if (extras != null) {
            if (extras.containsKey("PlusSearchDiagramDate")) {
                plusDate = extras.getInt("PlusSearchDiagramDate");
            }
            if (extras.containsKey("PlusSearchDiagramTime")) {
                plusTime = extras.getInt("PlusSearchDiagramTime");
            }
            if (extras.containsKey("TRAINDIAGRAM_DRF_KEY")) {
                drfKey = extras.getString("TRAINDIAGRAM_DRF_KEY");
            }
            if (extras.containsKey("TRAINDIAGRAM_TOR_KEY")) {
                torKey = extras.getString("TRAINDIAGRAM_TOR_KEY");
            }
            if (extras.containsKey("TRAINDIAGRAM_TOR_KEY_JA")) {
                torKeyJa = extras.getString("TRAINDIAGRAM_TOR_KEY_JA");
            }
            if (extras.containsKey("year")) {
                selectedYear = extras.getInt("year");
            }
            if (extras.containsKey("year")) {
                selectedMonth = extras.getInt("month");
            }
            if (extras.containsKey("year")) {
                selectedDay = extras.getInt("day");
            }
            if (extras.containsKey("TrainDiagramType2")) {
                type2Mode = extras.getBoolean("TrainDiagramType2", false);
            }
            if (extras.containsKey("PARAM_SELECT_TIME")) {
                selectTime = extras.getString("PARAM_SELECT_TIME");
            }
        }
    }

    /**
     * バックグラウンド通信を開始
     */
    public final void requestSearch(String query) {
        // Saved even when empty, so a retry sends exactly what was sent before.
        lastQuery = query;
        if (!TextUtils.isEmpty(query)) {
            query.contains("&dn=");
        }
        String vRegistParam = SettingActivity.getRegistrationParam();
        String dateParam = TrafficInfoRepository.formatDateParam(selectedYear, selectedMonth, selectedDay);
        // For example, plusDate 3 gives "&dgdate=3"; Locale.US keeps the digits ASCII whatever the
        // device locale.
        final String dgdate = plusDate >= 0 ? String.format(Locale.US, "&dgdate=%d", plusDate) : "";

        final StringBuilder sb = new StringBuilder(AppSettings.buildSearchUrl(true, true));
        sb.append(AppSettings.buildRailModeParam());
        // Type-2 requests always use dmode=4 here; there is no override as there is in the
        // departure-selection screen.
        if (type2Mode) {
            sb.append("&c=30&p=0&dmode=4");
        } else {
            sb.append("&c=31");
        }
        // Parameter order: base URL, rail mode, type part, query suffix, dgdate, registration,
        // date.
        sb.append(query).append(dgdate).append(vRegistParam).append(dateParam);
        httpTask = new TicketTask(this);
        httpTask.execute(this, sb.toString(), type2Mode ? 100 : 1);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Back closes only this screen; the blue program key returns to TrainDiagramActivity with
        // CLEAR_TOP, closing every screen above it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_PROG_BLUE) {
                Intent i = new Intent(this, TrainDiagramActivity.class);
                i.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so the base class sees the layout id set in initViews.
        initViews();
        super.onCreate(savedInstanceState);

        // Reset for each creation so the query from searchState can be built once again.
        queryBuilt = false;

        listView = findViewById(R.id.listView);
        setupTabTexts(16);

        // Item clicks go to the dispatcher with tag 25, bound to this activity.
        listView.setOnItemClickListener(new ItemClickDispatcher((byte) 25, this));
        if (DeviceUtils.shouldHideToolbar()) {
            if (ticketButton1 != null) {
                ticketButton1.setOnClickListener(new DiagramSelectClickListener(this, (byte) 0));
                ticketButton4.setOnClickListener(new DiagramSelectClickListener(this, (byte) 1));
            }
        }

        // searchState is taken from AppState.pendingSearch only when unset, and the adapter is
        // attached only in that case.
        if (searchState == null) {
            searchState = AppState.pendingSearch;
            MultiTypeAdapter2 adapter = new MultiTypeAdapter2(this, this, (byte) 0);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The top banner is removed after the base destroy has run.
        removeTopBanner();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(this, TrainDiagramActivity.class);
            i.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateBottomBanner();

        String strSection;
        String strSectionJa = "";

        // ツールバー設定
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is set up on every resume, so its colour, Up button and visibility are
        // applied again each time the screen returns.
        setSupportActionBar(toolbar);
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception ignored) {
        }
        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
        }

        if (DeviceUtils.shouldHideToolbar()) {
            if (toolbar != null) {
                try {
                    toolbar.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
            }
        }

        // タイトル設定
        if (searchState == null) {
            // With no search state, both the toolbar title and the header text are blank.
            if (toolbar != null) {
                toolbar.setTitle("");
                setTitle("");
            }
            TextView title = findViewById(R.id.Title);
            title.setText("");
        } else {
            // The title is chosen by resultType: 1000 gives the app name, -34 and 2100
            // multienable, 2210 destination, -35 and 2221 samename, and any other value enable.
            switch (searchState.resultType) {

                case 1000:
                    if (toolbar != null) {
                        toolbar.setTitle(R.string.app_name);
                        setTitle(R.string.app_name);
                    }
                    break;
                case -34:
                case 2100:
                    if (toolbar != null) {
                        toolbar.setTitle(R.string.button_title_traindiagram_destination_multienable);
                        setTitle(R.string.button_title_traindiagram_destination_multienable);
                    }
                    break;
                case 2210:
                    if (toolbar != null) {
                        toolbar.setTitle(R.string.button_title_traindiagram_destination);
                        setTitle(R.string.button_title_traindiagram_destination);
                    }
                    break;
                case -35:
                case 2221:
                    if (toolbar != null) {
                        toolbar.setTitle(R.string.button_title_traindiagram_destination_samename);
                        setTitle(R.string.button_title_traindiagram_destination_samename);
                    }
                    break;
                default:
                    if (toolbar != null) {
                        toolbar.setTitle(R.string.button_title_traindiagram_destination_enable);
                        setTitle(R.string.button_title_traindiagram_destination_enable);
                    }
            }
            TextView Title = findViewById(R.id.Title);
            // The header is filled only when the layout contains the Title view.
            if (Title != null) {
                // 背景・文字色
                try {
                    findViewById(R.id.titlelayout).setBackgroundColor(ThemeColors.getTitleBarColor());
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                // Type-2 mode shows no section name.
                if (type2Mode) {
                    strSection = "";
                } else {

                    // When no torKey was passed, the header uses searchState's secondary name; the
                    // reading falls back to that name when empty, and the same fallback applies to
                    // torKeyJa.
                    if (TextUtils.isEmpty(torKey)) {
                        strSection = searchState.secondaryName;
                        if (!TextUtils.isEmpty(searchState.secondaryReading)) {
                            strSectionJa = searchState.secondaryReading;
                        } else {
                            strSectionJa = strSection;
                        }
                    } else {
                        strSection = torKey;
                        if (!torKeyJa.isEmpty()) {
                            strSectionJa = torKeyJa;
                        } else {
                            strSectionJa = strSection;
                        }
                    }
                }

                // Japanese shows one title line. Other languages add a small white second line
                // built from the reading, for example title(name) + "<br><small><font
                // color='white'>" + title(reading, false) + "</font></small>", parsed as compact
                // HTML.
                if (LanguageUtils.isJapanese()) {
                    Title.setText(searchState.getDisplayTitle(strSection, true));
                } else {
                    String span = new StringBuilder(searchState.getDisplayTitle(strSection, true)).append("<br><small><font color='white'>").append(searchState.getDisplayTitle(strSectionJa, false)).append("</font></small>").toString();
                    Title.setText(Html.fromHtml(span, Html.FROM_HTML_MODE_COMPACT));
                }
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only for resultType 2210, and on every focus change, gained or lost. The item at
        // indexOfSortKey is placed half the list height minus 35 px from the top; for example, an
        // 800 px list gives 365 px.
        if ((searchState != null) && (searchState.resultType == 2210)) {
            int height = listView.getHeight();
            // 選択中の項目が画面の真ん中付近になるようにListViewを調整
            listView.setSelectionFromTop(searchState.indexOfSortKey(), (height / 2 - 35));
        }
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object resultCode) {
        // The argument must be an Integer; anything else throws ClassCastException.
        int result = (Integer) resultCode;
        boolean isType2 = this.type2Mode;
        ActivityResultLauncher launcher = resultLauncher;
        if (isType2) {
            // -35 with a pending count of 2 or less resends lastQuery; otherwise a new type-2
            // instance of this screen is opened through the launcher with the date and select
            // time.
            if (result == -35) {
                TransitSearchResult pending = AppState.pendingSearch;
                if (pending != null && pending.count <= 2) {
                    requestSearch(lastQuery);
                } else {
                    Intent intent = new Intent(this, TrainDiagramSelectActivity.class);
                    intent.putExtra("year", selectedYear);
                    intent.putExtra("month", selectedMonth);
                    intent.putExtra("day", selectedDay);
                    intent.putExtra("PARAM_SELECT_TIME", selectTime);
                    intent.putExtra("TrainDiagramType2", true);
                    launcher.launch(intent);
                }
            } else if (result < 0) {
                // Other negative codes show the session alert, or the network-error message if
                // there is none.
                String errString = SessionState.getAlertTextOrNull();
                if (errString != null) {
                    TaggedAdapter.showAlert(this, errString);
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.msg_network_error));
                }
            } else {
                // Zero or a positive code opens the type-2 result screen, passing only the select
                // time.
                Intent intent = new Intent(this, TrainDiagram2ResultActivity2.class);
                intent.putExtra("PARAM_SELECT_TIME", selectTime);
                startActivity(intent);
            }
        } else {
            Intent intent;
            if (result == 160) {
                // 160 opens the summary result screen.
                intent = new Intent(this, TrainDiagramSummaryResultActivity.class);
                startActivity(intent);
            } else if (result == 2222) {
                intent = new Intent(this, TrainDiagramResultActivity.class);
                // NEW_TASK is added only when both plus values were supplied; both are still
                // forwarded, as -1 when absent.
                if (plusDate >= 0 && plusTime >= 0) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("TimetableHistoryMode", false);
                intent.putExtra("PlusSearchDiagramDate", plusDate);
                intent.putExtra("PlusSearchDiagramTime", plusTime);
                intent.putExtra("PARAM_SELECT_TIME", selectTime);
                startActivity(intent);
            } else if (result > 0) {
                // Any other positive code opens a new instance of this screen; the carried
                // direction and via name become torKey and torKeyJa there and so drive its header.
                // The type-2 flag and plus values are not forwarded.
                intent = new Intent(this, TrainDiagramSelectActivity.class);
                intent.putExtra("TRAINDIAGRAM_DRF_KEY", TransitSearchResult.lastRouteName);
                intent.putExtra("TRAINDIAGRAM_TOR_KEY", searchState.currentDirection);
                intent.putExtra("TRAINDIAGRAM_TOR_KEY_JA", searchState.viaDirection);
                intent.putExtra("year", selectedYear);
                intent.putExtra("month", selectedMonth);
                intent.putExtra("day", selectedDay);
                intent.putExtra("PARAM_SELECT_TIME", selectTime);
                launcher.launch(intent);
            } else {
                // Without search state a failure is dropped silently, with no alert.
                if (searchState == null) {
                    return;
                }
                // On the first failure where searchState is matched or an exact match, the names
                // are filled in and a new query is sent; otherwise an alert is shown.
                if (!queryBuilt && (searchState.matched || searchState.exactMatch)) {
                    if (searchState.matched) {
                        // When matched, the selected name becomes the primary name used after &f=.
                        searchState.primaryName = searchState.selectedName;
                    }
                    if (searchState.exactMatch) {
                        // For an exact match, the direction-given text is appended to stationName.
                        searchState.tertiaryName = StringBuilderUtils.newBuilder(stationName).append(getString(R.string.msg_direction_given)).toString();
                    } else {
                        searchState.tertiaryName = stationName;
                    }
                    // Set before the request so that a failure of this request reaches the alert
                    // branch instead of building the query again.
                    queryBuilt = true;

                    StringBuilder builder = new StringBuilder();
                    // The query starts with "&p=0&ti=1&f="; the three names are appended encoded
                    // through CommonUtils with the &r= and &t= separators, and &tor= with the via
                    // name follows only when a via name is set.
                    builder.append("&p=")
                            .append(defaultMode)
                            .append("&ti=1&f=");
                    CommonUtils.appendEncodedTo(searchState.primaryName, "&r=", builder);
                    CommonUtils.appendEncodedTo(searchState.secondaryName, "&t=", builder);
                    String param = CommonUtils.appendEncoded(searchState.tertiaryName, builder);

                    if (searchState.viaName != null && searchState.viaName.length() > 0) {
                        StringBuilder sb2 = StringUtils2.newBuilder(param, "&tor=");
                        param = CommonUtils.appendEncoded(searchState.viaName, sb2);
                    }
                    // Goes through requestSearch, so this query also becomes lastQuery.
                    requestSearch(param);
                } else {
                    String errString = SessionState.getAlertTextOrNull();
                    if (errString != null) {
                        TaggedAdapter.showAlert(this, errString);
                    } else {
                        TaggedAdapter.showAlert(this, getString(R.string.msg_network_error));
                    }
                }
            }
        }
    }
}

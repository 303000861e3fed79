/*
 * Shows a departure countdown for one train of a searched route and lets the user pick a
 * neighbouring route instead. onCreate binds the views and reads the launching extras into fields.
 * When a base URL, route number and first path are all present, it submits a background lookup of
 * the routes around that train. onResume turns the date and time extras into targetMillis and
 * starts a one-second Timer that onPause cancels, so the countdown only ticks while the dialog is
 * in front. A chosen page comes back through onRouteSelected, which finishes with a search URL
 * under result code 100; the favorite button finishes with code 101 and no data.
 */
package jp.co.draralor.nrkj.timer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.draralor.nrkj.common.BaseActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToLineActivity;
import jp.co.evvetro.ppsdk.geo.R;

import unnamed.ActionClickListener4;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.CommonUtils;
import unnamed.EventTask;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import unnamed.MetadataHelper;
import unnamed.RouteEntry3;
import unnamed.RouteSearchResult3;
import unnamed.ThemeColors;
import unnamed.TimerDialogCallback;
import unnamed.TimerNotifyTask;
import unnamed.TimerRoutePagerAdapter;
import unnamed.TimerLookupTask;
import unnamed.TrainIconUtils;
import unnamed.TransitUtils;

public class TimerDialog extends BaseActivity implements View.OnClickListener, TimerDialogCallback {
    public TextView headerText;
    public TextView subtitleText;
    public TextView titleText;

    public Handler mainHandler;
    public View backButton;
    public TextView fromStationText;
    public TextView timeText;
    public TextView routeText;
    public TextView stationText;
    public TextView startText;
    public TextView infoText;
    public TextView endText;
    public TextView hintText;
    /**
     * The countdown of a timer page (days, hours, minutes, seconds, their unit labels, the status
     * text and the overdue mark). EventTask kind 25 binds them to the page it updates and writes
     * them every second.
     */
    public TextView daysText;
    public TextView hoursText;
    public TextView minutesText;
    public TextView secondsText;
    public TextView statusText;
    public TextView daysLabel;
    public TextView hoursLabel;
    public TextView minutesLabel;
    public TextView secondsLabel;
    public TextView overdueLabel;
    public ImageView searchButton;
    public ImageView favoriteButton;
    public Button setTimeButton;
    /** 毎秒の更新に使う Timer。null のとき新規作成する。 */
    public Timer timer = null;
    public TimerDialog self;

    /** 出発日 (yyyyMMdd)。 */
    public int dateValue = -1;

    /** 出発時刻 (HHmm)。Intent から受け取る。 */
    public int timeValue = -1;

    /** 経路番号 */
    public int keiroValue = -1;

    /**
     * Path numbers from the "OriginalFirstPath" and "OriginalLastPath" extras, -1 when absent; a
     * -1 first path keeps onCreate from starting the lookup. onRouteSelected sends the last path
     * for earlier routes and the first path for later ones and for type 1 routes.
     */
    public int firstPathValue = -1;

    public int lastPathValue = -1;

    /**
     * Route query from the "url" extra; both the lookup URL and the result URL place it right
     * after the search base.
     */
    public String baseUrl;


    /** 対象時刻（ミリ秒） */
    public long targetMillis = 0L;

    public TimerRoutePagerAdapter pagerAdapter;
    public ViewPager pager;

    /**
     * Read by onRouteSelected: beforeCount routes in before, then the original route's page, then
     * after. It starts as null, and onRouteSelected depends on it having been set.
     */
    public RouteSearchResult3 routeData = null;

    /**
     * Null when the launching intent carried no extras; then onCreate skips everything after
     * binding the views, and openRouteSearch returns at once.
     */
    public Bundle extras = null;

    /**
     * From the "favorite" extra; when true, onCreate swaps the favorite icon and starts the pager
     * adapter in favorite mode.
     */
    public boolean favorite = false;

    /**
     * Opens FromToLineActivity with a copy of the route-search extras this dialog was started
     * with. Each key is copied only when present and is read with the same type it is put with, so
     * absent keys stay absent instead of turning into defaults.
     */
    @Override
    public final void openRouteSearch() {
        if (this.extras == null) {
            return;
        }
        Intent route = new Intent(this, FromToLineActivity.class);
        if (this.extras.containsKey("url")) {
            route.putExtra("url", this.extras.getString("url"));
        }
        if (this.extras.containsKey("RouteHistoryPref")) {
            route.putExtra("RouteHistoryPref", this.extras.getString("RouteHistoryPref"));
        }
        if (this.extras.containsKey("Keiro")) {
            route.putExtra("Keiro", this.extras.getInt("Keiro"));
        }
        if (this.extras.containsKey("Path")) {
            route.putExtra("Path", this.extras.getInt("Path"));
        }
        if (this.extras.containsKey("OriginalFirstPath")) {
            route.putExtra("OriginalFirstPath", this.extras.getInt("OriginalFirstPath"));
        }
        if (this.extras.containsKey("OriginalLastPath")) {
            route.putExtra("OriginalLastPath", this.extras.getInt("OriginalLastPath"));
        }
        if (this.extras.containsKey("RosenType")) {
            route.putExtra("RosenType", this.extras.getString("RosenType"));
        }
        if (this.extras.containsKey("from")) {
            route.putExtra("from", this.extras.getString("from"));
        }
        if (this.extras.containsKey("to")) {
            route.putExtra("to", this.extras.getString("to"));
        }
        if (this.extras.containsKey("SEISHUN18_ENABLED")) {
            route.putExtra("SEISHUN18_ENABLED", this.extras.getBoolean("SEISHUN18_ENABLED"));
        }
        if (this.extras.containsKey("ZIPANGU_ENABLED")) {
            route.putExtra("ZIPANGU_ENABLED", this.extras.getString("ZIPANGU_ENABLED"));
        }
        if (this.extras.containsKey("BUSONLY_ENABLED")) {
            route.putExtra("BUSONLY_ENABLED", this.extras.getBoolean("BUSONLY_ENABLED"));
        }
        if (this.extras.containsKey("plussearch_date")) {
            route.putExtra("plussearch_date", this.extras.getString("plussearch_date"));
        }
        if (this.extras.containsKey("plussearch_time")) {
            route.putExtra("plussearch_time", this.extras.getString("plussearch_time"));
        }
        if (this.extras.containsKey("plussearch_type")) {
            route.putExtra("plussearch_type", this.extras.getInt("plussearch_type"));
        }
        if (this.extras.containsKey("STATE_TRAINONLY")) {
            route.putExtra("STATE_TRAINONLY", this.extras.getBoolean("STATE_TRAINONLY"));
        }
        if (this.extras.containsKey("CURRENT_VEHICLE_NUM")) {
            route.putExtra("CURRENT_VEHICLE_NUM", this.extras.getInt("CURRENT_VEHICLE_NUM"));
        }
        if (this.extras.containsKey("CURRENT_ODPT_DELAY")) {
            route.putExtra("CURRENT_ODPT_DELAY", this.extras.getInt("CURRENT_ODPT_DELAY"));
        }
        if (this.extras.containsKey("CURRENT_ODPT_DALY_DATE")) {
            route.putExtra("CURRENT_ODPT_DALY_DATE", this.extras.getInt("CURRENT_ODPT_DALY_DATE"));
        }
        if (this.extras.containsKey("STATE_FREEPASS_MODE")) {
            route.putExtra("STATE_FREEPASS_MODE", this.extras.getString("STATE_FREEPASS_MODE"));
        }
        startActivity(route);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(1);
        this.self = this;
        setContentView(jp.co.draralor.nrkj.R.layout.layout_0c0260);
        this.backButton = findViewById(R.id.common_header_back);
        this.backButton.setOnClickListener(this);
        this.titleText = (TextView) findViewById(R.id.timer_dialog_main_title_text);
        this.headerText = (TextView) findViewById(R.id.timer_header);
        this.subtitleText = (TextView) findViewById(R.id.timer_header_subtitle);
        this.timeText = (TextView) findViewById(R.id.timer_time_text);
        this.fromStationText = (TextView) findViewById(R.id.timer_from_station_text);
        this.fromStationText.setBackgroundColor(ThemeColors.getStationColor());
        // The header image has three cases: the "timer" theme drawable when the event theme
        // preference is off or no event theme index is set; no image when the event theme's image
        // resource is 0; otherwise an image loaded from the image base URL joined with that
        // resource's string.
        if (!AppSettings.getBoolean2("PF_EVENT_THEME", true) || AppConfig.getEventThemeIndex() <= -1) {
            ((ImageView) findViewById(R.id.timer_image_view)).setImageDrawable(AppHelper.getThemeDrawable("timer"));
        } else if (AppConfig.getEventThemeImageRes(AppConfig.getEventThemeIndex()) == 0) {
            ((ImageView) findViewById(R.id.timer_image_view)).setImageDrawable(null);
        } else {
            ImageLoader.loadUrlInto((ImageView) findViewById(R.id.timer_image_view), new StringBuilder(ImageLoader.getImageBaseUrl(false)).append(getString(AppConfig.getEventThemeImageRes(AppConfig.getEventThemeIndex()))).toString());
        }
        this.routeText = (TextView) findViewById(R.id.timer_route_text);
        this.stationText = (TextView) findViewById(R.id.timer_station_text);
        this.infoText = (TextView) findViewById(R.id.timer_info_text);
        this.hintText = (TextView) findViewById(R.id.timer_hint_text);
        this.startText = (TextView) findViewById(R.id.timer_start_text);
        this.endText = (TextView) findViewById(R.id.timer_end_text);
        this.searchButton = (ImageView) findViewById(R.id.search_button);
        this.searchButton.setOnClickListener(this);
        this.favoriteButton = (ImageView) findViewById(R.id.common_header_favorite);
        this.favoriteButton.setOnClickListener(this);
        this.setTimeButton = (Button) findViewById(R.id.timer_button);
        // Starts disabled; onCreate attaches its click listener only in the branch that starts the
        // lookup.
        this.setTimeButton.setEnabled(false);

        this.extras = getIntent().getExtras();
        if (this.extras != null) {
            if (this.extras.containsKey("from_station")) {
                String fromStation = this.extras.getString("from_station");
                this.fromStationText.setText(MetadataHelper.formatStationName(fromStation, true));
            }
            if (this.extras.containsKey("resya")) {
                String resya = this.extras.getString("resya");
                String str = new SpannableStringBuilder(resya).toString();
                if (!TextUtils.isEmpty(str) && this.routeText != null && this.setTimeButton != null) {
                    // When the train text contains "]", CommonUtils.substringAfter rewrites it
                    // before it is shown, and TrainIconUtils picks the button background from that
                    // same text.
                    if (str.contains("]") && str.contains("]")) {
                        str = CommonUtils.substringAfter(str, "]", 1);
                    }
                    this.routeText.setText(str);
                    this.setTimeButton.setBackground(TrainIconUtils.getTrainBackground(getApplicationContext(), str));
                }
            }
            if (this.extras.containsKey("date")) {
                this.dateValue = this.extras.getInt("date");
            }
            if (this.extras.containsKey("time")) {
                this.timeValue = this.extras.getInt("time");
            }
            if (this.extras.containsKey("Keiro")) {
                this.keiroValue = this.extras.getInt("Keiro");
            }
            if (this.extras.containsKey("OriginalFirstPath")) {
                this.firstPathValue = this.extras.getInt("OriginalFirstPath");
            }
            if (this.extras.containsKey("OriginalLastPath")) {
                this.lastPathValue = this.extras.getInt("OriginalLastPath");
            }
            if (this.extras.containsKey("url")) {
                this.baseUrl = this.extras.getString("url");
            }
            if (this.extras.containsKey("STATE_TRAINONLY")) {
                this.extras.getBoolean("STATE_TRAINONLY");
            }
            if (this.extras.containsKey("favorite")) {
                this.favorite = this.extras.getBoolean("favorite");
            }
            if (this.favorite) {
                this.favoriteButton.setImageResource(jp.co.draralor.nrkj.R.drawable.image_0801db);
            }
            this.pager = (ViewPager) findViewById(R.id.timer_pager);
            boolean isFavorite = this.favorite;
            // The adapter ends with empty SparseArrays for checked and expanded states, page 0
            // selected, unlocked, and favorite mode copied from the extra; this activity is set as
            // its listener.
            TimerRoutePagerAdapter adapter = new TimerRoutePagerAdapter();
            adapter.routeResult = null;
            adapter.titleBuilder = new SpannableStringBuilder();
            adapter.selectedView = null;
            adapter.checkedStates = null;
            adapter.expandStates = null;
            adapter.favoriteMode = false;
            adapter.lockedState = false;
            adapter.selectedIndex = 0;
            adapter.activity = this;
            adapter.inflater = (LayoutInflater) getSystemService("layout_inflater");
            adapter.selectedIndex = 0;
            adapter.checkedStates = new SparseArray();
            adapter.expandStates = new SparseArray();
            adapter.favoriteMode = isFavorite;
            adapter.lockedState = false;
            this.pagerAdapter = adapter;
            this.pagerAdapter.listener = this;
            this.pager.setAdapter(this.pagerAdapter);
            this.mainHandler = new Handler(Looper.getMainLooper());
            // The lookup runs only with a non-empty base URL and both a route number and a first
            // path; otherwise the set-time button gets no listener.
            if (!(TextUtils.isEmpty(this.baseUrl) || this.keiroValue == -1 || this.firstPathValue == -1)) {
                String searchBase = AppSettings.buildSearchUrl(true, true);
                String url = this.baseUrl;
                int version = -1;
                try {
                    version = Integer.parseInt("61");
                } catch (Exception e) {
                }
                // Parsing the literal gives 61, which is at least 38, so "&srme=3" is always
                // added, here and in onRouteSelected.
                String srmeParam = 38 <= version ? "&srme=3" : "";
                // For route 2 and first path 3, the part after the base URL is
                // "&c=10&p=120&srme=3&kn=2&pn=3&zn=5&m=1".
                String searchUrl = ListUtils.builderOf(searchBase, url, "&c=10&p=120", srmeParam, "&kn=").append(this.keiroValue).append("&pn=").append(this.firstPathValue)
                        .append("&zn=5&m=1").toString();
                AppState.reverseResult = null;
                this.setTimeButton.setOnClickListener(new ActionClickListener4((byte) 28, this));
                TimerLookupTask request = new TimerLookupTask(this, searchUrl);
                // A new single-thread executor runs the lookup, wrapped as EventTask kind 24, off
                // the UI thread. Calling shutdown right after submit still lets that task finish
                // but takes nothing more, so the worker thread ends when the lookup does.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new EventTask((byte) 24, request));
                executor.shutdown();
            }
        }
    }

    /**
     * Returning true consumes the menu key before the base class sees it; every other key is
     * passed on to super.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void showHelp() {
        TransitUtils.startLpActivity(22, this);
    }

    /**
     * Back and search both finish without setting a result; the favorite button goes through
     * cancelAndClose, which finishes with result code 101 and no data.
     */
    @Override
    public final void onClick(View v) {
        if (v == this.backButton) {
            finish();
        } else if (v == this.favoriteButton) {
            cancelAndClose();
        } else if (v == this.searchButton) {
            finish();
        }
    }

    /**
     * On every resume where both date and time are set, this rebuilds targetMillis and the button
     * text, then starts the timer if none is running.
     */
    @Override
    public final void onResume() {
        if (!(this.dateValue == -1 || this.timeValue == -1)) {
            Calendar calendar = Calendar.getInstance();
            // The yyyyMMdd value is split by arithmetic: year is value/10000, month is the next
            // two digits and day is the last two.
            int year = this.dateValue / 10000;
            int month = (this.dateValue - (year * 10000)) / 100;
            int day = this.dateValue - ((year * 10000) + (month * 100));
            // For timeValue 1305, hour is 13 and minute is 1305 - 1300 = 5. Calendar months are
            // 0-based, hence month - 1; seconds are set to 0, while milliseconds keep the value
            // from getInstance.
            int hour = this.timeValue / 100;
            calendar.set(year, month - 1, day, hour, this.timeValue - (hour * 100), 0);
            String.format(Locale.JAPAN, "%d年 %d月%d日 %d時%d分", new Object[]{Integer.valueOf(calendar.get(1)), Integer.valueOf(CommonUtils.getCalendarFieldOffset(calendar, 2, 1)), Integer.valueOf(calendar.get(5)), Integer.valueOf(calendar.get(11)), Integer.valueOf(calendar.get(12))});
            this.targetMillis = calendar.getTimeInMillis();
            // The button shows the hour and zero-padded minute ("13:05" for the example above)
            // inside the text_130066 format, followed by " ▼".
            this.setTimeButton.setText(getString(jp.co.draralor.nrkj.R.string.text_130066, new Object[]{String.format(Locale.JAPAN, "%d:%02d", new Object[]{Integer.valueOf(calendar.get(11)), Integer.valueOf(calendar.get(12))})}) + " ▼");
        }
        // A cancelled java.util.Timer cannot be scheduled again, which is why onPause nulls the
        // field and a new one is made here. TimerNotifyTask kind 5 runs at once and then every
        // 1000 ms.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new TimerNotifyTask(this, (byte) 5), 0L, 1000L);
        }
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Together with onResume, this keeps at most one Timer alive and stops the ticking while the
     * dialog is hidden.
     */
    @Override
    public final void onPause() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        super.onPause();
    }

    @Override
    public final void onPageChanged(boolean z) {
    }

    @Override
    public final void onStateChanged(boolean z) {
    }

    @Override
    public final void cancelAndClose() {
        setResult(101, null);
        finish();
    }

    /**
     * 前のルートページへ移動する。
     */
    @Override
    public final void goPrevious() {
        // Does nothing on page 0, so the index never goes below zero.
        if (this.pager.getCurrentItem() > 0) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
        }
    }

    /**
     * 次のルートページへ移動する。
     */
    @Override
    public final void goNext() {
        // Does nothing on the last page, getCount() - 1.
        if (this.pager.getCurrentItem() < this.pagerAdapter.getCount() - 1) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
        }
    }

    /**
     * ルート選択時のコールバック。選択した経路の検索URLを結果として返す。
     */
    @Override
    public final void onRouteSelected(int routeIndex, boolean isFavorite) {
        // Pages are ordered as the before routes, then the original route at index beforeCount,
        // then the after routes. With beforeCount 2, pages 0 and 1 map to before[0] and before[1],
        // page 2 is the original, and page 4 maps to after[1].
        int position = pager.getCurrentItem();

        String tokenParam = SettingActivity.getRegistrationParam();

        int version = -1;
        try {
            version = Integer.parseInt("61");
        } catch (Exception e) {
        }
        // With route number 2 this gives "&c=10&p=0&srme=3&kn=2&m=1".
        String baseParam = String.format(Locale.JAPAN, "&c=10&p=0%s&kn=%d&m=1",
                38 <= version ? "&srme=3" : "", Integer.valueOf(keiroValue));

        RouteEntry3 selectedRoute;
        int beforeCount = routeData.beforeCount;

        // Choosing the original route finishes without a result, so the caller sees the platform
        // default, RESULT_CANCELED.
        if (position == beforeCount) {
            // 元の経路をそのまま使う場合
            finish();
            return;
        }
        else if (position < beforeCount) {
            selectedRoute = routeData.before[position];
        }
        else {
            selectedRoute = routeData.after[position - (beforeCount + 1)];
        }

        String pathParam;
        // Type 1 routes are addressed by line id offset by the first path; lineId 4 with first
        // path 3 gives "&lid=7&pn=", with pn left empty. Other routes send a minute difference in
        // pd and a path number in pn.
        if (selectedRoute.type == 1) {
            pathParam = String.format(Locale.JAPAN, "&lid=%d&pn=", Integer.valueOf(selectedRoute.lineId + firstPathValue));
        } else {
            int diffMinutes;
            int targetPathNumber;

            // Earlier routes are compared with getCalendar(1, 0, false) and carry the last path.
            // Later routes use getCalendar(2, index within after, true) against getCalendar(1, 0,
            // true) and carry the first path.
            if (position < beforeCount) {
                Calendar baseTime = routeData.getCalendar(1, 0, false);
                Calendar routeTime = routeData.getCalendar(0, position, false);
                diffMinutes = AppHelper.diffMinutes(routeTime, baseTime);
                targetPathNumber = lastPathValue;
            } else {
                Calendar baseTime = routeData.getCalendar(1, 0, true);
                Calendar routeTime = routeData.getCalendar(2, position - (routeData.beforeCount + 1), true);
                diffMinutes = AppHelper.diffMinutes(routeTime, baseTime);
                targetPathNumber = firstPathValue;
            }

            pathParam = String.format(Locale.JAPAN, "&pd=%d&pn=%d", Integer.valueOf(diffMinutes), Integer.valueOf(targetPathNumber));
        }

        // 結果のURLを組み立てる
        String finalRouteUrl = CommonUtils.appendAll(new StringBuilder(AppSettings.buildSearchUrl(true, true)), baseUrl, baseParam, pathParam, tokenParam);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("result_url", finalRouteUrl);
        // Code 100 with "result_url" marks a chosen neighbouring route; cancelAndClose uses 101.
        setResult(100, resultIntent);
        finish();
    }

}

package jp.co.draralor.nrkj.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.ShadowDeviceToken;

import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.live.server.LiveReportServer;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.notice.server.AppNoticeServer;
import jp.co.draralor.nrkj.timer.TimerViewActivity;
import jp.co.draralor.nrkj.timer.server.TimerTimetableServer;
import jp.co.draralor.nrkj.timer.weather.server.WeatherServer;
import jp.co.draralor.nrkj.traininformation.TrainInformationListActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingTest;
import jp.co.draralor.nrkj.traininformation.pushsettings.server.PushSettingsServer;
import jp.co.draralor.nrkj.traininformation.server.TrainInfoServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.AppSettings;
import unnamed.MyTrainInfoItem;
import unnamed.SessionState;
import unnamed.TimerContract;
import unnamed.TrafficSituation;

/**
 * The live report list (action 2), the registered lines' group (3), the start form's
 * notice (5), the push registration id before a pending push request (64) and the timer's weather
 * (78), each answered by its loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAndNoticeTest {
    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void liveListShowsTheReportsOfTheLastHours() throws Exception {
        LiveReportServer server = new LiveReportServer()
                .addReport(LocalDateTime.now().minusHours(2), "5", "関東", "山手線", "遅れ", "10分遅れ")
                .addReport(LocalDateTime.now().minusMinutes(30), "1", "関東", "中央線", "止まっている", "運転見合わせ")
                .addReport(LocalDateTime.now().minusHours(20), "5", "関東", "京浜東北線", "遅れ", "昨日の遅れ");
        LoopbackRoutes.route("touch.transitinfo.example", server.port());
        try {
            Robolectric.buildActivity(LiveListActivity.class).setup();
            // The lists are the screen's statics: until they hold this answer's newest report.
            waitFor(() -> LiveListActivity.allEntries != null && !LiveListActivity.allEntries.isEmpty()
                    && "中央線".equals(((TrafficSituation) LiveListActivity.allEntries.get(0)).rosenName));
            assertEquals(2, LiveListActivity.allEntries.size());
            assertEquals("運転見合わせ", ((TrafficSituation) LiveListActivity.allEntries.get(0)).detail);
        } finally {
            server.stop();
        }
    }

    /** A listed report's crowd column gives its detail screen the crowd's icon. */
    @Test
    public void aListedReportsCrowdShowsItsIconInTheDetail() throws Exception {
        LiveReportServer server = new LiveReportServer()
                .addReport(LocalDateTime.now().minusMinutes(30), "5", "関東", "総武線", "遅れ", "5分遅れ", 3, "混雑");
        LoopbackRoutes.route("touch.transitinfo.example", server.port());
        try {
            LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class).setup().get();
            waitFor(() -> LiveListActivity.filteredEntries != null && LiveListActivity.filteredEntries.size() == 2
                    && "総武線".equals(((TrafficSituation) LiveListActivity.filteredEntries.get(1)).rosenName));
            list.listView.performItemClick(null, 1, 1);   // under its date row
            Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
            LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, open).setup().get();
            assertEquals(TrafficSituation.getCrowdIcon(3),
                    shadowOf(((ImageView) detail.findViewById(R.id.congestion)).getDrawable()).getCreatedFromResId());
        } finally {
            server.stop();
        }
    }

    /** The live filter's station search lists the stations found; the chosen one is kept in the filter. */
    @Test
    public void liveFilterFindsAStationAndKeepsIt() throws Exception {
        LiveReportServer server = new LiveReportServer().addStation("博多").addStation("博多南").addStation("小倉");
        LoopbackRoutes.route("live.railinfo.example", server.port());
        try {
            LiveFilterActivity filter = Robolectric.buildActivity(LiveFilterActivity.class).setup().get();
            chooseStation(filter, 2);
            assertEquals("博多南:1", filter.route);
            // the kept station's row: its icon deletes it
            LinearLayout kept = filter.findViewById(R.id.conditionStationContainer);
            ((android.widget.FrameLayout) kept.getChildAt(0)).getChildAt(2).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("", filter.route);
        } finally {
            server.stop();
        }
    }

    /** In the filter screen, the station search for 博多 and its row (博多, divider, 博多南) chosen. */
    private static void chooseStation(LiveFilterActivity filter, int row) throws InterruptedException {
        filter.findViewById(R.id.conditionStationSetting).performClick();
        Intent add = shadowOf(filter).getNextStartedActivityForResult().intent;
        LiveFilterRouteActivity search = Robolectric.buildActivity(LiveFilterRouteActivity.class, add).setup().get();
        ((EditText) search.findViewById(R.id.searchInput)).setText("博多");
        search.findViewById(R.id.gpsButton).performClick();
        LinearLayout rows = search.findViewById(R.id.list2);
        waitFor(() -> rows.getChildCount() == 3);   // two stations and the divider between them
        rows.getChildAt(row).performClick();
        shadowOf(filter).receiveResult(add, 100, shadowOf(search).getResultIntent());
    }

    /** The live list's filter label shows after a route filter is saved in its filter screen, and not after it is reset. */
    @Test
    public void aSavedRouteFilterShowsTheFilteredLabel() throws Exception {
        LiveReportServer server = new LiveReportServer().addStation("博多").addStation("博多南");
        LoopbackRoutes.route("live.railinfo.example", server.port());
        LoopbackRoutes.route("touch.transitinfo.example", server.port());
        try {
            LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class).setup().get();
            for (boolean reset : new boolean[] {false, true}) {
                shadowOf(list).getOptionsMenu().performIdentifierAction(R.id.menuFilter, 0);
                Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
                LiveFilterActivity filter = Robolectric.buildActivity(LiveFilterActivity.class, open).setup().get();
                if (reset) {
                    shadowOf(filter).getOptionsMenu().performIdentifierAction(R.id.menu_reset, 0);
                } else {
                    chooseStation(filter, 0);
                }
                shadowOf(filter).getOptionsMenu().performIdentifierAction(R.id.menu_save, 0);
                shadowOf(list).receiveResult(open, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
                assertEquals(reset ? View.GONE : View.VISIBLE, list.filterText.getVisibility());
                assertEquals(list.getString(R.string.livelist_info_filtered), list.filterText.getText().toString());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(shadows = TrainInformationSettingTest.PlayServicesPresent.class)
    public void liveFiltersVoiceInputFillsTheStationSearch() {
        LiveFilterActivity filter = Robolectric.buildActivity(LiveFilterActivity.class).setup().get();
        filter.findViewById(R.id.conditionStationSetting).performClick();
        LiveFilterRouteActivity search = Robolectric.buildActivity(LiveFilterRouteActivity.class,
                shadowOf(filter).getNextStartedActivityForResult().intent).setup().get();
        search.findViewById(R.id.mic_button).performClick();
        Intent speech = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(search).receiveResult(speech, android.app.Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new java.util.ArrayList<>(java.util.List.of("博多"))));
        assertEquals("博多", ((EditText) search.findViewById(R.id.searchInput)).getText().toString());
    }

    /** The live filter's area picker lists the live areas; the chosen one becomes the filter's area. */
    @Test
    public void liveAreaPickerListsTheAreas() {
        LiveFilterActivity filter = Robolectric.buildActivity(LiveFilterActivity.class).setup().get();
        filter.areaButton.performClick();
        Intent pick = shadowOf(filter).getNextStartedActivityForResult().intent;
        LiveSelectArea areas = Robolectric.buildActivity(LiveSelectArea.class, pick).setup().get();
        int kyushu = 0;
        while (!"九州".equals(((TextView) areas.listView.getAdapter().getView(kyushu, null, areas.listView)).getText().toString())) {
            kyushu++;
        }
        areas.listView.performItemClick(null, kyushu, kyushu);
        shadowOf(filter).receiveResult(pick, 100, shadowOf(areas).getResultIntent());
        assertEquals(kyushu, filter.selectedArea);
    }

    /** The live filter's save, chosen from the shown options menu, keeps the conditions and closes the filter. */
    @Test
    public void liveFilterSaveKeepsTheConditions() {
        LiveFilterActivity filter = Robolectric.buildActivity(LiveFilterActivity.class).setup().get();
        filter.findViewById(R.id.conditionStopped).performClick();
        shadowOf(filter).getOptionsMenu().performIdentifierAction(R.id.menu_save, 0);
        assertTrue(AppSettings.getBoolean2("DraralorLiveFilterConditionStopped", false));
        assertTrue(filter.isFinishing());
    }

    @Test
    public void registeredLinesGroupHoldsTheirNotices() throws Exception {
        TrainInfoServer info = new TrainInfoServer()
                .addNotice("train", "山手線 遅延", "20261216", "930", "")
                .addNotice("train", "中央線 運転見合わせ", "20261216", "940", "");
        PushSettingsServer push = new PushSettingsServer();
        push.addUser("uid-h34c", "中央線", "1", "", "1", "1");
        LoopbackRoutes.route("mbapi.transitapp.example", info.port());
        LoopbackRoutes.route("ssl.transitapp.example", push.port());
        AppSettings.saveString("registration_id", "uid-h34c");
        AppSettings.saveInt(SessionState.getVersionCode(), "appVersion");
        try {
            TrainInformationListActivity list = Robolectric.buildActivity(TrainInformationListActivity.class).setup().get();
            waitFor(() -> list.listView.getExpandableListAdapter() != null);
            assertEquals(1, TrainInformationListActivity.groups[3].items.size());
            assertEquals("中央線", ((MyTrainInfoItem) TrainInformationListActivity.groups[3].items.get(0)).name);
        } finally {
            AppSettings.getRoutePrefs().edit().remove("registration_id").remove("appVersion").commit();
            info.stop();
            push.stop();
        }
    }

    @Test
    public void startFormShowsTheServersNotice() throws Exception {
        AppNoticeServer server = new AppNoticeServer().addNotice(99, "update", "新しい版", "更新してください。", "更新", "https://touch.transitapp.example/");
        LoopbackRoutes.route("info.transit.example", server.port());
        AppSettings.saveBoolean("AGREEMENT_ACCEPTED", true);
        try {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(main).getNextStartedActivity();
            Robolectric.buildActivity(RouteSearchActivity.class, next).setup();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "新しい版".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("新しい版", String.valueOf(shadowOf(notice).getTitle()));
            assertTrue(shadowOf(notice).getMessage().toString().startsWith("更新してください。"));
        } finally {
            server.stop();
        }
    }

    /** The rail settings screen, without a registration id yet, asks for it (64) and then for the user's rails (67). */
    @Test
    @Config(shadows = {TrainInformationSettingTest.PlayServicesPresent.class, ShadowDeviceToken.class})
    public void pushTokenThenTheSettingsRequest() throws Exception {
        PushSettingsServer server = new PushSettingsServer();
        server.addUser(ShadowDeviceToken.TOKEN, "Yamanote", "1", "", "1", "1");
        LoopbackRoutes.route("ssl.transitapp.example", server.port());
        try {
            TrainInformationSettingActivity screen = Robolectric.buildActivity(TrainInformationSettingActivity.class).setup().get();
            waitFor(() -> !screen.rails.isEmpty());
            assertEquals(ShadowDeviceToken.TOKEN, AppSettings.getRegistrationId());
            assertEquals("Yamanote", screen.railNames[0].getText().toString());
        } finally {
            AppSettings.getRoutePrefs().edit().remove("registration_id").remove("appVersion").commit();
            server.stop();
        }
    }

    private TimerViewActivity openTimer(WeatherServer weather, String... lineNotices) throws Exception {
        TimerTimetableServer timetable = new TimerTimetableServer().addTrain("A", "L1", "C", "Local", "C", "0500", "0506", "111");
        for (String notice : lineNotices) {
            timetable.addRailInfo("L1", "unkou", notice);
        }
        LoopbackRoutes.route("mbapi.transitapp.example", timetable.port());
        LoopbackRoutes.route("next.railguide.example", weather.port());
        ContentValues timer = new ContentValues();
        timer.put("timer", "A,35000000,139000000,L1,C,35020000,139020000,0");
        RuntimeEnvironment.getApplication().getContentResolver().insert(TimerContract.CONTENT_URI, timer);
        try {
            TimerViewActivity screen = Robolectric.buildActivity(TimerViewActivity.class).setup().get();
            // The weather is asked once the first leg's timetable is shown; then until that request ends.
            waitFor(() -> screen.timerPager != null && screen.timerPager.getChildCount() > 0
                    && screen.httpTask != null && screen.httpTask.getStatus() == AsyncTask.Status.FINISHED);
            return screen;
        } finally {
            timetable.stop();
        }
    }

    /** A Japanese user's device (the timetable answer's language is the device's). */
    @Test
    @Config(qualifiers = "ja")
    public void timerShowsTheWeatherAtTheFirstStation() throws Exception {
        WeatherServer weather = new WeatherServer().addPoint(35001000, 139001000, 20, 12);
        try {
            TimerViewActivity screen = openTimer(weather);
            assertTrue(screen.weatherText.getText().toString(), screen.weatherText.getText().toString().endsWith("曇り  12℃"));
        } finally {
            weather.stop();
        }
    }

    /** The timer shows the notices of its leg's line. */
    @Test
    @Config(qualifiers = "ja")
    public void timerShowsItsLinesNotice() throws Exception {
        WeatherServer weather = new WeatherServer();
        try {
            TextView notices = openTimer(weather, "L1").findViewById(R.id.id_090e58);
            assertEquals(View.VISIBLE, notices.getVisibility());
            assertTrue(notices.getText().toString(), notices.getText().toString().endsWith("\nL1"));
        } finally {
            weather.stop();
        }
    }

    /** A station with no weather near it: the server answers NODATA and the timer shows none. */
    @Test
    @Config(qualifiers = "ja")
    public void timerShowsNoWeatherWhereTheServerHasNone() throws Exception {
        WeatherServer weather = new WeatherServer().addPoint(43000000, 141000000, 50, -3);
        try {
            TimerViewActivity screen = openTimer(weather);
            assertFalse(TimerViewActivity.weatherIndexes.containsKey("A"));
            assertFalse(screen.weatherText.getVisibility() == View.VISIBLE);
        } finally {
            weather.stop();
        }
    }
}

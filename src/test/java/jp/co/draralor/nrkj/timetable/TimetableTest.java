package jp.co.draralor.nrkj.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.busloc.server.BusTrafficsServer;
import jp.co.draralor.nrkj.timetable.server.TimetableServer;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;
import jp.co.draralor.nrkj.traininformation.server.TrainInfoServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.AppSettings;
import unnamed.DisplayRow;
import unnamed.HourSlot;
import unnamed.LanguageUtils;
import unnamed.SessionState;
import unnamed.TrainTimetable;
import unnamed.TripState;

/**
 * The timetable search from its form: a station, one of its lines, the direction, then the
 * timetable, each step answered by the loopback TimetableServer. In Japanese: in other languages
 * the form searches trains only (the type-2 timetable).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class TimetableTest {
    private TimetableServer server;

    @Before
    public void start() throws Exception {
        server = new TimetableServer()
                .addLine("山手線", "東京", "神田", "秋葉原")
                .addLine("中央線", "東京", "神田", "御茶ノ水")
                .addTrain("山手線", "普通", "東京 0600", "神田 0603", "秋葉原 0606")
                .addTrain("山手線", "快速", "東京 0630", "秋葉原 0635")
                .addTrain("山手線", "普通", "秋葉原 0700", "神田 0703", "東京 0706");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        SessionState.trainDiagram = null;
        // the app's language setting, read once per process
        AppSettings.saveStringByRes(R.string.app_main_db_column_locale, "ja");
        LanguageUtils.languageIndex = -1;
    }

    @After
    public void stop() {
        server.stop();
        LanguageUtils.languageIndex = -1;
    }

    private static Intent next(Activity from) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("nothing opened; alert: " + SessionState.getAlertTextOrNull() + ", toast: "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), found[0]);
        return found[0];
    }

    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static void tap(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(label + " not listed");
    }

    private static TrainDiagramResultActivity searchTimetable() throws Exception {
        return searchTimetable("山手線", "秋葉原");
    }

    /** The form's station (東京), line and destination steps up to the timetable result. */
    private static TrainDiagramResultActivity searchTimetable(String line, String dest) throws Exception {
        TrainDiagramActivity form = Robolectric.buildActivity(TrainDiagramActivity.class).setup().get();
        // today, as the date dialog gives it (before 4:00 the form starts on the day before, and the bus
        // locations show only on today's timetable)
        Calendar today = Calendar.getInstance();
        form.year = today.get(Calendar.YEAR);
        form.month = today.get(Calendar.MONTH);
        form.day = today.get(Calendar.DAY_OF_MONTH);
        form.updateDateLabel(false);
        form.inputText.setText("東京");
        form.findViewById(R.id.mapImgBtn).performClick();
        Intent lines = next(form);
        assertEquals(TrainDiagramSelectActivity.class.getName(), lines.getComponent().getClassName());

        TrainDiagramSelectActivity lineList = Robolectric.buildActivity(TrainDiagramSelectActivity.class, lines).setup().get();
        assertEquals(2, lineList.listView.getAdapter().getCount());
        tap(lineList.listView, line);
        Intent stations = next(lineList);
        TrainDiagramSelectActivity destList = Robolectric.buildActivity(TrainDiagramSelectActivity.class, stations).setup().get();
        assertEquals(3, destList.listView.getAdapter().getCount());
        tap(destList.listView, dest);
        Intent result = next(destList);
        assertEquals(TrainDiagramResultActivity.class.getName(), result.getComponent().getClassName());

        return Robolectric.buildActivity(TrainDiagramResultActivity.class, result).setup().get();
    }

    /** HHmm of the app's day (4:00-27:59) the given minutes from now; past 27:59 the next day's. */
    private static String inMinutes(int minutes) {
        Calendar now = Calendar.getInstance();
        int m = ((now.get(Calendar.HOUR_OF_DAY) + 20) % 24 * 60 + now.get(Calendar.MINUTE) + minutes) % (24 * 60);
        return String.format("%02d%02d", m / 60 + 4, m % 60);
    }

    @Test
    public void theFormShowsItsDate() {
        TrainDiagramActivity form = Robolectric.buildActivity(TrainDiagramActivity.class).setup().get();
        String text = form.dateButton.getText().toString();
        assertTrue(text, text.contains(form.year + " " + (form.month + 1) + " " + form.day));
    }

    @Test
    public void aLineRowOfTheRailInformationShowsTheLinesInformation() throws Exception {
        server.addRailInfo("山手線", "unkou", "山手線");
        TrainDiagramResultActivity screen = searchTimetable();
        TrainInfoServer info = new TrainInfoServer().addNotice("train", "山手線 遅延", "20261217", "930", "信号故障");
        LoopbackRoutes.route("mbapi.transitapp.example", info.port());
        try {
            screen.timetableList.performItemClick(null, 0, 0);
            assertEquals(TrainInformationDetailActivity.class.getName(), next(screen).getComponent().getClassName());
        } finally {
            info.stop();
        }
    }

    @Test
    public void aBusLinesTimetableShowsWhereTheNextBusIs() throws Exception {
        server.busLine("山手線", "都営バス");
        BusTrafficsServer buses = new BusTrafficsServer();
        String[] stops = {"大手町", "東京", "神田", "秋葉原"};
        for (int i = 0; i < stops.length; i++) {
            buses.addStop("都営バス", "都01", "P" + i, stops[i], 128452449 + 40000 * i, 503161650 + 5000 * i);
        }
        LoopbackRoutes.route("gtfs-rt-api.transit.example", buses.addBus("都営バス", "都01", "B1", 0, 300, 1).port());
        try {
            TrainDiagramResultActivity screen = searchTimetable();
            waitFor(() -> screen.findViewById(R.id.tl_del_info).getVisibility() == View.VISIBLE);
            // the bus one stop before 東京, 300 s away: where it is, and its minutes shown, no hours
            assertEquals("大手町", ((TextView) screen.findViewById(R.id.tl_message02)).getText().toString());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.wl_message01).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.tl_message01).getVisibility());
        } finally {
            buses.stop();
            TripState.reset();
        }
    }

    @Test
    public void stationLineAndDirectionGiveTheTimetable() throws Exception {
        TrainDiagramResultActivity screen = searchTimetable();
        assertNotNull(screen.timetableData);
        // two trains toward 秋葉原 in the 6 o'clock row, the returning one is not listed
        assertEquals(1, screen.timetableData.timeRows.size());
        HourSlot six = (HourSlot) screen.timetableData.timeRows.get(0);
        assertEquals(6, six.hour);
        assertEquals(0, six.minutes[0]);
        assertEquals(30, six.minutes[1]);
        assertEquals(6, six.artimeHours[1]);
        assertEquals(35, six.artimeMinutes[1]);

        // a train's stops: the first departure the (unpaid, trimmed) list shows
        waitFor(() -> screen.resultAdapter != null);
        int row = 0;
        while (((DisplayRow) screen.resultAdapter.items.get(row)).isHeader) {
            row++;
        }
        DisplayRow train = (DisplayRow) screen.resultAdapter.items.get(row);
        screen.directionList.performItemClick(null, row, row);
        Intent stops = next(screen);
        assertEquals(TrainDiagramChainResultActivity.class.getName(), stops.getComponent().getClassName());
        TrainDiagramChainResultActivity chain = Robolectric.buildActivity(TrainDiagramChainResultActivity.class, stops).setup().get();
        assertEquals(String.format("%02d%02d", train.hour, train.minute), chain.chainResult.time);
        assertEquals(train.minute == 0 ? Arrays.asList("東京", "神田", "秋葉原") : Arrays.asList("東京", "秋葉原"),
                new ArrayList<>(new LinkedHashSet<Object>(chain.chainResult.stations)));
        // the stops list draws its rows: the last one its station and its arrival
        View last = chain.listView.getAdapter().getView(chain.adapter.getCount() - 1, null, chain.listView);
        assertEquals("秋葉原", ((TextView) last.findViewById(R.id.board_distname)).getText().toString());
        assertEquals(View.VISIBLE, last.findViewById(R.id.board_timetext2).getVisibility());

        // the filter choice from the result's menu
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_diagram_choice));
        TrainDiagramChoiceActivity filter = Robolectric.buildActivity(TrainDiagramChoiceActivity.class, next(screen)).setup().get();
        assertEquals(false, filter.isFinishing());
    }

    /** An hour with trains and a note shows its note. */
    @Test
    public void anHourWithANoteShowsTheNote() throws Exception {
        server.note("山手線", 6, "臨時ダイヤ");
        TrainDiagramResultActivity screen = searchTimetable();
        waitFor(() -> screen.resultAdapter != null);
        assertEquals("臨時ダイヤ", ((DisplayRow) screen.resultAdapter.items.get(1)).headerText);
    }

    /** The next train is marked when it leaves in the timetable's first hour. */
    @Test
    public void theNextTrainInTheFirstHourIsMarked() throws Exception {
        server.addTrain("中央線", "快速", "東京 " + inMinutes(2), "御茶ノ水 " + inMinutes(5))
                .addTrain("中央線", "快速", "東京 " + inMinutes(3), "御茶ノ水 " + inMinutes(6));
        TrainDiagramResultActivity screen = searchTimetable("中央線", "御茶ノ水");
        waitFor(() -> screen.resultAdapter != null);
        assertEquals(1, screen.timetableData.nowRowEnd);
    }

    /** The answer gives the weekday, Saturday and holiday dates, so the day choice shows. */
    @Test
    public void theDayChoiceShowsWhenTheThreeDaysAreGiven() throws Exception {
        TrainDiagramResultActivity screen = searchTimetable();
        assertNotEquals(-1, screen.timetableData.searchParamB);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.diagram_result_radio_area).getVisibility());
    }

    /** The filter choice's 始発 switch keeps the trains that start at the station and drops the others. */
    @Test
    public void theStartsHereFilterKeepsTheTrainsStartingAtTheStation() throws Exception {
        server.addTrain("山手線", "普通", "品川 0610", "東京 0615", "秋葉原 0621");
        TrainDiagramResultActivity screen = searchTimetable();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_diagram_choice));
        Intent choice = shadowOf(screen).getNextStartedActivityForResult().intent;
        TrainDiagramChoiceActivity filter = Robolectric.buildActivity(TrainDiagramChoiceActivity.class, choice).setup().get();
        filter.departSwitch.setChecked(true);
        shadowOf(filter).clickMenuItem(R.id.search_button);
        shadowOf(screen).receiveResult(choice, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor(() -> screen.resultAdapter != null && screen.timetableData.restrictFlag);
        List<Integer> minutes = new ArrayList<>();
        for (Object row : screen.resultAdapter.items) {
            if (!((DisplayRow) row).isHeader) {
                minutes.add(((DisplayRow) row).minute);
            }
        }
        assertEquals(Arrays.asList(0, 30), minutes);
    }

    /** A train running late: its row shows its delay and actual times, its stops their actual times and where it is. */
    @Test
    public void aLateTrainShowsItsDelayActualTimesAndWhereItIs() throws Exception {
        server.delay(1, 180, "神田");
        TrainDiagramResultActivity screen = searchTimetable();
        waitFor(() -> screen.resultAdapter != null);
        View row = screen.resultAdapter.getView(1, null, screen.directionList);
        assertTrue(((TextView) row.findViewById(R.id.id_090f7c)).getText().toString().endsWith("3" + screen.getString(R.string.text_13038b)));
        assertTrue(((TextView) row.findViewById(R.id.id_0904bb)).getText().toString().endsWith("\n06:03 - 06:09"));

        screen.directionList.performItemClick(null, 1, 1);
        TrainDiagramChainResultActivity chain = Robolectric.buildActivity(TrainDiagramChainResultActivity.class, next(screen)).setup().get();
        View line = chain.listView.getAdapter().getView(0, null, chain.listView);
        assertEquals("3" + screen.getString(R.string.delay_min), ((TextView) line.findViewById(R.id.sell_delay)).getText().toString());
        View kanda = chain.listView.getAdapter().getView(2, null, chain.listView);
        assertEquals("神田", ((TextView) kanda.findViewById(R.id.board_distname)).getText().toString());
        assertEquals(View.VISIBLE, kanda.findViewById(R.id.boardLinearBadge).getVisibility());
        View last = chain.listView.getAdapter().getView(chain.adapter.getCount() - 1, null, chain.listView);
        String arrival = ((TextView) last.findViewById(R.id.board_timetext2)).getText().toString();
        assertTrue(arrival, arrival.endsWith("\n6:09"));
    }

    @Test
    public void eachRowShowsItsOwnTrainsLastStop() throws Exception {
        server.addTrain("山手線", "普通", "東京 0615", "秋葉原 0620", "上野 0625");
        TrainDiagramResultActivity screen = searchTimetable();
        waitFor(() -> screen.resultAdapter != null);
        List<String> shown = new ArrayList<>();
        for (int row = 1; row < screen.resultAdapter.getCount(); row++) {
            View view = screen.resultAdapter.getView(row, null, screen.directionList);
            shown.add(((TextView) view.findViewById(R.id.id_0906c5)).getText().toString());
        }
        assertEquals(Arrays.asList("秋葉原", "秋葉原 上野", "秋葉原"), shown);
    }

    @Test
    public void theStationLayoutListsTheTrains() throws Exception {
        TrainDiagramResultActivity screen = searchTimetable();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_diagram_call));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < screen.stationRecyclerView.getChildCount(); i++) {
            cells.add(((TextView) ((android.view.ViewGroup) screen.stationRecyclerView.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        assertEquals(Arrays.asList("6:00", "00", "30"), cells);
    }

    @Test
    public void theSummaryTabShowsTheServedSummaryOfEachDay() throws Exception {
        TrainDiagramResultActivity screen = searchTimetable();
        // the summary is paid-only: this test's own purchase
        StartApplication.purchases = new ArrayList<>(List.of(new Purchase("{\"purchaseState\":0}", "")));
        try {
            screen.findViewById(R.id.btn_top_tab_summary).performClick();
            Intent opened = next(screen);
            assertEquals(TrainDiagramSummaryResultActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(0, opened.getIntExtra("DAY_TYPE", -1));
            TrainDiagramSummaryResultActivity summary = Robolectric.buildActivity(TrainDiagramSummaryResultActivity.class, opened).setup().get();
            ListView list = summary.findViewById(R.id.diagram_view_list);
            // the 6 o'clock header, then both trains from 東京 to 秋葉原 with their arrival
            assertEquals(3, list.getAdapter().getCount());
            TextView first = list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1);
            assertEquals("06:00 - 06:06 山手線", first.getText().toString());
            assertEquals(5, (int) summary.currentData.durations.get(2));

            // Saturday's summary is asked when its day is chosen
            summary.findViewById(R.id.button_day_doyoubi).performClick();
            waitFor(() -> summary.saturdayData != null);
            assertEquals(summary.saturdayData, summary.currentData);
            assertEquals(String.valueOf(opened.getIntExtra("DATE_SATURDAY", 0)), summary.currentData.searchDate);
        } finally {
            StartApplication.purchases = null;
        }
    }

    /** A train the summary gives without its arrival time takes no row. */
    @Test
    public void theSummaryLeavesOutATrainWithoutItsArrival() throws Exception {
        TrainDiagramResultActivity screen = searchTimetable();
        server.addTrain("山手線", "快速", "東京 0640", "秋葉原 -");
        StartApplication.purchases = new ArrayList<>(List.of(new Purchase("{\"purchaseState\":0}", "")));
        try {
            screen.findViewById(R.id.btn_top_tab_summary).performClick();
            TrainDiagramSummaryResultActivity summary = Robolectric.buildActivity(TrainDiagramSummaryResultActivity.class, next(screen)).setup().get();
            assertEquals(3, ((ListView) summary.findViewById(R.id.diagram_view_list)).getAdapter().getCount());
        } finally {
            StartApplication.purchases = null;
        }
    }

    @Test
    public void inOtherLanguagesTheFormGivesTheTrainsOfAStation() throws Exception {
        AppSettings.saveStringByRes(R.string.app_main_db_column_locale, "en");
        LanguageUtils.languageIndex = -1;
        server.addTrain("山手線", "快速", "秋葉原 0715", "東京 0720");
        try {
            TrainDiagramActivity form = Robolectric.buildActivity(TrainDiagramActivity.class).setup().get();
            form.inputText.setText("秋葉原");
            form.findViewById(R.id.mapImgBtn).performClick();
            Intent opened = next(form);
            assertEquals(TrainDiagram2ResultActivity2.class.getName(), opened.getComponent().getClassName());

            TrainDiagram2ResultActivity2 screen = Robolectric.buildActivity(TrainDiagram2ResultActivity2.class, opened).setup().get();
            // from the end of the line: the two trains toward 東京, the ones ending here are not listed
            assertEquals("東京", screen.selectedDiagram.dirNames[0]);
            assertEquals(2, screen.selectedDiagram.trainCount);
            assertEquals(2, screen.selectedDiagram.lineTypes.size());
            assertEquals(Arrays.asList("東京"), screen.selectedDiagram.destinations);
            // a train's row: its time alone (no live time given) and its destination in both languages
            waitFor(() -> screen.timetableListView.getAdapter() != null);
            View row = screen.timetableListView.getAdapter().getView(1, null, screen.timetableListView);
            assertEquals("07:00", ((TextView) row.findViewById(R.id.id_090efa)).getText().toString());
            assertEquals("東京\n東京", ((TextView) row.findViewById(R.id.id_090efc)).getText().toString());
            // the day tabs: Saturday's tab shows Saturday's trains (its own date)
            screen.findViewById(R.id.radio_diagram2).performClick();
            screen.findViewById(R.id.radio_diagram1).performClick();
            assertEquals(screen.saturdayDiagram, screen.selectedDiagram);
            assertEquals(2, screen.selectedDiagram.trainCount);
            assertNotEquals(screen.weekdayDiagram.searchDate, screen.selectedDiagram.searchDate);
        } finally {
            AppSettings.saveStringByRes(R.string.app_main_db_column_locale, "ja");
        }
    }

    @Test
    public void theOlderTrainsOnlyScreenShowsTheStoredDayAndSwitchesDays() throws Exception {
        AppSettings.saveStringByRes(R.string.app_main_db_column_locale, "en");
        LanguageUtils.languageIndex = -1;
        try {
            TrainDiagramActivity form = Robolectric.buildActivity(TrainDiagramActivity.class).setup().get();
            form.inputText.setText("秋葉原");
            form.findViewById(R.id.mapImgBtn).performClick();
            next(form);
            // the stored search's Saturday date (month zero-based) opens on Saturday's diagram
            int date = Integer.parseInt(SessionState.Companion.getTrainDiagram2Sat().searchDate);
            Intent intent = new Intent(form, TrainDiagram2ResultActivity.class)
                    .putExtra("year", date / 10000).putExtra("month", date / 100 % 100 - 1).putExtra("day", date % 100);
            TrainDiagram2ResultActivity screen = Robolectric.buildActivity(TrainDiagram2ResultActivity.class, intent).setup().get();
            assertEquals(screen.saturdayDiagram, screen.currentDiagram);
            waitFor(() -> screen.adapter1 != null);
            assertEquals(1, trains(screen.adapter1.items));
            assertEquals("東京", ((TextView) screen.findViewById(R.id.tabtext1)).getText().toString());
            // the weekday button shows the weekday's diagram
            ((android.widget.RadioButton) screen.findViewById(R.id.action_display_date_weekday)).setChecked(true);
            assertEquals(screen.weekdayDiagram, screen.currentDiagram);
        } finally {
            AppSettings.saveStringByRes(R.string.app_main_db_column_locale, "ja");
        }
    }

    private static int trains(List<?> rows) {
        int count = 0;
        for (Object row : rows) {
            count += ((DisplayRow) row).isHeader ? 0 : 1;
        }
        return count;
    }

    @Test
    public void inOtherLanguagesTheChoicesOfLinesAndStationsLeadToTheTrains() throws Exception {
        AppSettings.saveStringByRes(R.string.app_main_db_column_locale, "en");
        LanguageUtils.languageIndex = -1;
        try {
            TrainDiagramActivity form = Robolectric.buildActivity(TrainDiagramActivity.class).setup().get();
            form.inputText.setText("東京");
            form.findViewById(R.id.mapImgBtn).performClick();
            Intent opened = next(form);
            assertEquals(TrainDiagramSelectActivity.class.getName(), opened.getComponent().getClassName());
            TrainDiagramSelectActivity select = Robolectric.buildActivity(TrainDiagramSelectActivity.class, opened).setup().get();
            // -34: each line (a header row) with its one direction from 東京, the end of both
            assertEquals(-35, select.searchState.resultType);
            assertEquals(Arrays.asList(null, "秋葉原", null, "御茶ノ水"), Arrays.asList(select.searchState.labels));
            select.listView.performItemClick(select.listView.getAdapter().getView(1, null, select.listView), 1, 1);
            Intent result = next(select);
            assertEquals(TrainDiagram2ResultActivity2.class.getName(), result.getComponent().getClassName());
            TrainDiagram2ResultActivity2 screen = Robolectric.buildActivity(TrainDiagram2ResultActivity2.class, result).setup().get();
            assertEquals("秋葉原", screen.selectedDiagram.dirNames[0]);
            assertEquals(2, screen.selectedDiagram.trainCount);

            // -30: a part of a name that two stations hold lists them; the picked one is searched
            server.addLine("京葉線", "東京", "葉山");
            form.inputText.setText("葉");
            form.findViewById(R.id.mapImgBtn).performClick();
            Intent stations = next(form);
            assertEquals(TrainDiagramFromSelectActivity.class.getName(), stations.getComponent().getClassName());
            TrainDiagramFromSelectActivity from = Robolectric.buildActivity(TrainDiagramFromSelectActivity.class, stations).setup().get();
            List<?> names = ((jp.co.draralor.nrkj.routesearch.RouteResultLists) TrainDiagramFromSelectActivity.timetableData.entries.get(0)).primaryItems;
            assertEquals(Arrays.asList("秋葉原", "葉山"), names);
            from.expandableList.expandGroup(0);
            from.expandableList.performItemClick(null, from.expandableList.getFlatListPosition(
                    android.widget.ExpandableListView.getPackedPositionForChild(0, 0)), 0);
            assertEquals(TrainDiagram2ResultActivity2.class.getName(), next(from).getComponent().getClassName());
        } finally {
            AppSettings.saveStringByRes(R.string.app_main_db_column_locale, "ja");
        }
    }

    @Test
    public void trainsOnlyInJapaneseAndTheLiveRefreshOfTheShownDay() throws Exception {
        server.liveLine("山手線").delay(3, 180, "秋葉原");
        TrainDiagramActivity form = Robolectric.buildActivity(TrainDiagramActivity.class).setup().get();
        form.trainOnlySwitch.setChecked(true);
        form.inputText.setText("秋葉原");
        form.findViewById(R.id.mapImgBtn).performClick();
        Intent opened = next(form);
        assertEquals(TrainDiagram2ResultActivity2.class.getName(), opened.getComponent().getClassName());
        TrainDiagram2ResultActivity2 screen = Robolectric.buildActivity(TrainDiagram2ResultActivity2.class, opened).setup().get();
        // the one train leaving 秋葉原, toward 東京
        assertEquals(screen.weekdayDiagram, screen.selectedDiagram);
        assertEquals(1, screen.selectedDiagram.trainCount);
        assertEquals(Arrays.asList("東京"), screen.selectedDiagram.destinations);
        // it runs 3 minutes late
        waitFor(() -> screen.timetableListView.getAdapter() != null);
        View row = screen.timetableListView.getAdapter().getView(1, null, screen.timetableListView);
        assertTrue(((TextView) row.findViewById(R.id.id_090efc)).getText().toString().endsWith(" 3" + screen.getString(R.string.text_13038b)));

        // Saturday's tab, then the refresh timer's tick asks that day again (action 142)
        screen.findViewById(R.id.radio_diagram1).performClick();
        assertEquals(screen.saturdayDiagram, screen.selectedDiagram);
        server.addTrain("山手線", "快速", "秋葉原 0715", "東京 0720");
        new unnamed.TimerNotifyTask(screen, (byte) 7).run();
        waitFor(() -> screen.saturdayDiagram != null && screen.saturdayDiagram.trainCount == 2);
        assertEquals(2, screen.saturdayDiagram.trainCount);
        assertEquals(screen.saturdayDiagram, screen.selectedDiagram);
        assertEquals(1, screen.weekdayDiagram.trainCount);
    }

    /** Trains only: a train of no kind colour is listed, and the next train, in the first hour, is marked. */
    @Test
    public void trainsOnlyListsATrainWithoutAKindColourAndMarksTheNextTrain() throws Exception {
        server.addLine("京葉線", "新木場", "舞浜")
                .addTrain("京葉線", "", "新木場 " + inMinutes(2), "舞浜 " + inMinutes(5))
                .addTrain("京葉線", "快速", "新木場 " + inMinutes(3), "舞浜 " + inMinutes(6));
        TrainDiagramActivity form = Robolectric.buildActivity(TrainDiagramActivity.class).setup().get();
        form.trainOnlySwitch.setChecked(true);
        form.inputText.setText("新木場");
        form.findViewById(R.id.mapImgBtn).performClick();
        TrainDiagram2ResultActivity2 screen = Robolectric.buildActivity(TrainDiagram2ResultActivity2.class, next(form)).setup().get();
        waitFor(() -> screen.timetableListView.getAdapter() != null);
        assertEquals(2, trains(TrainTimetable.timetableRows));
        assertEquals(1, screen.selectedDiagram.delayRowStart);
    }

    /** The holiday tab's refresh (action 143) shows the trains of the newly stored holiday diagram. */
    @Test
    public void theLiveRefreshOfTheHolidayTabShowsItsNewTrains() throws Exception {
        server.liveLine("山手線");
        TrainDiagramActivity form = Robolectric.buildActivity(TrainDiagramActivity.class).setup().get();
        form.trainOnlySwitch.setChecked(true);
        form.inputText.setText("秋葉原");
        form.findViewById(R.id.mapImgBtn).performClick();
        TrainDiagram2ResultActivity2 screen = Robolectric.buildActivity(TrainDiagram2ResultActivity2.class, next(form)).setup().get();
        screen.findViewById(R.id.radio_diagram0).performClick();
        assertEquals(screen.sundayDiagram, screen.selectedDiagram);
        assertEquals(1, screen.sundayDiagram.trainCount);
        server.addTrain("山手線", "快速", "秋葉原 0715", "東京 0720");
        new unnamed.TimerNotifyTask(screen, (byte) 7).run();
        waitFor(() -> screen.sundayDiagram != null && screen.sundayDiagram.trainCount == 2);
        assertEquals(2, screen.sundayDiagram.trainCount);
        assertEquals(screen.sundayDiagram, screen.selectedDiagram);
    }
}

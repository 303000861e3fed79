/*
 * Shows a station's train timetable for the day of the search date, with one tab each for the
 * weekday, Saturday and Sunday/holiday diagrams. onCreate reads the launch extras, fetches the
 * three diagrams from AppState through loadDiagrams and draws the chosen one with
 * refreshDiagramView. Drawing then runs in the background through an EventTask. handleResult takes
 * the numeric codes of finished requests and callbacks: it can reload one diagram and redraw, show
 * the route-change countdown, open other screens, or show an error. While resumed, a Timer can
 * fire every 60 seconds, and it is cancelled in onPause.
 */
package jp.co.draralor.nrkj.timetable;

import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.myData.MyTimetableActivity2;

import unnamed.SessionState;
import unnamed.TimetableAdapter;
import unnamed.AppConfig;
import unnamed.MediaUtils;
import unnamed.TripState;
import unnamed.LanguageUtils;
import unnamed.TaggedCallbackHandler;
import unnamed.MultiRoleHolder;
import unnamed.AddMyTimetableHandler;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.StringUtils;
import unnamed.EventTask;
import unnamed.AppHelper;
import unnamed.SummaryListAdapter;
import unnamed.DeviceUtils;
import unnamed.ClickDispatcher2;
import unnamed.CommonUtils;
import unnamed.ItemClickDispatcher;
import unnamed.AppState;
import unnamed.PostedActionRunnable;
import unnamed.TransitUtils;
import unnamed.TrainTimetable;
import unnamed.TimerNotifyTask;
import unnamed.AppSettings;
import unnamed.MyTimetableContract;
import unnamed.TimetableAdapter2;
import unnamed.RadioSelectionListener;
import unnamed.ListUtils;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;
import unnamed.DelayCountdownTimer;
import unnamed.AnimationUtils2;
import unnamed.StringUtils2;

public class TrainDiagram2ResultActivity2 extends BaseTabActivity {
	/**
	 * Unused in this file; the day-type values used here are 0 weekday, 1 Saturday and 2 Sunday or
	 * holiday.
	 */
	public static final int DEFAULT_STATE = 0;

	public ListView timetableListView;

	public TimetableAdapter2 dataHolder;

	public String diagramDate;

	public SummaryListAdapter diagramAdapter;

	public ListView stationListView;

	public int weekType;

	/**
	 * One flag per destination of the selected diagram, all true at first; it is handed to the
	 * filter screen as CHOICE_LAST_STATION.
	 */
	public boolean[] lastStationFlags;

	/**
	 * One flag per train type of the selected diagram, created lazily in refreshDiagramView and
	 * cleared with lastStationFlags when a diagram is reloaded in history mode.
	 */
	public boolean[] trainTypeChecked;

	/**
	 * The diagram being shown; it is always one of the three below, chosen in loadDiagrams, and
	 * most methods read it without a null check.
	 */
	public TrainTimetable selectedDiagram = null;
	public TrainTimetable weekdayDiagram = null;
	public TrainTimetable saturdayDiagram = null;
	public TrainTimetable sundayDiagram = null;

	public boolean displayStationMode;

	public String appVersion;

	public boolean departFlag = false;

	/**
	 * The T arrays are sized from the weekday diagram's typeCount and stationCount, the U arrays
	 * from Saturday's and the V arrays from Sunday's; each starts all true.
	 */
	public boolean[] departFlagsT;

	public boolean[] stationFlagsT;

	public boolean[] departFlagsU;

	public boolean[] stationFlagsU;

	public boolean[] departFlagsV;

	public boolean[] stationFlagsV;

	public boolean countdownActive = false;

	public DelayCountdownTimer countdownTimer = null;

	public boolean historyMode = false;

	public RecyclerView recyclerView;

	public TimetableAdapter resultHolder;

	/**
	 * Optional PARAM_SELECT_TIME extra; it stays empty when the extra is absent.
	 */
	public String selectTime = "";

	public String cgiVersion;

	/**
	 * Set when the TimetableHistoryMode key is present at all; historyMode, set in loadDiagrams,
	 * also needs the value to be true.
	 */
	public boolean historyModeEnabled = false;
	/**
	 * A day type to select on the next loadDiagrams call, or -1 when none is pending.
	 */
	public int historyWeekType = -1;

	/**
	 * Opens the filter screen from the grouping menu item; its result goes to a
	 * TaggedCallbackHandler tagged 23.
	 */
	public final ActivityResultLauncher choiceLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaggedCallbackHandler((byte) 23, this));

	@Override
	public final void loadData() {
	}

	@Override
	public final void initViews() {
		// Chosen before the base class builds the content view, so findViewById in onCreate can
		// find these views.
		contentLayoutId = R.layout.activity_train_diagram2_result2;
	}

	public Timer refreshTimer;

	/**
	 * Wall-clock time of the next planned refresh, or 0 before the first timer is scheduled.
	 */
	public long lastRefreshTime = 0L;

	public int selectedPosition = -1;

	/**
	 * Maps a YYYYMMDD integer to a day type: year = value / 10000 and day = value % 100. A
	 * non-working day per AppHelper is 2, as is Calendar.SUNDAY (1); Calendar.SATURDAY (7) is 1;
	 * any other day is 0.
	 */
	public static int getDayType(int yyyymmdd) {
		Calendar calcal = Calendar.getInstance();
		calcal.set(yyyymmdd / 10000, StringUtils.modDivMinus(yyyymmdd, 10000, 100, 1), yyyymmdd % 100);

		if (AppHelper.isNonWorkingDay(calcal.get(Calendar.YEAR), calcal.get(Calendar.MONTH), calcal.get(Calendar.DATE))) {
			return 2;
		} else {
			int youbi = calcal.get(Calendar.DAY_OF_WEEK);
			switch (youbi) {
				case 1:
					return 2;
				case 7:
					return 1;
				default:
					return 0;
			}
		}
	}

	/**
	 * Asks for traffic status of the selected route as request 91. The URL carries Company,
	 * FromStop and ToStop. When isTokyoBusCompany is true, ToStop comes from busLocation[1] and a
	 * Route parameter is added; otherwise ToStop is busTo.
	 */
	public final void requestTrafficStatus() {
		if (TransitUtils.isBlockedFlag())
			return;
		StringBuilder builder = StringUtils2.builderOf("https://gtfs-rt-api.example/get-StosTraffics.cgi?Encode=utf8", "&Company=");
		StringBuilder toStopBuilder = StringUtils2.builderOf(StringUtils2.builderOf(CommonUtils.appendEncoded(selectedDiagram.company, builder), "&FromStop=")
				.append(MediaUtils.urlEncode(MetadataHelper.formatPlainName(selectedDiagram.stationName))).toString(), "&ToStop=");
		boolean tokyoBus = BuslocSearchActivity.isTokyoBusCompany(selectedDiagram.company);
		String url = toStopBuilder.append(MediaUtils.urlEncode(MetadataHelper.formatPlainName(tokyoBus ? selectedDiagram.busLocation[1] : selectedDiagram.busTo))).toString();
		if (BuslocSearchActivity.isTokyoBusCompany(selectedDiagram.company)) {
			url = StringUtils2.builderOf(url, "&Route=").append(MediaUtils.urlEncode(MetadataHelper.trimBeforeSuffix(selectedDiagram.endStationName, true))).toString();
		}
		url = url.concat("&NotCurrentOkFlg=1");
		httpTask = new TicketTask(this);
		// Marks the request as quiet: if it fails, handleResult clears this flag and returns
		// without an alert.
		dialogsSuppressed = true;
		httpTask.execute(this, url, 91);
	}

	/**
	 * Fetches any diagram that is still null from AppState, with fresh all-true filter arrays, and
	 * picks the one to show. If the launch is not a history view, it also writes the timetable and
	 * station history for the diagram matching the day type.
	 */
	public final void loadDiagrams() {
		// インテントの取り出し
		Bundle bundle = getIntent().getExtras();

		displayStationMode = false; // 一覧表示
		// A diagram is fetched only while its field is null, so handleResult can reload a single
		// day by nulling it before calling here.
		if (weekdayDiagram == null) {
			weekdayDiagram = AppState.getWeekdayDiagram();
			this.departFlagsT = new boolean[weekdayDiagram.typeCount];
			Arrays.fill(this.departFlagsT, true);
			this.stationFlagsT = new boolean[weekdayDiagram.stationCount];
			Arrays.fill(this.stationFlagsT, true);
		}
		if (saturdayDiagram == null) {
			saturdayDiagram = AppState.getSaturdayDiagram();
			this.departFlagsU = new boolean[saturdayDiagram.typeCount];
			Arrays.fill(this.departFlagsU, true);
			this.stationFlagsU = new boolean[saturdayDiagram.stationCount];
			Arrays.fill(this.stationFlagsU, true);
		}
		if (sundayDiagram == null) {
			sundayDiagram = AppState.getSundayDiagram();
			this.departFlagsV = new boolean[sundayDiagram.typeCount];
			Arrays.fill(this.departFlagsV, true);
			this.stationFlagsV = new boolean[sundayDiagram.stationCount];
			Arrays.fill(this.stationFlagsV, true);
		}

		// Saturday wins if it is loaded and either matches the search date or a Saturday history
		// view is pending, then Sunday in the same way, and otherwise weekday. Tab ids:
		// radio_diagram1 is Saturday, radio_diagram0 is Sunday and radio_diagram2 is weekday.
		if (saturdayDiagram != null && saturdayDiagram.loaded && (saturdayDiagram.sameSearchDate || historyWeekType == 1)) {
			this.selectedDiagram = saturdayDiagram;
			((RadioButton) findViewById(R.id.radio_diagram1)).setChecked(true);
			// Cleared once used, so a later reload goes back to choosing by sameSearchDate.
			historyWeekType = -1;
		} else if (sundayDiagram != null && sundayDiagram.loaded && (sundayDiagram.sameSearchDate || historyWeekType == 2)) {
			this.selectedDiagram = sundayDiagram;
			((RadioButton) findViewById(R.id.radio_diagram0)).setChecked(true);
			historyWeekType = -1;
		} else {
			this.selectedDiagram = weekdayDiagram;
			((RadioButton) findViewById(R.id.radio_diagram2)).setChecked(true);
		}

		// searchDate must be an eight-digit YYYYMMDD string; anything else makes parseInt throw
		// here.
		this.weekType = getDayType(Integer.parseInt(this.selectedDiagram.searchDate)); // 0:weekday 1:saturday 2:sunday + holiday

		if (bundle != null && bundle.containsKey("TimetableHistoryMode") && bundle.getBoolean("TimetableHistoryMode")) {
			historyMode = true;
			// History views return before anything is written, so reopening an old entry does not
			// record it again.
			return;
		} else {
			historyMode = false;
		}

		// History is written only for the diagram whose day type matches the search date; each day
		// type reads its own storage file.
		if (weekdayDiagram.loaded && weekType == 0) {
			MyTimetableActivity2.insertTimetableHistory(this.getContentResolver(), new BufferedReader(new InputStreamReader(SessionState.openStorageFile("train_diagram2"))), appVersion, cgiVersion, "TRAINDIAGRAM_TYPE2");
			// A my-point station or one with a non-zero kind is saved as is. Otherwise both the
			// code and the name get the "R-" prefix.
			if (AnimationUtils2.isEncodedStation(selectedDiagram.stationName) || MetadataHelper.getStationKind(selectedDiagram.stationName) != 0) {
				EditHistoryManage.saveStation(getContentResolver(), selectedDiagram.stationName, selectedDiagram.stationName, true);
			} else {
				EditHistoryManage.saveStation(getContentResolver(), ListUtils.concat("R-", selectedDiagram.stationName), "R-" + selectedDiagram.stationName, true);
			}
		} else if (saturdayDiagram.loaded && weekType == 1) {
			MyTimetableActivity2.insertTimetableHistory(this.getContentResolver(), new BufferedReader(new InputStreamReader(SessionState.openStorageFile("train_diagram2_SAT"))), appVersion, cgiVersion, "TRAINDIAGRAM_TYPE2");
			if (AnimationUtils2.isEncodedStation(saturdayDiagram.stationName) || MetadataHelper.getStationKind(saturdayDiagram.stationName) != 0) {
				EditHistoryManage.saveStation(getContentResolver(), saturdayDiagram.stationName, saturdayDiagram.stationName, true);
			} else {
				EditHistoryManage.saveStation(getContentResolver(), ListUtils.concat("R-", saturdayDiagram.stationName), "R-" + saturdayDiagram.stationName, true);
			}
		} else if (sundayDiagram.loaded && weekType == 2) {
			MyTimetableActivity2.insertTimetableHistory(this.getContentResolver(), new BufferedReader(new InputStreamReader(SessionState.openStorageFile("train_diagram2_SUN"))), appVersion, cgiVersion, "TRAINDIAGRAM_TYPE2");
			if (AnimationUtils2.isEncodedStation(sundayDiagram.stationName) || MetadataHelper.getStationKind(sundayDiagram.stationName) != 0) {
				EditHistoryManage.saveStation(getContentResolver(), sundayDiagram.stationName, sundayDiagram.stationName, true);
			} else {
				EditHistoryManage.saveStation(getContentResolver(), ListUtils.concat("R-", sundayDiagram.stationName), "R-" + sundayDiagram.stationName, true);
			}
		}

	}

	/**
	 * Builds the comma-separated key naming this timetable in the My Timetable list: a type tag,
	 * station, end station, first direction name and node, and the company. The favorite menu uses
	 * it to detect duplicates.
	 */
	public final String buildHistoryKey() {
		StringBuilder builder = ListUtils.builderOf("TRAINDIAGRAM_TYPE2,", selectedDiagram.stationName, ",", selectedDiagram.endStationName, ",");
		StringUtils.appendAll(builder, selectedDiagram.dirNames[0], ",", selectedDiagram.dirNodes[0], ",,");
		return ListUtils.appendToString(selectedDiagram.company, ",", builder);
	}

	public final String buildTitle() {
		// Station and end station separated by a space, with the first direction name in
		// full-width parentheses.
		return this.selectedDiagram.stationName + " " + this.selectedDiagram.endStationName + "\uff08" + this.selectedDiagram.dirNames[0] + "\uff09";
	}

	/**
	 * Requests the diagram from the selected station to stationName at h:m on the search date as
	 * request 99. A negative index, hour or minute, or an empty name sends nothing.
	 */
	public final void requestDiagramByStop(int idx, int h, int m, String stationName) {
		if (idx < 0 || h < 0 || m < 0 || TextUtils.isEmpty(stationName)) {
			return;
		}
		String url = AppSettings.buildSearchUrl(true, true)
				+ "&c=30&p=190"
				+ "&f2=" + MediaUtils.urlEncode(selectedDiagram.stationName)
				+ "&t2=" + MediaUtils.urlEncode(stationName)
				+ "&fhourmin=" + String.format(Locale.JAPAN, "%02d%02d", h, m)
				+ "&d=" + selectedDiagram.searchDate // YYYYMMDD
				+ "&lid=" + idx;
		// 送信
		httpTask = new TicketTask(this);
		httpTask.execute(this, url, 99);
	}

	/**
	 * Draws the selected diagram: tabs, title, date, notes, train list and change panel. The
	 * timetable itself is drawn by background task 28 unless a refresh is pending or a dialog is
	 * already open.
	 */
	public final void refreshDiagramView() {
		// 読み込まれていないダイヤのタブを非表示に設定する。
		if (saturdayDiagram != null && !saturdayDiagram.loaded) {
			findViewById(R.id.radio_diagram1).setVisibility(View.GONE);
		}
		if (sundayDiagram != null && !sundayDiagram.loaded) {
			findViewById(R.id.radio_diagram0).setVisibility(View.GONE);
		}
		if (weekdayDiagram != null && !weekdayDiagram.loaded) {
			findViewById(R.id.radio_diagram2).setVisibility(View.GONE);
		}
		// ダイヤデータの表示
		if (selectedDiagram == null || !selectedDiagram.loaded) {
			return;
		}

		this.diagramDate = this.selectedDiagram.searchDate;
		this.weekType = getDayType(Integer.parseInt(this.diagramDate)); // 0:weekday 1:saturday 2:sunday + holiday
		if (this.lastStationFlags == null) {
			this.lastStationFlags = new boolean[selectedDiagram.destinations.size()];
			Arrays.fill(this.lastStationFlags, true);
		}

		// タイトルを表示する。
		((TextView) findViewById(R.id.text1)).setText(selectedDiagram.describe().replaceAll("\uff5e", "\u301c"));
		if (!LanguageUtils.isJapanese()) {
			((TextView) findViewById(R.id.rtime)).setText(ListUtils.builderOf(
							MetadataHelper.trimStationLabel(selectedDiagram.stationName, false), " ",
							MetadataHelper.trimStationLabel(selectedDiagram.endStationName, false), "  \uff08",
							MetadataHelper.trimStationLabel(selectedDiagram.dirNames[0], false))
					.append("\uff09").toString()
					.replaceAll("\uff5e", "\u301c"));
			findViewById(R.id.rtime).setVisibility(View.VISIBLE);
		}
		// 日付を表示する。
		Calendar calendar = Calendar.getInstance();
		String yearText = selectedDiagram.searchDate.substring(0, 4);
		int day = -1;
		int year = -1;
		// If a part of searchDate fails to parse it stays -1, and Calendar.set still takes it.
		try {
			year = Integer.parseInt(yearText);
		} catch (Exception ignore) {
		}
		String monthText = selectedDiagram.searchDate.substring(4, 6);
		int month = -1;
		try {
			month = Integer.parseInt(monthText);
		} catch (Exception ignore) {
		}
		String dayText = selectedDiagram.searchDate.substring(6, 8);
		try {
			day = Integer.parseInt(dayText);
		} catch (Exception ignore) {
		}
		// Calendar months start at 0, so the month is one less than the MM digits.
		calendar.set(year, month - 1, day);
		((TextView) findViewById(R.id.text3)).setText(AppHelper.formatCalendar(AppSettings.getStringRes(R.string.dateformat), calendar));

		// 注記・参考情報を表示する。
		final TextView noteView = (TextView) findViewById(R.id.text4);
		// When there are no times the blank-timetable message takes priority over the delay note;
		// neither is shown in history mode.
		if (!historyMode && !selectedDiagram.hasTimes) {
			noteView.setText(getResources().getString(R.string.timetableblank, MetadataHelper.trimStationLabel(selectedDiagram.endStationName, true)));
			noteView.setVisibility(View.VISIBLE);
		} else if (!historyMode && !TextUtils.isEmpty(selectedDiagram.delayDate)) {
			noteView.setText(getResources().getString(R.string.timetablenote) + " " + selectedDiagram.delayDate + " " + getResources().getString(R.string.timetablemsg2));
			noteView.setVisibility(View.VISIBLE);
		} else {
			noteView.setVisibility(View.GONE);
		}

		// 列車一覧を表示する。
		this.diagramAdapter = new SummaryListAdapter(this.self, selectedDiagram.railInfo, "TRAINDIAGRAM_TYPE2");
		this.stationListView = (ListView) findViewById(R.id.listTrain);
		this.stationListView.setAdapter(diagramAdapter);
		this.stationListView.setOnItemClickListener(new ItemClickDispatcher((byte) 22, this));

		if (this.trainTypeChecked == null) {
			this.trainTypeChecked = new boolean[selectedDiagram.typeCount];
			Arrays.fill(this.trainTypeChecked, true);
		}

		// 変更案内を表示する。
		if (this.diagramDate.equals(AppHelper.getTodayKey()) && TripState.changes > 0) {
			findViewById(R.id.conditions).setVisibility(View.VISIBLE);
			findViewById(R.id.countLayout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.conditions).setVisibility(View.GONE);
			findViewById(R.id.countLayout).setVisibility(View.GONE);
		}

		// データがない場合にはエラー表示を行う。
		if (selectedDiagram == weekdayDiagram && !weekdayDiagram.hasTimes || selectedDiagram == saturdayDiagram && !saturdayDiagram.hasTimes || selectedDiagram == sundayDiagram && !sundayDiagram.hasTimes) {
			this.timetableListView.setVisibility(View.GONE);
			findViewById(R.id.linearError).setVisibility(View.VISIBLE);
			return;
		}

		findViewById(R.id.linearError).setVisibility(View.GONE);
		if (refreshTimer != null) {
			// While a refresh timer exists and a quiet traffic request is running, the redraw is
			// posted to the UI thread as action 29 and the background task is skipped.
			if (dialogsSuppressed) {
				runOnUiThread(new PostedActionRunnable((byte) 29, this));
				return;
			}
		}

		MultiRoleHolder holder = new MultiRoleHolder((byte) 14, this);
		if (dialogShowing) {
			return;
		}
		// The executor runs one task, and shutdown lets that task finish while refusing any more.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		showFutureProgressDialog(executor.submit(new EventTask((byte) 28, holder)));
		executor.shutdown();

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.updateBottomBanner();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		try {
			toolbar.setTitle("");
			this.setTitle("");
			if (this.getSupportActionBar() != null) {
				this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		} catch (Exception ignore) {
		}
		try {
			findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
		} catch (Exception ignore) {
		}
		if (DeviceUtils.isEmbeddedMode() && toolbar != null) {
			try {
				toolbar.setVisibility(View.GONE);
			} catch (Exception ignore) {
			}
		}

		int color = ThemeColors.getBackgroundColor();
		findViewById(R.id.layout_selection_diagram).setBackgroundColor(color);
		findViewById(R.id.text1).setBackgroundColor(color);
		findViewById(R.id.rtime).setBackgroundColor(color);
		findViewById(R.id.text3).setBackgroundColor(color);
		findViewById(R.id.text4).setBackgroundColor(color);

		if (TransitUtils.checkValidStatus()) {
			findViewById(R.id.touch_area1).setVisibility(View.GONE);
		}

		if (TransitUtils.isBlockedFlag()) {
			findViewById(R.id.touch_area2).setVisibility(View.GONE);
		}

		// Both list views must be found before refreshDiagramView, which hides timetableListView
		// when there is no data.
		this.timetableListView = (ListView) findViewById(R.id.timetableList);
		recyclerView = (RecyclerView) findViewById(R.id.timetableRecyclerView);

		// インテントの取り出し
		Bundle bundle = getIntent().getExtras();

		if (bundle != null && bundle.containsKey("TimetableCgiVersion")) {
			this.cgiVersion = bundle.getString("TimetableCgiVersion");
		} else {
			// Without a TimetableCgiVersion extra, "61" is stored with the history.
			this.cgiVersion = "61";
		}
		if (bundle != null && bundle.containsKey("TimetableAppVersion")) {
			this.appVersion = bundle.getString("TimetableAppVersion");
		} else {
			this.appVersion = SettingActivity.getAppVersionName();
		}
		if (bundle != null && bundle.containsKey("PARAM_SELECT_TIME")) {
			this.selectTime = bundle.getString("PARAM_SELECT_TIME");
		}

		if (bundle != null && bundle.containsKey("TimetableHistoryMode")) {
			historyModeEnabled = true;
			if (bundle.containsKey("TimetableHistoryWeekType")) {
				historyWeekType = bundle.getInt("TimetableHistoryWeekType");
			}
		}

		// Clearing all three makes loadDiagrams fetch every day again from AppState.
		this.weekdayDiagram = null;
		this.saturdayDiagram = null;
		this.sundayDiagram = null;

		// データを読み込みます。
		loadDiagrams();

		((RadioButton) findViewById(R.id.radio_diagram2)).setTextColor(AppConfig.getTabTextColor());
		findViewById(R.id.radio_diagram2).setBackground(AppConfig.getWeekdayTabBackground());
		((RadioButton) findViewById(R.id.radio_diagram1)).setTextColor(AppConfig.getTabTextColor());
		findViewById(R.id.radio_diagram1).setBackground(AppConfig.getSaturdayTabBackground());
		((RadioButton) findViewById(R.id.radio_diagram0)).setTextColor(AppConfig.getTabTextColor());
		findViewById(R.id.radio_diagram0).setBackground(AppConfig.getSundayTabBackground());

		// Embedded mode hides the whole tab row; otherwise tabs for unloaded diagrams are hidden
		// and the tab listener is attached.
		if (DeviceUtils.isEmbeddedMode()) {
			findViewById(R.id.select_diagram_tab).setVisibility(View.GONE);
		} else {
			if (saturdayDiagram != null && !saturdayDiagram.loaded) {
				findViewById(R.id.radio_diagram1).setVisibility(View.GONE);
			}
			if (sundayDiagram != null && !sundayDiagram.loaded) {
				findViewById(R.id.radio_diagram0).setVisibility(View.GONE);
			}
			if (weekdayDiagram != null && !weekdayDiagram.loaded) {
				findViewById(R.id.radio_diagram2).setVisibility(View.GONE);
			}
			RadioGroup group = (RadioGroup) findViewById(R.id.select_diagram_tab);
			group.setOnCheckedChangeListener(new RadioSelectionListener((byte) 3, this));
		}

		refreshDiagramView();
	}

	@Override
	public final void onResume() {
		super.onResume();

		if (this.selectedDiagram != null) {
			if (this.selectedDiagram.busLocation[0].equals("1")) {
				requestTrafficStatus();
			}
		}
		this.updateBottomBanner();
		try {
			if (refreshTimer == null && MetadataHelper.getRemoteBoolean("odpt_update") && this.selectedDiagram.odptUpdated) {
				refreshTimer = new Timer();
				TimerNotifyTask notifyTask = new TimerNotifyTask(this, (byte) 7);
				// A planned time already past gives delay 0, a future one gives the time left (for
				// example 20 s ahead gives 20000 ms), and none gives 60000 ms.
				long delay = lastRefreshTime > 0 && lastRefreshTime < System.currentTimeMillis() ? 0 : lastRefreshTime > 0 ? lastRefreshTime - System.currentTimeMillis() : 60 * 1000;
				refreshTimer.schedule(notifyTask, delay, 60 * 1000); // 60秒
				// Only the first schedule sets the planned time, to now plus 60 s.
				if (lastRefreshTime == 0) {
					lastRefreshTime = System.currentTimeMillis() + 60 * 1000;
				}
			} else {
				if (refreshTimer != null) {
					refreshTimer.cancel();
					refreshTimer = null;
				}
			}
		} catch (Exception e) {
			// Errors here, including a null selectedDiagram, are logged and not rethrown.
			AppHelper.logException(e);
		}
	}

	@Override
	public final void onPause() {
		// Cancelled here so the Timer thread does not run while paused; onResume creates a new
		// one.
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer = null;
		}
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
			this.countdownTimer = null;
		}
		super.onDestroy();
		// Clears the shared route-change state so it does not carry into the next screen.
		TripState.reset();
		this.removeTopBanner();
	}

	@Override
	public final void handleResult(Object result) {
		int code = (Integer) result;
		if (code == 106) {
			TrainDiagramResultActivity.openTrainInformation(self);
		} else if (code == 107) {
			TrainDiagramResultActivity.openRailwayDetail(self, selectedDiagram.railInfo, Integer.parseInt(selectedDiagram.searchDate));
		} else if (code == 152) {
			if (TripState.changes > 0 && this.diagramDate.equals(AppHelper.getTodayKey())) {
				findViewById(R.id.conditions).setVisibility(View.VISIBLE);
				findViewById(R.id.countLayout).setVisibility(View.VISIBLE);

				TextView viewA = (TextView) findViewById(R.id.location_change1);
				TextView viewB = (TextView) findViewById(R.id.location_change2);
				TextView viewC = (TextView) findViewById(R.id.time_change1);
				TextView viewD = (TextView) findViewById(R.id.time_change2);
				TextView viewCount = (TextView) findViewById(R.id.countdown_text);
				((TextView) findViewById(R.id.location_main_text)).setText(TripState.getRouteTitle(0));
				// getRouteTransfers(0) is read as seconds. For example, 5400 gives 5400/60/60 = 1
				// hour, so the location rows show, and 5400 % 3600 / 60 = 30 minutes.
				if (TripState.getRouteTransfers(0) / 60 / 60 > 0) {
					viewA.setVisibility(View.VISIBLE);
					viewB.setVisibility(View.VISIBLE);
				}
				if (TripState.getRouteTransfers(0) / 60 / 60 > 0 || TripState.getRouteTransfers(0) % 3600 / 60 > 0) {
					viewC.setVisibility(View.VISIBLE);
					viewD.setVisibility(View.VISIBLE);
				}
				viewCount.setVisibility(View.VISIBLE);
				// Any running countdown is cancelled first, so repeated 152 results never leave
				// two timers running.
				if (this.countdownTimer != null) {
					this.countdownTimer.cancel();
					this.countdownTimer = null;
				}
				this.countdownActive = true;
				// The countdown length is that same seconds value in milliseconds.
				this.countdownTimer = new DelayCountdownTimer(this, ((long) TripState.getRouteTransfers(0)) * 1000L);
				this.countdownTimer.start();

			} else {
				findViewById(R.id.conditions).setVisibility(View.GONE);
				findViewById(R.id.countLayout).setVisibility(View.GONE);
			}
			findViewById(R.id.button_close).setOnClickListener(new ClickDispatcher2((byte) 2, this));
		} else if (code >= 206 && code <= 208) {
			if (code == 206) {
				this.weekdayDiagram = null;
				if (historyModeEnabled) {
					this.lastStationFlags = null;
					this.trainTypeChecked = null;
					historyWeekType = 0;
				}
			} else if (code == 207) {
				this.saturdayDiagram = null;
				if (historyModeEnabled) {
					this.lastStationFlags = null;
					this.trainTypeChecked = null;
					historyWeekType = 1;
				}
			} else {
				this.sundayDiagram = null;
				if (historyModeEnabled) {
					this.lastStationFlags = null;
					this.trainTypeChecked = null;
					historyWeekType = 2;
				}
			}
			// After the named diagram is nulled, the other two lose sameSearchDate. The fresh
			// copy's own flag, or historyWeekType in history mode, then decides which tab
			// loadDiagrams selects.
			if (this.weekdayDiagram != null) {
				this.weekdayDiagram.sameSearchDate = false;
			}
			if (this.saturdayDiagram != null) {
				this.saturdayDiagram.sameSearchDate = false;
			}
			if (this.sundayDiagram != null) {
				this.sundayDiagram.sameSearchDate = false;
			}
			loadDiagrams();

			refreshDiagramView();
		} else if (code != 161) {
			if (this.refreshTimer != null) {
				this.refreshTimer.cancel();
				this.refreshTimer = null;
			}
			String error = SessionState.getAlertTextOrNull();
			// A failure from a quiet traffic request only resets the flag and shows nothing.
			if (this.dialogsSuppressed) {
				this.dialogsSuppressed = false;
				return;
			}
			if (error != null) {
				TaggedAdapter.showAlert(this, error);
			} else {
				// When SessionState has no alert text, a generic timeout message is shown.
				TaggedAdapter.showAlert(this, this.getString(R.string.timeouterror));
			}
		} else {
			Intent intent = new Intent(this, TrainDiagramChainResultActivity.class);
			intent.putExtra("TrainDiagramType2", true);
			startActivity(intent);
		}
	}

	@Override
	public final void onSessionEnd() {
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Embedded mode shows no options menu at all.
		if (DeviceUtils.isEmbeddedMode()) {
			return true;
		}
		getMenuInflater().inflate(R.menu.train_diagram_menu, menu);

		if (TransitUtils.isBlockedFlag()) {
			menu.findItem(R.id.menu_favorite).setVisible(false);
		}

		// The train information item from the shared menu is always hidden on this screen.
		menu.findItem(R.id.menu_train_info).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		if (DeviceUtils.isEmbeddedMode()) {
			return super.onPrepareOptionsMenu(menu);
		}

		Drawable icon = menu.findItem(R.id.menu_station_type).getIcon();
		if (icon != null) {
			// The icon is tinted each time the menu is prepared.
			icon.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.main1), PorterDuff.Mode.SRC_IN));
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(this, TrainDiagramActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else if (item.getItemId() == R.id.menu_favorite) {
			// Without a valid status a different screen is started instead of adding a favorite.
			if (!TransitUtils.checkValidStatus()) {
				TransitUtils.startLpActivity(7, this);
			} else {
				AddMyTimetableHandler listener = new AddMyTimetableHandler(this, this, Looper.getMainLooper());
				String srchKey = this.buildHistoryKey();
				Cursor cursor = null;
				try {
					// Reads all saved names to check for a duplicate key and to count the entries.
					cursor = getContentResolver().query(MyTimetableContract.CONTENT_URI, new String[]{"_id", "name"}, null, null, null);
					if (MyTimetableContract.containsName(srchKey, cursor)) {
						TaggedAdapter.showAlert(this, this.getString(R.string.mytimetable_item_exsist_alert));
					} else {
						TaggedAdapter dlog = new TaggedAdapter((byte) 1);
						int count = cursor.getCount();
						String title = buildTitle() + this.getString(R.string.add_my_timetable);
						// At 100 or more entries the title becomes the maximum-reached message,
						// but the dialog is still shown with the same listener.
						if (100 <= count) {
							title = getResources().getString(R.string.myroute_items_max_alert);
						}
						dlog.showConfirmDialog(this, listener, title);
					}
				} finally {
					// The cursor is closed in every case, including when the duplicate check
					// throws.
					if (cursor != null) {
						cursor.close();
					}
				}

			}
		} else if (item.getItemId() == R.id.menu_station_type) {
			if (this.displayStationMode) {
				this.displayStationMode = false; // 一覧表示
				item.setIcon(R.drawable.ic_menu_station_type);
				MetadataHelper.logEventWithLabel("TrainDiagram", "DisplayTypeList2");
			} else {
				this.displayStationMode = true; // 駅スクロール
				item.setIcon(R.drawable.ic_menu_station_type_enter);
				MetadataHelper.logEventWithLabel("TrainDiagram", "DisplayTypeStation2");
			}
			if (item.getIcon() != null) {
				item.getIcon().setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.main1), PorterDuff.Mode.SRC_IN));
			}

			// 再描画する。
			this.weekType = getDayType(Integer.parseInt(this.selectedDiagram.searchDate));

			MultiRoleHolder holder = new MultiRoleHolder((byte) 14, this);
			if (!dialogShowing) {
				ExecutorService executor = Executors.newSingleThreadExecutor();
				showFutureProgressDialog(executor.submit(new EventTask((byte) 28, holder)));
				executor.shutdown();
			}

		} else if (item.getItemId() == R.id.menu_grouping) {
			Intent intent = new Intent(self, TrainDiagramChoiceActivity.class);
			intent.putExtra("CHOICE_DEPART", departFlag);
			intent.putExtra("CHOICE_LAST_STATION", this.lastStationFlags);
			intent.putExtra("CHOICE_TRAIN_TYPE", this.trainTypeChecked);
			intent.putExtra("CHOICE_SEARCH_TYPE", 2);
			intent.putExtra("CHOICE_TITLE", this.selectedDiagram.describe().replaceAll("\uff5e", "\u301c"));
			// The filter screen gets the diagram through static fields rather than the intent;
			// routeFilter is nulled so it uses this diagram.
			TrainDiagramChoiceActivity.alternateFilter = this.selectedDiagram;
			TrainDiagramChoiceActivity.routeFilter = null;
			choiceLauncher.launch(intent);

		}
		return super.onOptionsItemSelected(item);
	}
}

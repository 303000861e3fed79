/*
 * Shows one station's train timetable result and lets the user switch between weekday, Saturday
 * and Sunday/holiday diagrams, a list view and a per-station view. onCreate calls initViews, then
 * loadTimetable to read the diagram and the intent's date, time and history extras, then
 * updateHeader to draw the titles. Key presses, menu items and onStart set stationListMode and
 * needsRefresh and then run a DiagramLoader. Tasks and listeners report back through handleResult
 * with integer codes that reload data, open other screens, show delay info or raise alerts. The
 * refresh Timer is created in onResume and cancelled in onPause.
 */
package jp.co.draralor.nrkj.timetable;

import unnamed.TransitUtils;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.myData.MyTimetableActivity2;
import jp.co.draralor.nrkj.routesearch.SearchResultTrainInformationActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationRailwayDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MediaUtils;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.TaggedDispatcher;
import unnamed.StringUtils;
import unnamed.AppHelper;
import unnamed.ActivityMessageHandler;
import unnamed.SummaryListAdapter;
import unnamed.DeviceUtil;
import unnamed.ScheduleAdapter;
import unnamed.TrainDiagramClickListener;
import unnamed.ItemClickDispatcher;
import unnamed.SessionState;
import unnamed.TimerNotifyTask;
import unnamed.AppSettings;
import unnamed.MyTimetableContract;
import unnamed.RadioSelectionListener;
import unnamed.DiagramLoader;
import unnamed.ListUtils;
import unnamed.TrafficInfoRepository;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;
import unnamed.DelayCountdownTimer;
import unnamed.AnimationUtils2;
import unnamed.AppConfig;
import unnamed.SearchState;
import unnamed.TimetableData;
import unnamed.TripState;
import unnamed.LanguageUtils;
import unnamed.DisplayRow;

public class TrainDiagramResultActivity extends BaseTabActivity {
	public TextView titleView;
	/**
	 * Static, so every instance shares it. onStart sets it from timetableData.originCode, and
	 * fetchTraffics sends it as the Company parameter.
	 */
	public static String stationName = "";
	public String fromName, toName, rosenName, toRosenName;

	public SummaryListAdapter timetableAdapter;

	public ScheduleAdapter resultAdapter;

	public RecyclerView stationRecyclerView;

	public RecyclerView.Adapter listAdapter;
	
	public ListView directionList, timetableList;

	/**
	 * Stays null until loadTimetable fills it. onNewIntent sets it back to null so that
	 * loadTimetable reads the diagram again.
	 */
	public TimetableData timetableData = null;
	/**
	 * A value of -1 means no date or time came in the intent. searchTime below 0 is also what
	 * makes the display-type menu item visible.
	 */
	public int searchDate = -1;
	public int searchTime = -1;
	public int baseSearchTime = -1;
	public int arriveTime = -1;
	/**
	 * The day type (0 weekday, 1 Saturday, 2 Sunday/holiday) of the date being searched.
	 * updateHeader compares it with the selected radio to decide whether to show the ODPT info
	 * row.
	 */
	public int todayDayType;
	public boolean matchBefore = false;
	public boolean matchAfter = false;

	public boolean historyMode = false;

	/**
	 * false is the list view and true is the per-station view. Every toggle also sets needsRefresh
	 * and runs a new DiagramLoader.
	 */
	public boolean stationListMode;
	public boolean needsRefresh = true;
	/**
	 * The selected day type, kept in the range 0..2. updateDirectionRadio maps 0 to
	 * radio_diagram2, 1 to radio_diagram1 and 2 to radio_diagram0.
	 */
	public int directionIndex;
	public int diagramDate;
	public boolean savedTimetable = false;
	public boolean swapped = false;
	public boolean countdownRunning = false;
	/** Set while a traffic request runs, so its failure shows no alert; a 2222 result clears it. */
	public boolean dialogsSuppressed = false;
	public DelayCountdownTimer countdownTimer = null;
	/**
	 * A yyyyMMdd string for the diagram on screen. It is compared with AppHelper.getTodayKey() to
	 * decide whether the delay panel may appear.
	 */
	public String diagramDateKey;
    public String fromNodeHistory = "", toNodeHistory = "";
    public String tashaFrom = "", tashaTo = "";
    public boolean seishun18 = false;
    public boolean zipangu = false;
	public String appVersion, cgiVersion;
	public String selectTime = "";
	public int pendingIndex = -1;
	/**
	 * The wall-clock time in ms that the first scheduled refresh was due. onResume uses it to work
	 * out the delay before the next tick.
	 */
	public long lastRefreshTime = 0;
	public Timer refreshTimer;



	// 処理なし
	@Override
	public final void loadData() {
	}

	// レイアウトIDの設定
	@Override
	public final void initViews() {
		// onCreate calls initViews before super.onCreate, so contentLayoutId and suppressResume
		// are already set when the base class's onCreate runs.
		contentLayoutId = R.layout.activity_train_diagram_result;

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("RESUME_KEY")) {
            suppressResume = extras.getBoolean("RESUME_KEY");
        }
    }

	// キー操作処理
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Only key-down events are handled here; the matching key-up events go straight to super.
        if (action == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_NUMPAD_3:
					// Key 3 switches to the station view, but only from the list view, so a second
					// press does not trigger another reload.
					if (stationListMode)
						return true;
					stationListMode = true;
					needsRefresh = true;
					new DiagramLoader((byte)14, this).refresh();
                    return true;
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_NUMPAD_1:
					if (stationListMode) {
						stationListMode = false;
						needsRefresh = true;
						new DiagramLoader((byte)14, this).refresh();
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_RED:
					needsRefresh = true;
					new DiagramLoader((byte)14, this).refresh();
					return true;
                case KeyEvent.KEYCODE_PROG_GREEN:
					stationListMode = !stationListMode;
					needsRefresh = true;
					new DiagramLoader((byte)14, this).refresh();
					return true;
                // On a tablet, left and right stay as focus movement while a ticket button has
                // focus. The break hands the event to super without changing the day.
                case KeyEvent.KEYCODE_DPAD_LEFT:
					if (DeviceUtil.isTablet() && ticketButton1 != null && (ticketButton1.isFocused()
							|| ticketButton2.isFocused() || ticketButton3.isFocused() || ticketButton4.isFocused()
							|| ticketButton5.isFocused() || ticketButton6.isFocused())) {
						break;
					}
					// Moves to the previous day type and wraps around: from 0, -1 becomes 2, so
					// the sequence is weekday, Sunday/holiday, Saturday.
					directionIndex--;
					if (directionIndex < 0)
						directionIndex = 2;
					updateDirectionRadio();
					needsRefresh = true;
					new DiagramLoader((byte)14, this).refresh();
                    // The left and right cases use break rather than return, so
                    // super.dispatchKeyEvent also receives these events.
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (DeviceUtil.isTablet() && ticketButton1 != null && (ticketButton1.isFocused()
							|| ticketButton2.isFocused() || ticketButton3.isFocused() || ticketButton4.isFocused()
							|| ticketButton5.isFocused() || ticketButton6.isFocused())) {
						break;
					}
					directionIndex++;
					if (directionIndex > 2)
						directionIndex = 0;
					updateDirectionRadio();
					needsRefresh = true;
					new DiagramLoader((byte)14, this).refresh();
                    break;
                case KeyEvent.KEYCODE_PROG_BLUE:
                    // CLEAR_TOP returns to an existing TrainDiagramActivity in the task instead of
                    // stacking a new one on top.
                    Intent intent = new Intent(this, TrainDiagramActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		initViews();
		super.onCreate(savedInstanceState);
		updateBottomBanner();
		Toolbar tool = findViewById(R.id.toolbar);
		setSupportActionBar(tool);
		try {
			tool.setTitle("");
			setTitle("");
			if (getSupportActionBar() != null)
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception ignored) {
		}
		try {
			findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
		} catch (Exception ignored) {
		}
		if (DeviceUtil.isTablet() && tool != null) {
			try {
				tool.setVisibility(View.GONE);
			} catch (Exception ignored) {
			}
		}
		savedTimetable = false;
		swapped = false;
		timetableData = null;
		
		titleView = findViewById(R.id.titleView);
		
		// Fills timetableData before the lines below read it. Every arrival and train-kind filter
		// then starts enabled and restrictFlag starts off, so the first display is unfiltered.
		loadTimetable();
		boolean[] enabledArrival = new boolean[timetableData.arrivalNames.length];
		Arrays.fill(enabledArrival, true);
		timetableData.arrivalEnabled = enabledArrival;
		timetableData.restrictFlag = false;
		boolean[] enabledTrainType = new boolean[timetableData.kindNames.length];
		Arrays.fill(enabledTrainType, true);
		timetableData.kindEnabled = enabledTrainType;
		
		updateHeader();
		setupTabTexts(9);

		// Codes 0 to 3 tell TrainDiagramClickListener which tablet ticket button was pressed. Code
		// 4 below belongs to the summary tab.
		if (DeviceUtil.isTablet()) {
			if (ticketButton1 != null) {
				ticketButton1.setOnClickListener(new TrainDiagramClickListener(this, (byte) 0));
				ticketButton2.setOnClickListener(new TrainDiagramClickListener(this, (byte) 1));
				ticketButton3.setOnClickListener(new TrainDiagramClickListener(this, (byte) 2));
				ticketButton4.setOnClickListener(new TrainDiagramClickListener(this, (byte) 3));
			}
		}
		findViewById(R.id.diagram_result_type_layout).setBackgroundColor(ThemeColors.getHeaderColor());
		findViewById(R.id.tv_title1).setBackgroundColor(ThemeColors.getHeaderColor());
		findViewById(R.id.tv_title2).setBackgroundColor(ThemeColors.getHeaderColor());
		findViewById(R.id.tv_info).setBackgroundColor(ThemeColors.getHeaderColor());
		findViewById(R.id.diagram_result_radio_area).setBackgroundColor(ThemeColors.radioAreaColor());
		((RadioButton) findViewById(R.id.radio_diagram2)).setTextColor(AppConfig.getRadioTextColor());
		findViewById(R.id.radio_diagram2).setBackground(AppConfig.getWeekdayBackground());
		((RadioButton) findViewById(R.id.radio_diagram1)).setTextColor(AppConfig.getRadioTextColor());
		findViewById(R.id.radio_diagram1).setBackground(AppConfig.getSaturdayBackground());
		((RadioButton) findViewById(R.id.radio_diagram0)).setTextColor(AppConfig.getRadioTextColor());
		findViewById(R.id.radio_diagram0).setBackground(AppConfig.getSundayBackground());

        findViewById(R.id.btn_top_tab_summary)
                .setOnClickListener(new TrainDiagramClickListener(this, (byte) 4));
		if (AppSettings.getFontSize()==4) {
			((TextView)findViewById(R.id.btn_top_tab_tmap_text)).setText(R.string.new_label_f9_xxlarge);

		}

		if (TransitUtils.checkValidStatus())
			findViewById(R.id.btn_top_tab_near_stop).setVisibility(View.GONE);
		// The summary tab needs all three per-day dates, so it is hidden when any of searchParamA,
		// B or C is -1. It is also hidden on tablets and when the blocked flag is set.
		if (DeviceUtil.isTablet()|| timetableData.searchParamA == -1 || timetableData.searchParamB == -1 || timetableData.searchParamC == -1)
			findViewById(R.id.btn_top_tab_summary).setVisibility(View.GONE);
		if (TransitUtils.isBlockedFlag())
			findViewById(R.id.btn_top_tab_summary).setVisibility(View.GONE);

	}

	/**
	 * 日付(yyyyMMdd)からDiagramType取得
	 * @param diagramDate 日付
	 * @return DiagramType (0:平日, 1:土曜, 2:日曜・祝日)
	 */
	public static int getDayType(int diagramDate) {

		// Splits a yyyyMMdd value: the year is date / 10000 and the day is date % 100. The month
		// comes from StringUtils.extractField.
		Calendar calenderTime = Calendar.getInstance();
		int cDate = diagramDate / 10000;
		int cMonth = StringUtils.extractField(diagramDate, 10000, 100, 1);
		int cDay = diagramDate % 100;
		calenderTime.set(cDate, cMonth, cDay);

		// A holiday returns 2 before the weekday is checked, so a Saturday holiday is treated as a
		// Sunday/holiday diagram.
		if (AppHelper.isHoliday(calenderTime.get(Calendar.YEAR), calenderTime.get(Calendar.MONTH), calenderTime.get(Calendar.DAY_OF_MONTH))) {
			return 2;
		} else {

			int weekOfDay = calenderTime.get(Calendar.DAY_OF_WEEK); // 曜日取得 (日=1, 月=2, 火=3, 水=4, 木=5, 金=6, 土=7)

            // Calendar.DAY_OF_WEEK returns 7 for Saturday and 1 for Sunday. Every other weekday
            // falls through to 0.
            switch (weekOfDay) {
                case 7:
                    return 1;
                case 1:
                    return 2;
                default:
                    return 0;
            }
        }
    }

	/**
	 * The result is always cast to Integer, so any listener or task that calls this method must
	 * pass an Integer code.
	 */
	@Override
	public final void handleResult(Object result) {
        switch (((Integer) result)) {
            case 2222:
                // The filter arrays and restrictFlag are saved before the reload and copied back
                // onto the new data. This keeps the user's filter choices across the reload. The
                // rows are then rebuilt for the current directionIndex.
                TimetableData current = timetableData;
                boolean[] enabledArrivals = current.arrivalEnabled;
                boolean[] enabledTypes = current.kindEnabled;
                boolean enabled2 = current.restrictFlag;
                needsRefresh = true;
                timetableData = SessionState.loadTrainDiagram(getApplicationContext(), appVersion, cgiVersion);
                timetableData.arrivalEnabled = enabledArrivals;
                timetableData.kindEnabled = enabledTypes;
                timetableData.restrictFlag = enabled2;
                resultAdapter.schedule = timetableData;
                resultAdapter.items = TimetableData.buildDisplayRows(timetableData, directionIndex);
                resultAdapter.notifyDataSetChanged();
                updateHeader();
                // Ends the suppression that fetchTraffics set, so later failures raise alerts
                // again.
                dialogsSuppressed = false;
                break;
            case 161:
                // Node history goes to the chain screen only when both ends are present and
                // neither the seishun18 nor the zipangu flag is set.
                Intent intent = new Intent(this, TrainDiagramChainResultActivity.class);
                intent.putExtra("TrainDiagramType2", false);
                if (!TextUtils.isEmpty(fromNodeHistory) && !TextUtils.isEmpty(toNodeHistory) && !seishun18 && !zipangu){
                    intent.putExtra("PlusSearchFromNodeHistory", fromNodeHistory);
                    intent.putExtra("PlusSearchToNodeHistory", toNodeHistory);
                }
                startActivity(intent);
                break;
            case 162:
                TaggedAdapter.showAlert(this, getString(R.string.alert_warn));
                break;
            case 160:
            case 186:
            case 187:
                // Codes 186 and 187 map to DAY_TYPE 1 and 2. Code 160 falls to the default and
                // sends 0. All three codes also pass the three per-day dates.
                intent = new Intent(this, TrainDiagramSummaryResultActivity.class);
                switch (((Integer) result)) {
                    case 186:
                        intent.putExtra("DAY_TYPE", 1);
                        break;
                    case 187:
                        intent.putExtra("DAY_TYPE", 2);
                        break;
                    default:
                        intent.putExtra("DAY_TYPE", 0);
                        break;
                }
                intent.putExtra("DATE_WEEK", timetableData.searchParamA);
                intent.putExtra("DATE_SATURDAY", timetableData.searchParamB);
                intent.putExtra("DATE_SUNDAY", timetableData.searchParamC);
                intent.putExtra("PARAM_FROM", fromName);
                intent.putExtra("PARAM_TO", toName);
                intent.putExtra("PARAM_ROSEN", rosenName);
                intent.putExtra("PARAM_TOROSEN", toRosenName);
                startActivity(intent);
                break;
            case 106:
				// Open train operation information
				openTrainInformation(self);
                break;
            case 107:
				// Open railway detail of the train information
				openRailwayDetail(self, timetableData.railInfo, timetableData.searchDate);
                break;
            case 152:
				// Show delay information and start the countdown
				if (TripState.changes > 0 && diagramDateKey.equals(AppHelper.getTodayKey())) {
					((LinearLayout) findViewById(R.id.tl_del_info)).setVisibility(View.VISIBLE);
					findViewById(R.id.iv_delay_info).setVisibility(View.VISIBLE);
					TextView tl_message01 = findViewById(R.id.tl_message01);
					TextView tl_message03 = findViewById(R.id.tl_message03);
					TextView wl_message01 = findViewById(R.id.wl_message01);
					TextView wl_message03 = findViewById(R.id.wl_message03);
					TextView extraText = findViewById(R.id.tv_caution);
					((TextView) findViewById(R.id.tl_message02)).setText(TripState.getRouteTitle(0));
					// getRouteTransfers(0) is treated as seconds. For example, 5400 gives 5400 /
					// 60 / 60 = 1 hour, so the hour labels appear.
					int i = TripState.getRouteTransfers(0) / 60 / 60;
                    if (i > 0) {
						tl_message01.setVisibility(View.VISIBLE);
						tl_message03.setVisibility(View.VISIBLE);
					}
                    // The minute labels appear when there is a whole hour or leftover minutes. For
                    // 5400, 5400 % 3600 / 60 = 30, so they are shown.
                    if (TripState.getRouteTransfers(0) / 60 / 60 > 0 || TripState.getRouteTransfers(0) % 3600 / 60 > 0) {
						wl_message01.setVisibility(View.VISIBLE);
						wl_message03.setVisibility(View.VISIBLE);
					}
					extraText.setVisibility(View.VISIBLE);
					// Any earlier countdown is cancelled first so only one runs at a time. The new
					// one is given the same seconds times 1000 as milliseconds.
					if (countdownTimer != null) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					countdownRunning = true;
					countdownTimer = new DelayCountdownTimer(this, TripState.getRouteTransfers(0) * 1000L);
					countdownTimer.start();
				} else {
					findViewById(R.id.tl_del_info).setVisibility(View.GONE);
					findViewById(R.id.iv_delay_info).setVisibility(View.GONE);

				}
				// The refresh button listener (code 5) is attached whether or not the delay panel
				// is visible.
				findViewById(R.id.btn_refresh)
						.setOnClickListener(new TrainDiagramClickListener(this, (byte) 5));

				break;
            default:
                // Any result code not listed above counts as a failure, so periodic refreshes stop
                // before the alert is handled.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
                String reason = SessionState.getAlertTextOrNull();
                // A failure from fetchTraffics is dropped without an alert, and the flag is
                // cleared so the next failure does alert. Otherwise the stored session alert text
                // is shown, falling back to a generic network error.
                if (this.dialogsSuppressed) {
					this.dialogsSuppressed = false;
					return;
				} else if (reason != null) {
                    TaggedAdapter.showAlert(this, reason);
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.network_unknown_err));
                }
                break;
        }
    }

	public final void updateHeader() {

		// 日付・路線
		int date = timetableData.searchDate;
		// Splits timetableData.searchDate as yyyyMMdd. Calendar months count from 0, so the month goes
		// in as m - 1 and comes back out as MONTH + 1.
		int d = date / 10000;
		// These steps take the month from the yyyyMMdd value: drop the last two digits, then keep
		// the two that remain at the end.
		int e = date;
		e /= 100;
		int m = e % 100;
		int d1 = date % 100;
		Calendar calendar = Calendar.getInstance();
		calendar.set(d, m - 1, d1);
		// %2d pads the month and day with a space, not a zero, so a single-digit month takes two
		// characters.
		String cd = (String.format(Locale.JAPAN, "%d/%2d/%2d%s ",
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH),
				AppHelper.getWeekdayName(calendar)));
		cd += getApplicationContext().getString(R.string.timetable_route_about);
		((TextView) findViewById(R.id.tv_title)).setText(cd);
		// diagramDateKey falls back to searchDate and index falls back to todayDayType. When the
		// radio area is hidden, the ODPT check below therefore always sees the two as equal.
		diagramDateKey = String.valueOf(timetableData.searchDate);
		int index = this.todayDayType;
		String strRight = "";
		// The day radios appear only when all three per-day dates are known. Otherwise strRight
		// stays empty.
		if (timetableData.searchParamA == -1 || timetableData.searchParamB == -1 || timetableData.searchParamC == -1) {
			// 平日・土曜・日曜表示なし
		} else {
			findViewById(R.id.diagram_result_radio_area).setVisibility(View.VISIBLE);
			final int checkId = ((RadioGroup) findViewById(R.id.layout_diagram_result_radio)).getCheckedRadioButtonId();
			if (checkId == R.id.radio_diagram2) {
				index = 0;
				diagramDateKey = Integer.toString(timetableData.searchParamA);
			} else if (checkId == R.id.radio_diagram1) {
				index = 1;
				diagramDateKey = Integer.toString(timetableData.searchParamB);
			} else if (checkId == R.id.radio_diagram0) {
				index = 2;
				diagramDateKey = Integer.toString(timetableData.searchParamC);
			} else {
				diagramDateKey = Integer.toString(timetableData.searchDate);
			}
			// Needs an 8-digit key. parseInt drops the leading zeros, so a month and day of "03"
			// and "05" print as 3/5.
			strRight = String.format(Locale.getDefault(), " %s/%d/%d", diagramDateKey.substring(0, 4),
					Integer.parseInt(diagramDateKey.substring(4, 6)), Integer.parseInt(diagramDateKey.substring(6, 8)));
		}

		String strLeft = "";
		strLeft = TrafficInfoRepository.formatDetailLine(timetableData, getApplicationContext());
		((TextView) findViewById(R.id.tv_title1)).setText(strLeft + strRight);

		// For non-Japanese locales, a second title line is built from the Alt fields. The via name
		// is added in parentheses only when it is not empty.
		if (!LanguageUtils.isJapanese()) {
			TimetableData data = timetableData;
			int noteLength = data.viaNameAlt.length();
			String forText = getApplicationContext().getString(R.string.timetable_direction_for);
			if (noteLength > 0) {
				strLeft = ListUtils.builderOf(" ", data.routeCodeAlt, "  ", data.dirCodeAlt, forText)
						.append(data.destCodeAlt).append("(").append(data.viaNameAlt).append(")").toString();
			} else {
				strLeft = ListUtils.builderOf(" ", data.routeCodeAlt, "  ", data.dirCodeAlt, forText).append(data.destCodeAlt).toString();
			}

			strLeft += strRight;
			((TextView) findViewById(R.id.tv_title2)).setText(strLeft);
			findViewById(R.id.tv_title2).setVisibility(View.VISIBLE);
		}

		TextView tv_info = findViewById(R.id.tv_info);
        // ODPT info shows only outside history mode and when the selected day type matches the
        // search date's day type. The delayed notice takes precedence over the ODPT date.
        if (!historyMode && todayDayType == index) {
            if (timetableData.odptDelayed) {
                tv_info.setText(" " + getResources().getString(R.string.info_odpt_first, MetadataHelper.trimStationLabel(timetableData.dirName, true)));
                tv_info.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(timetableData.odptDate)) {
                tv_info.setText(" " + getResources().getString(R.string.info_odpt) + " " + timetableData.odptDate + " "
                        + getResources().getString(R.string.date));
                tv_info.setVisibility(View.VISIBLE);
            } else {
                tv_info.setVisibility(View.GONE);
            }
        } else {
            tv_info.setVisibility(View.GONE);
        }

		// The rail-information list is shown only when railInfo has entries. It is also hidden
		// when the screen was opened from history without TimetableResumeTop.
		if (timetableData.railInfo != null) {
			if (timetableData.railInfo.total > 0) {
				Bundle extras = getIntent().getExtras();
				boolean isResumeMode = (extras != null && extras.getBoolean("TimetableHistoryMode") && !extras.getBoolean("TimetableResumeTop"));
				timetableList.setVisibility(isResumeMode ? View.GONE : View.VISIBLE);

			} else
				timetableList.setVisibility(View.GONE);
		} else
			timetableList.setVisibility(View.GONE);

		// Uses the same rule as result code 152: the delay panel appears only for today's diagram
		// with at least one TripState change.
		if (diagramDateKey.equals(AppHelper.getTodayKey()) && TripState.changes > 0) {
			findViewById(R.id.tl_del_info).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_delay_info).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tl_del_info).setVisibility(View.GONE);
			findViewById(R.id.iv_delay_info).setVisibility(View.GONE);
		}
	}

    /**
     * The first block runs only while timetableData is null, which happens on creation and after
     * onNewIntent. The date and day-type part after it runs on every call.
     */
    public final void loadTimetable() {
        if (timetableData == null) {
            Bundle extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("TimetableCgiVersion")) {
				cgiVersion = extras.getString("TimetableCgiVersion");
			} else {
				// When the intent carries no CGI version, "61" is used and passed on to the
				// session loader and the history insert.
				cgiVersion = "61";
			}

            if (extras != null && extras.containsKey("TimetableAppVersion")) {
                appVersion = extras.getString("TimetableAppVersion");
            } else {
                appVersion = SettingActivity.getAppVersionName();
            }
            // A "savename" extra loads a saved diagram instead of the current session one, and
            // marks the screen as showing a saved timetable.
            if (extras != null && extras.containsKey("savename")) {
				timetableData = SessionState.loadTimerDiagram(getApplicationContext(), appVersion, cgiVersion, extras.getString("savename"));
				savedTimetable = true;
			} else {
				timetableData = SessionState.loadTrainDiagram(getApplicationContext(), appVersion, cgiVersion);
			}

            if (extras != null && extras.containsKey("swap")) {
                swapped = extras.getBoolean("swap");
            }

            if (extras != null && extras.containsKey("TimetableHistoryMode"))
				historyMode = extras.getBoolean("TimetableHistoryMode");
			else
				historyMode = false;
			if (extras != null && extras.containsKey("PARAM_SELECT_TIME"))
				selectTime = extras.getString("PARAM_SELECT_TIME");

            timetableData.originName = MetadataHelper.formatStationName(timetableData.originName, true);
			timetableData.dirName = MetadataHelper.formatStationName(timetableData.dirName, true);
			timetableData.routeName = MetadataHelper.formatStationName(timetableData.routeName, true);
			timetableData.destName = MetadataHelper.formatStationName(timetableData.destName, true);

            // 駅履歴登録
			if (extras == null || !extras.containsKey("PlusSearchStationHistory") || extras.getBoolean("PlusSearchStationHistory")) {
				if (!AnimationUtils2.isEncodedStation(timetableData.originName) && MetadataHelper.getStationKind(timetableData.originName) == 0) {

					String strHistoryRosen = timetableData.routeName;
					if (!TextUtils.isEmpty(strHistoryRosen)) {
						strHistoryRosen = ListUtils.prefixed("R-", strHistoryRosen);
					}
					EditHistoryManage.saveStation(getContentResolver(), "R-" + timetableData.originName, strHistoryRosen, true);
				} else {
					EditHistoryManage.saveStation(getContentResolver(), timetableData.originName, timetableData.routeName, true);
				}
			}

            // Node history and the two ticket flags are read only when all four extras are present
            // together.
            if (extras != null && extras.containsKey("PlusSearchFromNodeHistory") && extras.containsKey("PlusSearchToNodeHistory") && extras.containsKey("PlusSearchSeishun18") && extras.containsKey("PlusSearchZipangu")){
                fromNodeHistory = extras.getString("PlusSearchFromNodeHistory", "");
                toNodeHistory = extras.getString("PlusSearchToNodeHistory", "");
                seishun18 = extras.getBoolean("PlusSearchSeishun18", false);
                zipangu = extras.getBoolean("PlusSearchZipangu", false);
            }
            // Each tasha value is trimmed and then cut at its first ':'. Both are cleared unless
            // at least one of them contains '-'.
            if (extras != null && extras.containsKey("PlusSearchTashaF") && extras.containsKey("PlusSearchTashaT")){
                tashaFrom = MetadataHelper.trimAtSeparator(extras.getString("PlusSearchTashaF", ""), true);
                if (TextUtils.isEmpty(tashaFrom)){
                    tashaFrom = "";
                }else{
                    int tashaFIndex = tashaFrom.indexOf(":");
                    if (tashaFIndex > -1)
                        tashaFrom = tashaFrom.substring(0, tashaFIndex);
                }
                tashaTo = MetadataHelper.trimAtSeparator(extras.getString("PlusSearchTashaT", ""), true);
                if (TextUtils.isEmpty(tashaTo)){
                    tashaTo = "";
                }else{
                    int tashaTIndex = tashaTo.indexOf(":");
                    if (tashaTIndex > -1)
                        tashaTo = tashaTo.substring(0, tashaTIndex);
                }
                if (!tashaTo.contains("-") && !tashaFrom.contains("-")){
                    tashaFrom = "";
                    tashaTo = "";
                }
            }

            timetableAdapter = new SummaryListAdapter(this, timetableData.railInfo, "TRAINDIAGRAM_TYPE1");
			timetableList = findViewById(R.id.timetable_list);
			timetableList.setAdapter(timetableAdapter);
			directionList = findViewById(R.id.direction_list);
			stationRecyclerView = findViewById(R.id.station_recycler);
			searchDate = searchTime = -1;
			if (extras != null) {
				// Only fresh searches are added to timetable history. Searches opened from history
				// or from a saved timetable are not added.
				if (!extras.getBoolean("TimetableHistoryMode") && !extras.containsKey("savename")) {
					MyTimetableActivity2.insertTimetableHistory(getContentResolver(), SessionState.openTrainDiagramReader(true), appVersion, cgiVersion, "TRAINDIAGRAM_TYPE1");
				}
				if (extras.containsKey("PlusSearchDiagramDate"))
					searchDate = extras.getInt("PlusSearchDiagramDate");
				if (extras.containsKey("PlusSearchDiagramTime"))
					searchTime = extras.getInt("PlusSearchDiagramTime");
				if (extras.containsKey("PlusSearchBaseDiagramTime"))
					baseSearchTime = extras.getInt("PlusSearchBaseDiagramTime");
				// In resume mode, the date and time saved earlier are read back, and values of 0
				// or less become -1. In every other case, the current values (even -1) are stored
				// so a later resume can restore them.
				if (extras.getBoolean("PlusSearchDiagramResume")) {
					searchDate = AppSettings.getInt(0, "PlusSearchDiagramDate");
					searchTime = AppSettings.getInt(0, "PlusSearchDiagramTime");
					if (searchDate <= 0)
						searchDate = -1;
					if (searchTime <= 0)
						searchTime = -1;
				} else {
					AppSettings.saveInt(searchDate, "PlusSearchDiagramDate");
					AppSettings.saveInt(searchTime, "PlusSearchDiagramTime");
				}
				if (extras.containsKey("PlusSearchArriveTime"))
					arriveTime = extras.getInt("PlusSearchArriveTime");
				// These two flags can only be set to true here. A false extra leaves the current
				// value in place.
				if (extras.containsKey("MatchBefore"))
					if (extras.getBoolean("MatchBefore"))
						matchBefore = extras.getBoolean("MatchBefore");
				if (extras.containsKey("MatchAfter"))
					if (extras.getBoolean("MatchAfter"))
						matchAfter = extras.getBoolean("MatchAfter");
			}
		}
		stationListMode = false;
		Bundle extras = this.getIntent().getExtras();
		Calendar calendar = Calendar.getInstance();
		int d = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		int e = calendar.get(Calendar.DATE);
		// Builds today as yyyyMMdd; Calendar.MONTH counts from 0, hence m + 1.
		int today = d * 10000 + (m + 1) * 100 + e;
		// Times up to 03:59 count as the previous day. This matches scrollToTime, which treats
		// hours below 4 as 24 to 27.
		if (calendar.get(Calendar.HOUR_OF_DAY) <= 3) {
			calendar.set(d, m, e);
			today = AppHelper.previousDayKey(calendar);
		}
		// A fresh search uses the day type of the intent's date, or of the diagram's date when
		// none was given. A history resume uses the diagram's date. Any other history open selects
		// today's day type, while todayDayType still follows the diagram's date.
		if (extras != null && !extras.getBoolean("TimetableHistoryMode")) {
			if (searchDate >= 0) {
				directionIndex = getDayType(searchDate);
				diagramDate = searchDate;
			} else {
				directionIndex = getDayType(timetableData.searchDate);
				diagramDate = timetableData.searchDate;
			}
			todayDayType = directionIndex;
		} else if (extras != null && extras.getBoolean("PlusSearchDiagramResume")) {
			directionIndex = getDayType(timetableData.searchDate);
			todayDayType = directionIndex;
			diagramDate = timetableData.searchDate;
		} else {
			directionIndex = getDayType(today);
			diagramDate = timetableData.searchDate;
			todayDayType = getDayType(diagramDate);
		}

		Configuration conf = getResources().getConfiguration();
		// hardKeyboardHidden of 1 is Configuration.HARDKEYBOARDHIDDEN_NO, meaning a hardware
		// keyboard is available, so the keyboard hint is shown.
		if (conf.hardKeyboardHidden == 1) { // キーボード
			Toast.makeText(self, R.string.note_keyboard, Toast.LENGTH_LONG).show();
		}
		needsRefresh = true;
	}

	/**
	 * Null fields become empty strings, so the key always has six comma-separated parts. The edit
	 * menu compares it with the names already stored in MyTimetableContract to detect duplicates.
	 */
	public final String buildSearchKey() {
		return String.join(",",
				TrafficInfoRepository.formatDetailLine(this.timetableData, this.getApplicationContext()),
				(this.timetableData.originName == null) ? "" : this.timetableData.originName,
				(this.timetableData.routeName == null) ? "" : this.timetableData.routeName,
				(this.timetableData.destName == null) ? "" : this.timetableData.destName,
				(this.timetableData.viaName == null) ? "" : this.timetableData.viaName,
				(this.timetableData.dirName == null) ? "" : this.timetableData.dirName
		);
	}

	public final void searchNextTrains(DisplayRow info) {
		// Rows without a valid index, hour or minute do not start a search.
		if (info.rowIndex < 0 || info.hour < 0 || info.minute < 0) {
			return;
		}
		RadioGroup rg = findViewById(R.id.layout_diagram_result_radio);
		final int checkId = rg.getCheckedRadioButtonId();
		// Despite the name, this holds the yyyyMMdd date for the selected day radio, or searchDate
		// when no radio is checked. It is sent as the d parameter.
		int dayType;
		if (checkId == R.id.radio_diagram2) {
			dayType = timetableData.searchParamA;
		} else if (checkId == R.id.radio_diagram1) {
			dayType = timetableData.searchParamB;
		} else if (checkId == R.id.radio_diagram0) {
			dayType = timetableData.searchParamC;
		} else {
			dayType = timetableData.searchDate;
		}

		// version stays -1 when cgiVersion is not numeric.
		int version = -1;
		try {
			version = Integer.parseInt(cgiVersion);
		} catch (Exception ignored) {
		}
		String s2 = TrafficInfoRepository.buildStatusText(info, timetableData, version, self,false);
		StringBuilder searchUrl = new StringBuilder(AppSettings.buildSearchUrl(true, true));
		searchUrl.append("&c=30&p=190&lid=").append(info.rowIndex).append("&d=").append(dayType).append("&f2=").append(MediaUtils.encodeUrlComponent(timetableData.originName, "UTF-8", true)).append("&t2=");
		ListUtils.appendToString(MediaUtils.encodeUrlComponent(timetableData.destName, "UTF-8", true), "&fhourmin=", searchUrl);
		// The departure time is zero-padded to HHmm, so hour 7 and minute 5 become "0705".
		searchUrl.append(String.format(Locale.JAPAN, "%02d%02d", info.hour, info.minute)).append("&checkressya=");
		s2 = ListUtils.appendToString(s2, searchUrl);
		httpTask = new TicketTask(this);
		// Request code 99 identifies this request when the task calls back.
		httpTask.execute(this, s2, 99);
	}

	public final void scrollToTime(int hour, ScheduleAdapter adapter) {
		int realIdx = 0;
		int count = adapter.items.size();
		// Hours 0 to 3 become 24 to 27 so they sort after the evening rows. For example, hour 2 is
		// compared as 26.
		int hourForAdapter = hour < 4 ? 24 + hour : hour;
		// Assumes the rows are in ascending hour order. realIdx ends on the first row whose hour
		// is at least the target, or equals count when every row is earlier.
		for (int i = 0; i < count; i++) {
			DisplayRow o = (DisplayRow) adapter.items.get(i);
			if (hourForAdapter > o.hour)
				realIdx = i + 1;
			else
				break;
		}
		directionList.setSelection(realIdx);
	}

	public final void updateDirectionRadio() {
		RadioGroup rg = findViewById(R.id.layout_diagram_result_radio);
		// The listener is attached before check() so that RadioGroup fires it when the selection
		// changes.
		rg.setOnCheckedChangeListener(new RadioSelectionListener((byte) 4, this));
		switch (directionIndex) {
			case 0:
				rg.check(R.id.radio_diagram2);
				break;
			case 1:
				rg.check(R.id.radio_diagram1);
				break;
			case 2:
				rg.check(R.id.radio_diagram0);
				break;
			// A directionIndex outside 0..2 leaves the radio selection unchanged, but the header
			// is still redrawn.
			default:
		}
		updateHeader();
    }

	@Override
	public final void onStart() {
		super.onStart();
		// When originCode contains 〔…〕, only the text between the brackets is kept: "A〔B〕" gives
		// "B". Otherwise the whole code is used.
		int kakkoStart = timetableData.originCode.indexOf("〔");
		int kakkoEnd = timetableData.originCode.indexOf("〕");
		if (kakkoStart > -1 && kakkoEnd > -1) {
			stationName = timetableData.originCode.substring(kakkoStart + 1, kakkoEnd);
		} else {
			stationName = timetableData.originCode;
		}

		// Fills the arrival filters in again if they are missing, all enabled.
		if (timetableData.arrivalEnabled == null) {
			boolean[] enabledArrival = new boolean[timetableData.arrivalNames.length];
			Arrays.fill(enabledArrival, true);
			timetableData.arrivalEnabled = enabledArrival;
		}

		// Runs on every start, including the first one after onCreate, so the list is rebuilt each
		// time the screen becomes visible.
		new DiagramLoader((byte)14, this).refresh();

		timetableList.setOnItemClickListener(new ItemClickDispatcher((byte) 24, this));
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Traffic info is fetched only for diagrams whose busFlag is 1.
		if (timetableData.busFlag == 1) fetchTraffics();

		updateBottomBanner();

		// A timer is created only when none exists and the remote "odpt_update" flag is on.
		// TimerNotifyTask then fires every 60 s.
		if (refreshTimer == null && MetadataHelper.getRemoteBoolean("odpt_update")) {
			refreshTimer = new Timer();
			TimerNotifyTask task = new TimerNotifyTask(this, (byte) 9);

			int interval = 60 * 1000;
			long delay;
			// Example: the first schedule sets lastRefreshTime to now + 60000. Resuming 20 s later
			// waits 40000 ms. Resuming after that time has passed starts at once.
			if (lastRefreshTime > 0 && lastRefreshTime < System.currentTimeMillis()) {
				delay = 0;
			} else {
				delay = ((lastRefreshTime > 0) ? lastRefreshTime - System.currentTimeMillis() : interval);
			}
			refreshTimer.schedule(task, delay, interval);
			// lastRefreshTime is set only once, so later resumes measure from the first scheduled
			// time.
			if (lastRefreshTime == 0)
				lastRefreshTime = System.currentTimeMillis() + interval;
		} else {
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
		}
	}

	/**
	 * 運行情報を表示する.
	 * @param activity 呼び出し元のActivity
	 */
	public static void openTrainInformation(BaseTabActivity activity) {
		// Reads the stored train-information JSON. A non-zero total selects the "unkou_jyoho"
		// array as rail information; otherwise "unkou_jyoho_detail" is used.
		boolean informationType_Rail = false;
		try {
			BufferedInputStream bis = SessionState.openStorageFile("train_information_detail");
			JSONObject result = new JSONObject(SessionState.readAllLines(bis));
			String strName = "unkou_jyoho_detail";
			informationType_Rail = false;
			if (result.optInt("total") != 0) {
				strName = "unkou_jyoho";
				informationType_Rail = true;
			}
			JSONArray railArray = result.optJSONArray(strName);
			if (railArray != null) {
				// One entry opens the detail screen directly and several open the list. An empty
				// or missing array opens nothing.
				if (railArray.length() == 1) {
					Intent intent = new Intent(activity, TrainInformationDetailActivity.class);
					intent.putExtra("TrainInfoRosen", true);
					activity.startActivity(intent);
				} else if (railArray.length() > 1) {
					boolean resultTrainInfo = false;
					Intent intent = new Intent(activity, SearchResultTrainInformationActivity.class);
					intent.putExtra("InformationType_Rail", informationType_Rail);
					intent.putExtra("UKAI", resultTrainInfo);
					activity.startActivity(intent);
				}
			}
		} catch (Exception e) {
			// Read or parse errors are only logged, and the user sees no screen.
			AppHelper.logException(e);
		}
	}

	/**
	 * 路線の運行情報詳細を表示する.
	 * @param activity 使用するActivity
	 * @param dat    運行情報データ
	 * @param date 日付
	 */
	public static void openRailwayDetail(BaseTabActivity activity, SearchState dat, int date) {
		// 種別(路線・工事)の判定
		String[] railwayType = new String[1];
		// railwayType holds the route or construction label. It stays null when the title is
		// neither "rosen" nor "koji".
		String[] urls;
		String[] ekiIds;
		if (dat.title.equals("rosen")) {
			railwayType[0] = AppSettings.getStringRes(R.string.rosen);
		} else if (dat.title.equals("koji")) {
			railwayType[0] = AppSettings.getStringRes(R.string.koji);
		}
		// The detail screen receives one-element arrays: the query as the name and an empty
		// station id.
		urls = new String[]{dat.query};
		ekiIds = new String[]{""};
		boolean isRailway = true;
		Intent intent = new Intent(activity, TrainInformationRailwayDetailActivity.class);
		intent.putExtra("TrainInfoRailway", isRailway);
		intent.putExtra("TrainInfoRailwayType", railwayType);
		intent.putExtra("TrainInfoRailwayName", urls);
		intent.putExtra("TrainInfoRailwayID", ekiIds);
		intent.putExtra("TrainInfoDate", date);
		activity.startActivity(intent);
	}

	public final void fetchTraffics() {
		// Nothing is requested while the blocked flag is set.
		if (TransitUtils.isBlockedFlag()) return;
		String baseUrl = AppSettings.buildSearchUrl(true, true);
		String requestUrl = "https://gtfs-rt-api.transit.example/get-StosTraffics.cgi?Encode=utf8";
		// Station name, origin and destination are URL-encoded separately, and each is added as
		// its own parameter.
		requestUrl = requestUrl + "&Company=" + MediaUtils.urlEncode(stationName);
		String stationFrom = MetadataHelper.formatPlainName(timetableData.originName);
		requestUrl = requestUrl + "&FromStop=" + MediaUtils.urlEncode(stationFrom);
		String stationTo = MetadataHelper.formatPlainName(timetableData.destName);
		requestUrl = requestUrl + "&ToStop=" + MediaUtils.urlEncode(stationTo);
		requestUrl += ("&NotCurrentOkFlg=1");
		httpTask = new TicketTask(this);
		// Alerts stay suppressed until a 2222 result or a dropped error clears the flag in
		// handleResult.
		dialogsSuppressed = true;
		// Request code 91 identifies the traffic request in the callback.
		httpTask.execute(this, requestUrl, 91);
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Stops the delay countdown whenever the screen leaves view. Result code 152 starts a new
		// one.
		if (countdownRunning && countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownRunning = false;
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Clearing the data makes loadTimetable read the new intent's diagram and extras. The
		// theme colours are then applied again.
		timetableData = null;
		loadTimetable();
		updateHeader();
		findViewById(R.id.diagram_result_type_layout).setBackgroundColor(ThemeColors.getHeaderColor());
		findViewById(R.id.tv_title1).setBackgroundColor(ThemeColors.getHeaderColor());
		findViewById(R.id.tv_title2).setBackgroundColor(ThemeColors.getHeaderColor());
		findViewById(R.id.tv_info).setBackgroundColor(ThemeColors.getHeaderColor());
		findViewById(R.id.diagram_result_radio_area).setBackgroundColor(ThemeColors.radioAreaColor());
		((RadioButton) findViewById(R.id.radio_diagram2)).setTextColor(AppConfig.getRadioTextColor());
		((RadioButton) findViewById(R.id.radio_diagram2)).setTextColor(AppConfig.getRadioTextColor());
		findViewById(R.id.radio_diagram2).setBackground(AppConfig.getWeekdayBackground());
		((RadioButton) findViewById(R.id.radio_diagram1)).setTextColor(AppConfig.getRadioTextColor());
		findViewById(R.id.radio_diagram1).setBackground(AppConfig.getSaturdayBackground());
		((RadioButton) findViewById(R.id.radio_diagram0)).setTextColor(AppConfig.getRadioTextColor());
		findViewById(R.id.radio_diagram0).setBackground(AppConfig.getSundayBackground());
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Resets TripState, whose change count decides whether the delay panel is shown.
		TripState.reset();
		removeTopBanner();
	}

	@Override
	public final void onPause() {
		// The timer is cancelled here and rebuilt in onResume from lastRefreshTime.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		super.onPause();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
        // Tablets show no options menu.
        if (DeviceUtil.isTablet())
			return true;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_diagram, menu);
		if (TransitUtils.isBlockedFlag()) {
			menu.findItem(R.id.menu_diagram_edit).setVisible(false);
		}
		Drawable drawable = menu.findItem(R.id.menu_diagram_call).getIcon();
		if (drawable != null) {
			// Tints the display-type icon with tabIconColor.
			drawable.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.tabIconColor), PorterDuff.Mode.SRC_IN));
		}
		return super.onCreateOptionsMenu(menu);
    }

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
        if (DeviceUtil.isTablet())
			return super.onPrepareOptionsMenu(menu);
		// The display-type item is available only when no search time was passed in.
		menu.findItem(R.id.menu_diagram_call).setVisible((searchTime < 0));
		if (TransitUtils.isBlockedFlag())
			menu.findItem(R.id.menu_diagram_edit).setVisible(false);
		// The fcm item is always hidden.
		menu.findItem(R.id.menu_diagram_fcm).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Intent intent = new Intent(this, TrainDiagramActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else if (itemId == R.id.menu_diagram_call) {
            // Switches the view and sets the icon that leads back to the other view. The choice is
            // logged, and the list is then refreshed.
            if (stationListMode) {
                stationListMode = false;
                item.setIcon(R.drawable.ic_list);
				MetadataHelper.logEventWithLabel("TrainDiagram", "DisplayTypeList");
            } else {
                stationListMode = true;
                item.setIcon(R.drawable.ic_order);
				MetadataHelper.logEventWithLabel("TrainDiagram", "DisplayTypeStation");
            }
			Drawable drawable = item.getIcon();
			if (drawable != null) {
				drawable.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.tabIconColor), PorterDuff.Mode.SRC_IN));
			}
			needsRefresh = true;
			new DiagramLoader((byte)14, this).refresh();
        } else if (itemId == R.id.menu_diagram_edit) {
			// Without a valid status, the edit item opens TransitUtils.startLpActivity(7) instead
			// of registering.
			if (TransitUtils.checkValidStatus()) {
                ActivityMessageHandler handler = new ActivityMessageHandler(Looper.getMainLooper(), (byte)10);
                handler.activityRef = new WeakReference<>(this);
                final String key = buildSearchKey();
                Cursor c = null;
                try {
                    c = getContentResolver().query(MyTimetableContract.CONTENT_URI, new String[] {"_id", "name"}, null, null, null);
					// A timetable already stored under the same key only gets an alert. The
					// finally block still closes the cursor on this early return.
					if (c != null && MyTimetableContract.containsName(key, c)) {
						TaggedAdapter.showAlert(this, getString(R.string.toast_already));
						return super.onOptionsItemSelected(item);
					}
					int count = (c != null) ? c.getCount() : 0;
					String msg = TrafficInfoRepository.formatDetailLine(timetableData, getApplicationContext()) + getString(R.string.toast_confirm_regist);
					// At 100 or more stored entries, the message is replaced with the over-limit
					// text. The dialog is still shown through handler type 10.
					if (100 <= count) {
						msg = getResources().getString(R.string.favsave_over);
					}

					TaggedAdapter cfDialog = new TaggedAdapter((byte) 1);
					cfDialog.showConfirmDialog(this, handler, msg);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            } else {
				TransitUtils.startLpActivity(7, this);
            }
        } else if (item.getItemId() == R.id.menu_diagram_choice) {
			TimetableData formData = timetableData;
			// Passes the current filters to the choice screen and shares the data through the
			// static routeFilter. The result comes back through choiceLauncher.
			Intent intent = new Intent(this, TrainDiagramChoiceActivity.class);
			intent.putExtra("CHOICE_DEPART", formData.restrictFlag);
			intent.putExtra("CHOICE_LAST_STATION", formData.arrivalEnabled);
			intent.putExtra("CHOICE_TRAIN_TYPE", formData.kindEnabled);
			intent.putExtra("CHOICE_SEARCH_TYPE", 1);
			intent.putExtra("CHOICE_TITLE", TrafficInfoRepository.formatDetailLine(formData, getApplicationContext()));
			TrainDiagramChoiceActivity.routeFilter = formData;
			TrainDiagramChoiceActivity.alternateFilter = null;
			choiceLauncher.launch(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Registered as a field initializer, so the launcher exists before the activity starts, as
	 * registerForActivityResult requires. Results go to TaggedDispatcher type 10.
	 */
	public final ActivityResultLauncher choiceLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			new TaggedDispatcher((byte) 10, this));
}

/*
 * Shows the detail of one disruption notice, filled by one of three paths that onCreate chooses
 * from the intent extras. A bus alert is copied from the first element of
 * TrafficInfoRepository.alerts. A detail already stored under "train_information_detail" is parsed
 * at once. Otherwise a TicketTask request is started, and handleResult, with isRouteSearch false,
 * turns a non-negative status into the same parse. loadTrainInfoDetail splits JSON strings into
 * the fields of a CalendarStyleHolder, used here only as text slots, and showDetail copies each
 * non-null slot into its TextView. The route-search extras are kept only so handleResult can
 * forward them to RouteSearchResultActivity.
 */
package jp.co.draralor.nrkj.traininformation;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClickActionListener;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.TrainInfoDetailClickListener;
import unnamed.AppHelper;
import unnamed.TrainInfoData;
import unnamed.DeviceUtils;
import unnamed.SessionState;
import unnamed.TransitUtils;
import unnamed.CalendarStyleHolder;
import unnamed.AppSettings;
import unnamed.TrafficInfoRepository;
import unnamed.TaggedAdapter;

/**
 * 運行詳細表示画面 Activity
 */
public class TrainInformationDetailActivity extends BaseTabActivity {

	public static final int DEFAULT_TYPE = 0;
	public String trainId;
	/**
	 * Picks the "p" request parameter in onCreate (1 gives p=50, 0 gives p=10, 2 gives p=80) and
	 * how loadTrainInfoDetail splits the title; any other value sends no request.
	 */
	public int trainInfoType;
	/**
	 * Chooses the branch in handleResult; onCreate sets it to false before starting each detail
	 * request.
	 */
	public boolean isRouteSearch;
	/**
	 * With ukaiEnabled and an ukai_flg of 1, makes loadTrainInfoDetail show the ukai panel.
	 */
	public boolean fromSearchResult;
	public String url;
	public String routeHistoryPref;
	/** 青春18きっぷ */
	public boolean seishun18Enabled = false;
	/**
	 * Held and forwarded as a string extra, unlike the boolean flags around it.
	 */
	public String zipanguEnabled = "";
	public boolean busOnlyEnabled = false;

	/**
	 * The three plusSearch values are copied from the extras of the same name and passed on
	 * unchanged to RouteSearchResultActivity.
	 */
	public String plusSearchDate;
	public String plusSearchTime;
	public String plusSearchType;
	public boolean isUkai;
	public boolean freepassMode = false;
	public LinearLayout contentLayout;
	/**
	 * Starts as true and initViews does not reset it, so only the "UKAI" extra can turn the ukai
	 * panel off.
	 */
	public boolean ukaiEnabled = true;

	@Override
	public void initViews() {
		// onCreate calls this before super.onCreate, so these defaults are set before the base
		// class starts and hold whenever the matching extra is absent.
		contentLayoutId = R.layout.traininfo_detail;
		resumeSaved = true;
		fromSearchResult = false;
		url = "";
		routeHistoryPref = "";
		seishun18Enabled = false;
		zipanguEnabled = "";
		plusSearchDate = "";
		plusSearchTime = "";
		plusSearchType = "";
		freepassMode = false;
	}

	@Override
	public void loadData() {
	}

	/**
	 * Parses the cached detail JSON and fills the screen through showDetail. Returns false only on
	 * a JSON error; a missing or empty "unkou_jyoho_detail" array still returns true and leaves the
	 * views untouched.
	 */
	public boolean loadTrainInfoDetail() {
		CalendarStyleHolder style = new CalendarStyleHolder();
		try {
			BufferedInputStream is = SessionState.openStorageFile("train_information_detail");
			JSONObject json = new JSONObject(SessionState.readAllLines(is));

			JSONArray array = json.optJSONArray("unkou_jyoho_detail");
			if (array == null) {
				return true;
			}

			// Only the first element of the array is read; any later entries are ignored.
			JSONObject range = array.optJSONObject(0);
			if (range == null) {
				return true;
			}

			isUkai = range.optInt("ukai_flg") == 1;
			JSONObject date = range.optJSONObject("occurred_date");
			if (date != null) {
				// A value that fails to parse is not shown. The date is read as digits in year,
				// month, day order, e.g. 123456 becomes "12/34/56", and "%2d" pads one-digit parts
				// with a space.
				int ymd = -1, hm = -1;
				try {
					ymd = Integer.parseInt(date.optString("date"));
					style.dayBackground = String.format(Locale.JAPAN, "%d/%2d/%2d", ymd / 10000, ymd % 10000 / 100, ymd % 100);
				} catch (Exception e) {
				}

				try {
					hm = Integer.parseInt(date.optString("time"));
					// Minutes are zero-padded and hours space-padded, so 905 becomes " 9:05".
					style.selectedDayBackground = String.format(Locale.JAPAN, "%2d:%02d", hm / 100, hm % 100);
				} catch (Exception e) {
				}
			}

			try {
				// The title is split on single spaces. Case 1 needs at least three parts and case
				// 0 at least two. Fewer parts throw, which skips the ukai handling and unko_text
				// as well, because they sit in the same try. For type 0, "A B" gives
				// rangeBackground "A" and headerBackground "B", with an empty headerTextStyle.
				// Type 2 assigns only the parts that exist.
				String[] buf = range.optString("title").split(" ");
				switch (trainInfoType) {
					case 1:
						style.headerBackground = buf[0];
						style.headerTextStyle = buf[1];
						style.rangeBackground = buf[2];
						break;
					case 0:
						style.rangeBackground = buf[0];
						style.headerBackground = buf[1];
						style.headerTextStyle = "";
						break;
					case 2:
						if (buf.length > 0) {
							style.headerBackground = buf[0];
						}
						if (buf.length > 1) {
							style.headerTextStyle = buf[1];
						}
						if (buf.length > 2) {
							style.rangeBackground = buf[2];
						}
						break;
				}
				// Shows the ukai panel and hides one of its two buttons: the history button when
				// checkValidStatus is true, otherwise the view button.
				if (isUkai) {
					if (fromSearchResult && ukaiEnabled) {
						View ukai = findViewById(R.id.ll_traininfo_detail_ukai);
						ukai.setVisibility(View.VISIBLE);
						if (TransitUtils.checkValidStatus()) {
							Button rireki = findViewById(R.id.bt_traininfo_detail_rireki);
							rireki.setVisibility(View.GONE);
						} else {
							Button rireki = findViewById(R.id.bt_traininfo_detail_view);
							rireki.setVisibility(View.GONE);
						}
					}
				}
				style.dayTextStyle = range.optString("unko_text");
			} catch (ArrayIndexOutOfBoundsException e) {
			}

			try {
				// "a b c" gives todayBackground "a b" and paint "c". With two parts the first is
				// set and paint stays null; with one part neither is set.
				String[] copyright = range.optString("copyright").split(" ");
				style.todayBackground = copyright[0] + " " + copyright[1];
				style.paint = copyright[2];
			} catch (ArrayIndexOutOfBoundsException e) {
			}

			// Reached after any of the caught split errors, so partly filled slots are still
			// shown.
			showDetail(style);

		} catch (JSONException e) {
			AppHelper.logException(e);
			return false;
		}

		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// The blue programmable key closes the screen; all other keys go to the superclass.
			if (event.getKeyCode() == KeyEvent.KEYCODE_PROG_BLUE) {
				finish();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initViews();
		super.onCreate(savedInstanceState);

		Toolbar toolbar = findViewById(R.id.traininfo_detail_toolbar);
		setSupportActionBar(toolbar);

		// Exceptions here are swallowed, so a missing action bar leaves only the title unset
		// instead of stopping onCreate.
		try {
			toolbar.setTitle(R.string.traininfo_main_activitytitle);
			setTitle(R.string.traininfo_main_activitytitle);
			ActionBar actionbar = getSupportActionBar();
			// ツールバーに「戻る」ボタンを追加
			actionbar.setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
		}

		try { // ツールバーの背景を着せ替え色で上書き
			Toolbar tool = findViewById(R.id.traininfo_detail_toolbar);
			tool.setBackgroundColor(ThemeColors.getToolbarColor());
		} catch (Exception e) {
		}

		// Simple mode hides the toolbar completely.
		if (DeviceUtils.isSimpleMode()) {
			if (toolbar != null) {
				try {
					toolbar.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
		}

		View tw1 = findViewById(R.id.traininfo_detail_label1); // タイトル背景色
		tw1.setBackgroundColor(ThemeColors.getSubHeaderColor());
		View tw2 = findViewById(R.id.traininfo_detail_label2);
		tw2.setBackgroundColor(ThemeColors.getSubHeaderColor());
		View tw3 = findViewById(R.id.traininfo_detail_title1);
		tw3.setBackgroundColor(ThemeColors.getSubHeaderColor());

		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Type and id come first from the TrainInfoData object, but the separate TrainInfoType
			// and TrainInfoId extras below replace them when both are present.
			TrainInfoData trainInfoData = (TrainInfoData) b.get("TrainInfoData");
			if (trainInfoData != null) {
				trainInfoType = trainInfoData.type;
				trainId = trainInfoData.id;
			}
			if (b.containsKey("TRAIN_INFO_SEARCHRESULT")) {
				fromSearchResult = b.getBoolean("TRAIN_INFO_SEARCHRESULT");
			}

			if (b.containsKey("url")) {
				url = b.getString("url");
			}
			if (b.containsKey("RouteHistoryPref")) {
				routeHistoryPref = b.getString("RouteHistoryPref");
			}
			if (b.containsKey("SEISHUN18_ENABLED")) {
				seishun18Enabled = b.getBoolean("SEISHUN18_ENABLED");
			}
			if (b.containsKey("ZIPANGU_ENABLED")) {
				zipanguEnabled = b.getString("ZIPANGU_ENABLED");
			}
			if (b.containsKey("BUSONLY_ENABLED")) {
				busOnlyEnabled = b.getBoolean("BUSONLY_ENABLED");
			}
			if (b.containsKey("plussearch_date")) {
				plusSearchDate = b.getString("plussearch_date");
			}
			if (b.containsKey("plussearch_time")) {
				plusSearchTime = b.getString("plussearch_time");
			}
			if (b.containsKey("plussearch_type")) {
				plusSearchType = b.getString("plussearch_type");
			}
			if (b.containsKey("STATE_FREEPASS_MODE")) {
				freepassMode = b.getBoolean("STATE_FREEPASS_MODE");
			}
			if (b.containsKey("UKAI")) {
				ukaiEnabled = b.getBoolean("UKAI");
			}
			if (b.containsKey("TrainInfoType") && b.containsKey("TrainInfoId")) {
				trainInfoType = b.getInt("TrainInfoType");
				trainId = b.getString("TrainInfoId");
			}
		}
		// Bus alert path: only alerts.get(0) is read and no request is made.
		if (b != null && b.getBoolean("BUS_INFO_GTFS_RT_DETAIL")) {
			TextView date = findViewById(R.id.traininfo_detail_date);
			TextView type = findViewById(R.id.traininfo_detail_title);
			TextView name = findViewById(R.id.traininfo_detail_range);
			TextView line = findViewById(R.id.traininfo_detail_info);

			TextView paint = findViewById(R.id.traininfo_detail_info1);
			TextView text1 = findViewById(R.id.traininfo_detail_info2);
			TextView text2 = findViewById(R.id.traininfo_detail_title1);

			String bukai;
			// Effect codes 0 through 9 index effectLabels; any other code shows the
			// unknown-disposal string.
			if (TrafficInfoRepository.alerts.get(0).effectCode >= 0 && TrafficInfoRepository.alerts.get(0).effectCode <= 9) {
				bukai = TrafficInfoRepository.effectLabels[TrafficInfoRepository.alerts.get(0).effectCode];
			} else {
				bukai = AppSettings.getStringRes(R.string.businfo_disposal_unknown);
			}

			name.setText(TrafficInfoRepository.alerts.get(0).routeName);
			type.setText(bukai);
			try {
				// updatedTime is read as "yyyy-MM-dd HH:mm:ss" and shown with slashes and without
				// seconds; a parse failure is logged and the date view keeps its old text.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				Date dateval = df.parse(TrafficInfoRepository.alerts.get(0).updatedTime);
				if (dateval != null) {
					date.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(dateval));
				}
			} catch (Exception e) {
				AppHelper.logException(e);
			}
			// The underline starts at the headline's length, so it covers the newline and the link
			// text but not the headline.
			SpannableString spannable = new SpannableString(TrafficInfoRepository.alerts.get(0).headline + "\n" + TrafficInfoRepository.alerts.get(0).linkText);
			spannable.setSpan(new UnderlineSpan(),
					TrafficInfoRepository.alerts.get(0).headline.length(),
					spannable.length(),
					0);
			line.setText(spannable);
			text2.setText(R.string.gtfs_info_end);
			paint.setText(TrafficInfoRepository.alerts.get(0).description);
			text1.setText(R.string.gtfs_info_text1);
			line.setOnClickListener(new ClickActionListener(this, bukai, (byte) 5));
		} else if (b != null && b.getBoolean("TrainInfoRosen")) {
			if (!loadTrainInfoDetail()) {
				TaggedAdapter.showAlert(this, getString(R.string.err_fatal));
			}
		} else {
			// The three requests differ only in the "p" value; trainId is appended as given after
			// "rsc=". httpTask keeps the running task.
			switch (trainInfoType) {
				default:
					break;
				case 1: {
					String requestUrl = AppSettings.buildSearchUrl(true, true) + "&c=70&p=50&rsc=" + trainId;
					isRouteSearch = false;
					TicketTask task = new TicketTask(this);
					httpTask = task;
					task.execute(this, requestUrl, 4);
					break;
				}
				case 0: {
					String requestUrl = AppSettings.buildSearchUrl(true, true) + "&c=70&p=10&rsc=" + trainId;
					isRouteSearch = false;
					TicketTask task = new TicketTask(this);
					httpTask = task;
					task.execute(this, requestUrl, 4);
					break;
				}
				case 2: {
					String requestUrl = AppSettings.buildSearchUrl(true, true) + "&c=70&p=80&rsc=" + trainId;
					isRouteSearch = false;
					TicketTask task = new TicketTask(this);
					httpTask = task;
					task.execute(this, requestUrl, 4);
					break;
				}
			}
		}

		contentLayout = findViewById(R.id.traininfo_detail_content);
		((TextView) findViewById(R.id.traininfo_detail_info1_title)).setText(R.string.traininfo_detail_info1_title);
		((TextView) findViewById(R.id.traininfo_detail_info2_title)).setText(R.string.traininfo_detail_info2_title);
		// The content area is hidden if any one of the three conditions holds.
		if (TransitUtils.checkValidStatus() || TransitUtils.isBlockedFlag() || DeviceUtils.isSimpleMode()) {
			contentLayout.setVisibility(View.GONE);
		}
		setupTabTexts(7);

		// Both buttons and the content area get TrainInfoDetailClickListener instances told apart
		// by byte codes 0 to 4.
		Button ben = findViewById(R.id.bt_traininfo_detail_view);
		ben.setOnClickListener(new TrainInfoDetailClickListener(this, (byte) 0));
		View rireki = findViewById(R.id.bt_traininfo_detail_rireki);
		rireki.setOnClickListener(new TrainInfoDetailClickListener(this, (byte) 1));

		// The two ticket buttons get listeners only in simple mode, and only when ticketButton1
		// exists.
		if (DeviceUtils.isSimpleMode() && ticketButton1 != null) {
			ticketButton1.setOnClickListener(new TrainInfoDetailClickListener(this, (byte) 2));
			ticketButton4.setOnClickListener(new TrainInfoDetailClickListener(this, (byte) 3));
		}
		contentLayout.setOnClickListener(new TrainInfoDetailClickListener(this, (byte) 4));

		hideSplashImage();
		updateBottomBanner();
	}

	@Override
	public void onResume() {
		super.onResume();

		hideSplashImage();
		updateBottomBanner();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Removes the top banner, then refreshes the same views as onResume.
		removeTopBanner();
		hideSplashImage();
		updateBottomBanner();
	}

	@Override
	public void handleResult(Object result) {
		// The result must be an Integer status. -11000 opens the dialog from showAlertDialog; any
		// other negative value shows the stored alert text or the fatal-error string.
		int status = (Integer) result;
		if (!isRouteSearch) {
			if (status == -11000) {
				showAlertDialog(this);
				return;
			} else if (status < 0) {
				String error = SessionState.getAlertTextOrNull();
				if (error != null) {
					TaggedAdapter.showAlert(this, error);
				} else {
					TaggedAdapter.showAlert(this, getString(R.string.err_fatal));
				}
				return;
			}
			if (!loadTrainInfoDetail()) {
				TaggedAdapter.showAlert(this, getString(R.string.err_fatal));
			}
		} else {
			// Route search branch: a non-negative status opens RouteSearchResultActivity with the
			// kept search extras; a failure falls back to the no-route message instead of the
			// fatal one.
			if (status >= 0) {
				// 経路検索結果へ
				Intent intent = new Intent(this, RouteSearchResultActivity.class);
				intent.putExtra("RouteHistoryPref", routeHistoryPref);
				intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
				intent.putExtra("ZIPANGU_ENABLED", zipanguEnabled);
				intent.putExtra("BUSONLY_ENABLED", busOnlyEnabled);
				intent.putExtra("plussearch_date", plusSearchDate);
				intent.putExtra("plussearch_time", plusSearchTime);
				intent.putExtra("plussearch_type", plusSearchType);
				intent.putExtra("STATE_FREEPASS_MODE", freepassMode);
				startActivity(intent);
			} else {
				// エラーメッセージ表示
				String error = SessionState.getAlertTextOrNull();
				if (error != null) {
					TaggedAdapter.showAlert(this, error);
				} else {
					TaggedAdapter.showAlert(this, getString(R.string.no_route_result));
				}
			}
		}
	}

	/**
	 * Null slots leave their TextView unchanged, but the range view is always overwritten with
	 * headerTextStyle and rangeBackground joined by one space, and the space is added only when
	 * headerTextStyle is non-empty. For type 0, headerTextStyle is "", so only rangeBackground
	 * shows.
	 */
	public void showDetail(CalendarStyleHolder style) {
		TextView dayTextView = findViewById(R.id.traininfo_detail_date);
		TextView selectedDayTextView = findViewById(R.id.traininfo_detail_time);
		TextView rangeTextView = findViewById(R.id.traininfo_detail_range);
		TextView headerTextView = findViewById(R.id.traininfo_detail_title);
		TextView dayTextStyleTextView = findViewById(R.id.traininfo_detail_info);
		TextView todayBackgroundTextView = findViewById(R.id.traininfo_detail_info1);
		TextView paintTextView = findViewById(R.id.traininfo_detail_info2);

		if (style.dayBackground != null) {
			dayTextView.setText((String) style.dayBackground);
		}
		if (style.selectedDayBackground != null) {
			selectedDayTextView.setText((String) style.selectedDayBackground);
		}

		// 種別と路線名を空白区切りで連結
		StringBuilder buf = new StringBuilder();
		if (style.headerTextStyle != null) {
			buf.append((String) style.headerTextStyle);
		}
		if (style.rangeBackground != null) {
			if (style.headerTextStyle != null && ((String) style.headerTextStyle).length() > 0) {
				buf.append(" ");
			}
			buf.append((String) style.rangeBackground);
		}
		rangeTextView.setText(buf.toString());
		if (style.headerBackground != null) {
			headerTextView.setText((String) style.headerBackground);
		}
		if (style.dayTextStyle != null) {
			dayTextStyleTextView.setText((String) style.dayTextStyle);
		}
		if (style.todayBackground != null) {
			todayBackgroundTextView.setText((String) style.todayBackground);
		}
		if (style.paint != null) {
			paintTextView.setText((String) style.paint);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// ツールバークリックアクション
		int id = item.getItemId();

		// The toolbar's up arrow closes the screen, and the item is still passed to the
		// superclass.
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		// top ad
		removeTopBanner();
		// The top banner is removed before the superclass tears down the activity.
		super.onDestroy();
	}
}

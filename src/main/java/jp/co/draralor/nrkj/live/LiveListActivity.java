/*
 * Shows live traffic-situation reports, grouped under date header rows and filtered by the area,
 * status and route settings in AppSettings, or by a route passed in through intent extras.
 * onCreate and onConfigurationChanged read the extras and settings, start a download with
 * fetchLiveData and wire the views with setupViews. handleResult takes the integer status of a
 * load, parses rows from AppState.openResultReader into the static allEntries list, and calls
 * filterEntries to rebuild filteredEntries. Menu items and several remote-control keys lead to
 * LiveWebViewActivity, LiveComposeActivity and LiveFilterActivity, and the filter screen's result
 * comes back through filterLauncher.
 */
package jp.co.draralor.nrkj.live;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import unnamed.SessionState;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.AppSettings;
import unnamed.AppUtils3;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ButtonClickListener5;
import unnamed.DeviceUtils;
import unnamed.ItemClickDispatcher;
import unnamed.LiveListAdapter;
import unnamed.ListUtils;
import unnamed.MediaUtils;
import unnamed.MetadataHelper;
import unnamed.StorageUtil;
import unnamed.LiveResultCallback;
import unnamed.TaggedAdapter;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.TrafficSituation;
import unnamed.TransitUtils;

public class LiveListActivity extends BaseTabActivity {
	public ListView listView;
	public TextView emptyText;
	public LiveListAdapter adapter;
	public TextView areaText;
	public TextView filterText;
	/**
	 * Route filter taken from the "DraralorLiveResultFilter" extra. While it is non-empty,
	 * filterEntries ignores the saved area, status and route filters and keeps only entries that
	 * match it. setupViews and openCompose use the posting flow only when the from and to names
	 * are also non-empty.
	 */
	public String resultFilter = "";
	public String resultFilterFromName = "";
	public String resultFilterToName = "";

	/**
	 * Both lists are static, so they outlive this activity instance. handleResult creates them on
	 * first use and clears them on every load. filteredEntries holds the shown rows, including the
	 * synthetic date header rows.
	 */
	public static ArrayList allEntries;
	public static ArrayList filteredEntries;

	@Override
    public final void initViews() {
		// onConfigurationChanged sets this same layout id again before it re-inflates the views.
		contentLayoutId = R.layout.activity_livelist;
	}

	public final void fetchLiveData() {
		String urlPrefix = AppSettings.urlPrefix;
		String requestUrl = "https://touch.transitinfo.example/unkou/cgi-bin/jlapl2.cgi?h=12";
		(httpTask = new TicketTask(this)).execute(this, requestUrl, Integer.valueOf(2));
	}

	public final void applyThemeColors() {
		// Finding or colouring the toolbar may throw, so it is wrapped. A failure is logged, and
		// the panel colour and arrow visibility are still applied.
		try {
			findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
		}
		catch (Exception e) {
			AppHelper.logException(e);
		}
		findViewById(R.id.jstppViewFlipper1).setBackgroundColor(ThemeColors.getPanelColor());
		// INVISIBLE rather than GONE keeps the arrow's space in the layout for every theme type
		// other than 2.
		findViewById(R.id.imageViewAreaSelect).setVisibility((AppSettings.getThemeType() == 2 ? View.VISIBLE : View.INVISIBLE));
	}

    public final void setupViews() {
		listView.setOnItemClickListener(new ItemClickDispatcher((byte) 12, this));
		findViewById(R.id.linearLayoutCompose).setOnClickListener(new ButtonClickListener5(this, (byte) 0));
		// On non-TV devices the area selector is relabelled as a route selector, with its own
		// background, text colour and arrow icon.
		if (!DeviceUtils.isTvDevice()) {
			findViewById(R.id.textViewAreaSelect).setBackground(AppConfig.createBackground(false));
			((TextView) findViewById(R.id.textViewAreaSelect)).setText(R.string.route);
			((TextView) findViewById(R.id.textViewAreaSelect)).setTextColor(ThemeColors.getTextColor());
			((ImageView) findViewById(R.id.imageViewAreaSelect)).setImageDrawable(AppSettings.getDrawable(R.drawable.icon_router_selection_arrow));
		}
		// A complete search-result route needs the filter, the from name and the to name all
		// non-empty. It switches the label to the posting text, and openCompose applies the same
		// three-way check.
		if (!TextUtils.isEmpty(resultFilter) && !TextUtils.isEmpty(resultFilterFromName) && !TextUtils.isEmpty(resultFilterToName)) {
			((TextView) findViewById(R.id.textViewAreaSelect)).setText(R.string.reflect_to_post);
			((TextView) findViewById(R.id.textViewAreaSelect)).setTextColor(ThemeColors.getTextColor());
		}
		// TV devices hide the compose row. The filter button is shown instead, and
		// onWindowFocusChanged gives it focus.
		if (DeviceUtils.isTvDevice()) {
			findViewById(R.id.composeSeparator).setVisibility(View.GONE);
			findViewById(R.id.linearLayoutCompose).setVisibility(View.GONE);
		}
		Button filterButton = (Button) findViewById(R.id.buttonFilter);
		filterButton.setOnClickListener(new ButtonClickListener5(this, (byte) 1));
		if (DeviceUtils.isTvDevice()) {
			filterButton.setVisibility(View.VISIBLE);
		}
		// Only ticketButton1 is null-checked, so the other three buttons are expected to exist
		// whenever it does.
		if (DeviceUtils.isTvDevice() && ticketButton1 != null) {
			ticketButton1.setOnClickListener(new ButtonClickListener5(this, (byte) 2));
			ticketButton2.setOnClickListener(new ButtonClickListener5(this, (byte) 3));
			ticketButton3.setOnClickListener(new ButtonClickListener5(this, (byte) 4));
			ticketButton4.setOnClickListener(new ButtonClickListener5(this, (byte) 5));
		}
	}

	/**
	 * Rebuilds filteredEntries from a copy of allEntries, keeping its order. A date header row
	 * goes in before each run of entries with a new date, and each run's size is then written into
	 * its header. The method does nothing while either static list is null, so it relies on
	 * handleResult having created them.
	 */
	public final void filterEntries() {
		ArrayList states = new ArrayList();
		// The saved area index picks an entry of live_areas; an index outside the array throws.
		int pos = AppSettings.getInt(0, "LIVE_SELECTED_AREA");
		String[] areas = getResources().getStringArray(R.array.live_areas);
		String areaName = areas[pos];
		String filterRoute = AppSettings.getStringOrDefault("DraralorLiveFilterRoute", "");
		// The seven status flags go into states in a fixed order: stopped, very late, late,
		// slightly late, resumed, other, on time. isVisibleFor receives them as one list, and any
		// flag not saved counts as false.
		boolean showStopped = AppSettings.getBoolean2("DraralorLiveFilterConditionStopped", false);
		states.add(Boolean.valueOf(showStopped));
		boolean showVeryLate = AppSettings.getBoolean2("DraralorLiveFilterConditionVeryLate", false);
		states.add(Boolean.valueOf(showVeryLate));
		boolean showLate = AppSettings.getBoolean2("DraralorLiveFilterConditionLate", false);
		states.add(Boolean.valueOf(showLate));
		boolean showSlightlyLate = AppSettings.getBoolean2("DraralorLiveFilterConditionSlightlyLate", false);
		states.add(Boolean.valueOf(showSlightlyLate));
		boolean showResumed = AppSettings.getBoolean2("DraralorLiveFilterConditionResumed", false);
		states.add(Boolean.valueOf(showResumed));
		boolean showOther = AppSettings.getBoolean2("DraralorLiveFilterConditionOther", false);
		states.add(Boolean.valueOf(showOther));
		boolean showOnTime = AppSettings.getBoolean2("DraralorLiveFilterConditionOnTime", false);
		states.add(Boolean.valueOf(showOnTime));
		// The first area entry means no area restriction and is passed on as an empty name.
		if (areaName.equals(areas[0])) {
			areaName = "";
		}
		if (allEntries != null && filteredEntries != null) {
			// 日付ごとの件数
			ArrayList addInfo = new ArrayList();
			// date holds the date of the last header. addInfo collects the run sizes and starts
			// with a 0, because count is still 0 when the first header is added.
			String date = "";
			int count = 0;

			// リストをコピー
			ArrayList orig = new ArrayList(allEntries);

			// リストをクリア
			filteredEntries.clear();

			int max = orig.size();
			for (int i=0; i < max; i++) {
				// With resultFilter empty, an entry must pass the area, status and saved-route
				// checks. With resultFilter set, those three checks are skipped and only the match
				// against resultFilter decides.
				if ((!TextUtils.isEmpty(resultFilter)
						|| ((TrafficSituation) orig.get(i)).isInArea(areaName))
						&& (!TextUtils.isEmpty(resultFilter)
						|| ((TrafficSituation) orig.get(i)).isVisibleFor(states))
						&& (!TextUtils.isEmpty(resultFilter)
						|| ((TrafficSituation) orig.get(i)).matchesFilter(self, filterRoute))
						&& (TextUtils.isEmpty(resultFilter)
						|| ((TrafficSituation) orig.get(i)).matchesFilter(self, resultFilter))) {
					// Dates are compared ignoring case, and only a change from the previous kept
					// entry opens a new header. Entries of one date that are not next to each
					// other therefore get separate headers.
					if (!((TrafficSituation) orig.get(i)).date.equalsIgnoreCase(date)) {
						// 日付行追加
						String[] dl = { "", "-", ((TrafficSituation) orig.get(i)).date, "", "", "", "", "", "" };
						TrafficSituation infoItem = new TrafficSituation(dl);
						filteredEntries.add(infoItem);
						date = ((TrafficSituation) orig.get(i)).date;
						addInfo.add(Integer.valueOf(count));
						count = 0;
					}
					filteredEntries.add((TrafficSituation) orig.get(i));
					count++;
				}
			}
			// Worked example: kept dates A, A, B give filteredEntries [header A, A, A, header B,
			// B] and addInfo [0, 2, 1].
			addInfo.add(Integer.valueOf(count));
			// 日付行に件数を表示する
			int base = 0;
			// Header rows are replaced in order: the first takes addInfo[1], the next addInfo[2],
			// and so on. In the example, header A gets 2 and header B gets 1; base + 1 then equals
			// addInfo.size() and the loop stops.
			for (int i=0; i < filteredEntries.size(); i++) {
				if (((TrafficSituation) filteredEntries.get(i)).situationId.equals("-")) {
					String[] dl = { "", "-", ((TrafficSituation) filteredEntries.get(i)).date, String.valueOf(addInfo.get(++base)), "", "", "", "", "" };
					TrafficSituation infoItem = new TrafficSituation(dl);
					filteredEntries.set(i, infoItem);
					if (addInfo.size() == base + 1) {
						break;
					}
				}
			}
			// An empty result after filtering shows live_noinfo. This is a different text from
			// live_nodata, which is set at creation and stays when no rows were loaded.
			if (filteredEntries.size() > 0) {
				emptyText.setVisibility(View.GONE);
			}
			else {
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText(R.string.live_noinfo);
			}
		}
	}

	/**
	 * Opens a place to post a report. A complete search-result route builds sc1, sc2 and r
	 * parameters, each run through MetadataHelper.formatStation and URL-encoded, and adds the
	 * settings query. It opens LiveWebViewActivity as page 1. Otherwise page 0 of the web view is
	 * used when TransitUtils.isBlockedFlag() is true or AppSettings.isPlayServicesAvailable() is
	 * false, and LiveComposeActivity is used in every other case.
	 */
	public final void openCompose() {
		Intent intent;
		if (!TextUtils.isEmpty(resultFilter) && !TextUtils.isEmpty(resultFilterFromName) && !TextUtils.isEmpty(resultFilterToName)) {
			String key1 = ListUtils.concat2("?sc1=", MediaUtils.urlEncode(MetadataHelper.formatStation(resultFilterFromName, false)));
			String key2 = ListUtils.concat2("&sc2=", MediaUtils.urlEncode(MetadataHelper.formatStation(resultFilterToName, false)));
			String key3 = ListUtils.concat2("&r=", MediaUtils.urlEncode(MetadataHelper.formatStation(resultFilter, false)));
			String result = SettingActivity.getQueryParams();
			String url = ListUtils.concat4(key1, key2, key3, result);
			intent = new Intent(this, LiveWebViewActivity.class);
			intent.putExtra("JLRequestPage", 1);
			intent.putExtra("LiveComposeUrl", url);
			startActivity(intent);
			// finish() drops this list, so Back from the posting page skips it.
			finish();
			return;
		}
		if (TransitUtils.isBlockedFlag() || !AppSettings.isPlayServicesAvailable())
		{
			intent = new Intent(this, LiveWebViewActivity.class);
			intent.putExtra("JLRequestPage", 0);
		}
		else
		{
			intent = new Intent(this, LiveComposeActivity.class);
		}
		startActivity(intent);
	}

	@Override
    public final boolean dispatchKeyEvent(KeyEvent ev) {
		// Only key-down events (action 0) are handled, and a handled key returns true to consume
		// the event. Key codes 12, 149 and 183 reload, 186 opens route search, and 184 opens the
		// filter screen through filterLauncher; all other keys go to the superclass.
		if (ev.getAction() == 0) {
			switch (ev.getKeyCode()) {
			case 12:
			case 149:
				fetchLiveData();
				return true;

			case 186:
				StorageUtil.launchActivity(this, RouteSearchActivity.class, true);
				return true;

			case 183:
				fetchLiveData();
				return true;

			case 184:
				Intent intent = new Intent(this, LiveFilterActivity.class);
				filterLauncher.launch(intent);
				return true;
			}
		}
		return super.dispatchKeyEvent(ev);
	}

	/**
	 * Registering in a field initializer means the launcher exists before the activity starts,
	 * which registerForActivityResult requires. LiveResultCallback receives the filter screen's
	 * result.
	 */
	public final ActivityResultLauncher filterLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			new LiveResultCallback((byte) 18, this)
	);

	/**
	 * Sets up the toolbar, reads the route-filter extras, restores the area label and the
	 * route-filter notice, and writes the default status filters on first run. It then loads data
	 * and wires the views. setupViews reads the resultFilter fields, so the extras must be read
	 * before it is called.
	 */
	@Override
    public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		try {
			toolbar.setTitle(R.string.nav_live);
			setTitle(R.string.nav_live);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		catch (Exception e) {
			AppHelper.logException(e);
		}
		// On TV devices the toolbar is hidden, and a failure while hiding it is ignored.
		if (DeviceUtils.isTvDevice() && toolbar != null) {
			try {
				toolbar.setVisibility(View.GONE);
			}
			catch (Exception e) {}
		}

		// The fields are reset before the extras are read, so a missing key leaves an empty
		// string. TextUtils.isEmpty also treats a null value taken from the extras as no filter.
		resultFilter = "";
		resultFilterFromName = "";
		resultFilterToName = "";

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("DraralorLiveResultFilter")) {
				resultFilter = extras.getString("DraralorLiveResultFilter");
			}
			if (extras.containsKey("DraralorLiveResultFilterFromName")) {
				resultFilterFromName =  extras.getString("DraralorLiveResultFilterFromName");
			}
			if (extras.containsKey("DraralorLiveResultFilterToName")) {
				resultFilterToName =  extras.getString("DraralorLiveResultFilterToName");
			}
		}

		// リスト初期化
		int idx = AppSettings.getInt(0, "LIVE_SELECTED_AREA");
		String[] areas = getResources().getStringArray(R.array.live_areas);
		areaText = (TextView)findViewById(R.id.live_area);
		// The label uses the same saved index as filterEntries, with the same range rule.
		areaText.setText(areas[idx]);
		listView = (ListView)findViewById(R.id.listViewLiveInfo);
		adapter = new LiveListAdapter(this);
		emptyText = (TextView)findViewById(R.id.textViewEmpty);
		// live_nodata stays in place until filterEntries sets another text.
		emptyText.setText(R.string.live_nodata);
		filterText = (TextView)findViewById(R.id.textViewFilter);
		String filterRoute = AppSettings.getStringOrDefault("DraralorLiveFilterRoute", "");
		// A non-empty saved route filter shows a notice that the list is filtered.
		if (filterRoute.isEmpty()) {
			// ルートフィルタ無し
			filterText.setVisibility(View.GONE);
		}
		else {
			filterText.setVisibility(View.VISIBLE);
			filterText.setText(R.string.livelist_info_filtered);
		}
		String filterStates = AppSettings.getStringOrDefault("DraralorLiveFilter", "");
		// An empty "DraralorLiveFilter" marks the first run: all seven state filters are turned on
		// and the version name is stored so this happens only once. If the version lookup fails,
		// "" is stored and the defaults are written again next time.
		if (filterStates.isEmpty()) {
			// 初回起動時
			AppSettings.saveBoolean("DraralorLiveFilterConditionStopped", true);
			AppSettings.saveBoolean("DraralorLiveFilterConditionVeryLate", true);
			AppSettings.saveBoolean("DraralorLiveFilterConditionLate", true);
			AppSettings.saveBoolean("DraralorLiveFilterConditionSlightlyLate", true);
			AppSettings.saveBoolean("DraralorLiveFilterConditionResumed", true);
			AppSettings.saveBoolean("DraralorLiveFilterConditionOther", true);
			AppSettings.saveBoolean("DraralorLiveFilterConditionOnTime", true);

			PackageManager manager = self.getPackageManager();
			String versionName = "";
			try {
				versionName = manager.getPackageInfo(self.getPackageName(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e) {}
			AppSettings.saveString("DraralorLiveFilter", versionName);
		}

		// A long toast appears whenever a hardware keyboard is exposed.
		if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			Toast.makeText(self, R.string.noTenkey, Toast.LENGTH_LONG).show();
		}

				setupTabTexts(2);

		// 情報取得
		fetchLiveData();

		// 各種イベント登録
		setupViews();

		if (!DeviceUtils.isTvDevice()) {
			// ロゴ非表示
			hideSplashImage();
			// フッターアドビュー表示
			updateBottomBanner();
		}

		// A search-result route hides the view flipper panel, which applyThemeColors also colours.
		if (!TextUtils.isEmpty(resultFilter)) {
			// JSTPPViewFlipper非表示
			findViewById(R.id.jstppViewFlipper1).setVisibility(View.GONE);
		}

		// RELOAD_LIVE_URL defaults to true. LiveWebViewActivity saves it as false and finishes
		// right after starting its page load, so this extra launch keeps happening only until that
		// false value is saved.
		if (AppSettings.getBoolean2("RELOAD_LIVE_URL", true)) {
			Intent intentStartWebview = new Intent(this, LiveWebViewActivity.class);
			startActivity(intentStartWebview);
		}

		Calendar.getInstance();
	}

	@Override
    public final boolean onCreateOptionsMenu(Menu menu) {
		// On TV devices no items are inflated, but returning true still reports the menu as
		// handled.
		if (DeviceUtils.isTvDevice()) {
			return true;
		}
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.live_menu, menu);
		inflater.inflate(R.menu.route_result_menu, menu);
		return super.onCreateOptionsMenu(menu);
    }

	/**
	 * Every branch still returns the superclass result, so a handled item is also passed on.
	 */
	@Override
    public final boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		if (item.getItemId() == R.id.buttonRefresh) {
			fetchLiveData();
		}
		else if (item.getItemId() == R.id.buttonCompose) {
			openCompose();
		}
		else if (item.getItemId() == R.id.menuFilter) {
			MetadataHelper.logEventWithLabel("onOptionsItemSelected", "LiveListFilter");
			Intent intent = new Intent(this, LiveFilterActivity.class);
			filterLauncher.launch(intent);
		}
		return super.onOptionsItemSelected(item);
    }

    public void onClickMenuBarItem(View v) {
        // The view's tag must hold an integer string; any other tag makes parseInt throw. Index 3
        // is this screen, matching the 3 given to setupTabButtons.
        String indexStr = v.getTag().toString();
        int index = Integer.parseInt(indexStr);
        if (index == 3) {
            // すでに今ここなので何もしない
            return;
        }
        AppUtils3.openMenuBarItem(self, index);
    }

	@Override
    public final void onResume()
	{
		super.onResume();
		// On non-TV devices, theme colours and banners are reapplied on every resume, so the
		// colours follow the current ThemeColors values each time the screen returns.
		if (!DeviceUtils.isTvDevice()) {
			applyThemeColors();
			// ロゴ非表示
			hideSplashImage();
			// フッターアドビュー表示
			updateBottomBanner();
		}
		Drawable icon = AppSettings.getDrawable(R.drawable.menu_live);
		Button moreButton = (Button) findViewById(R.id.buttonMore);
		setupTabButtons(icon, 3, false);
	}

	@Override
    public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// On TV devices the filter button takes focus, because the toolbar and compose row are
		// hidden there.
		if (DeviceUtils.isTvDevice()) {
			findViewById(R.id.buttonFilter).requestFocus();
		}
	}

	@Override
    public final void onDestroy()
	{
		// The top banner is removed before the superclass tears the activity down.
		removeTopBanner();
		super.onDestroy();
	}

	/**
	 * Re-inflates the layout and repeats the onCreate setup, so every view field points at the new
	 * views. Unlike onCreate, it also applies theme colours, removes and re-adds banners, and sets
	 * the tab buttons, but it does not launch LiveWebViewActivity. The new list view has no
	 * adapter until handleResult next runs, since only that method attaches one.
	 */
	@Override
    public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		contentLayoutId = R.layout.activity_livelist;
		setContentView(R.layout.activity_livelist);

		// toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		try {
			toolbar.setTitle(R.string.nav_live);
			setTitle(R.string.nav_live);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		} catch (Exception e) {
			AppHelper.logException(e);
		}

		if (DeviceUtils.isTvDevice() && toolbar != null) {
			try {
				toolbar.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}

		applyThemeColors();

		// リスト初期化
		resultFilter = "";
		resultFilterFromName = "";
		resultFilterToName = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("DraralorLiveResultFilter")) {
				resultFilter = extras.getString("DraralorLiveResultFilter");
			}
			if (extras.containsKey("DraralorLiveResultFilterFromName")) {
				resultFilterFromName =  extras.getString("DraralorLiveResultFilterFromName");
			}
			if (extras.containsKey("DraralorLiveResultFilterToName")) {
				resultFilterToName =  extras.getString("DraralorLiveResultFilterToName");
			}
		}
		int idx = AppSettings.getInt(0, "LIVE_SELECTED_AREA");
		String[] areas = getResources().getStringArray(R.array.live_areas);
		areaText = (TextView)findViewById(R.id.live_area);
		areaText.setText(areas[idx]);
		listView = (ListView)findViewById(R.id.listViewLiveInfo);
		adapter = new LiveListAdapter(this);
		emptyText = (TextView)findViewById(R.id.textViewEmpty);
		emptyText.setText(R.string.live_nodata);
		filterText = (TextView)findViewById(R.id.textViewFilter);
		String filterRoute = AppSettings.getStringOrDefault("DraralorLiveFilterRoute", "");
		if (filterRoute.isEmpty()) {
			// ルートフィルタ無し
			filterText.setVisibility(View.GONE);
		}
		else {
			filterText.setVisibility(View.VISIBLE);
			filterText.setText(R.string.livelist_info_filtered);
		}
		String filterStates = AppSettings.getStringOrDefault("DraralorLiveFilter", "");
		if (filterStates.isEmpty()) {
			// 初回起動時
			AppSettings.saveBoolean("DraralorLiveFilterConditionStopped", true);
			AppSettings.saveBoolean("DraralorLiveFilterConditionVeryLate", true);
			AppSettings.saveBoolean("DraralorLiveFilterConditionLate", true);
			AppSettings.saveBoolean("DraralorLiveFilterConditionSlightlyLate", true);
			AppSettings.saveBoolean("DraralorLiveFilterConditionResumed", true);
			AppSettings.saveBoolean("DraralorLiveFilterConditionOther", true);
			AppSettings.saveBoolean("DraralorLiveFilterConditionOnTime", true);

			// Here the package manager and package name come from AppSettings rather than from
			// self.
			PackageManager manager = AppSettings.packageManager();
			String versionName = "";
			try {
				versionName = manager.getPackageInfo(AppSettings.getPackageName2(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e) {}
			AppSettings.saveString("DraralorLiveFilter", versionName);
		}

		if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			Toast.makeText(self, R.string.noTenkey, Toast.LENGTH_LONG).show();
		}

		setupTabTexts(2);

		// 情報取得
		fetchLiveData();

		// 各種イベント登録
		setupViews();

		if (!DeviceUtils.isTvDevice()) {
			removeTopBanner();
			// ロゴ非表示
			hideSplashImage();
			// フッターアドビュー表示
			updateBottomBanner();
		}

		if (!TextUtils.isEmpty(resultFilter)) {
			// JSTPPViewFlipper非表示
			findViewById(R.id.jstppViewFlipper1).setVisibility(View.GONE);
		}
		Drawable icon = AppSettings.getDrawable(R.drawable.menu_live);
		Button moreButton = (Button) findViewById(R.id.buttonMore);
		setupTabButtons(icon, 3, false);
	}

	/**
	 * Left empty; loading starts in fetchLiveData.
	 */
	@Override
    public final void loadData() {
	}

	/**
	 * A negative status shows an alert, using SessionState's text when there is one and errcode1
	 * otherwise, but the result reader is still parsed afterwards. The first two lines are
	 * skipped, and each later line is split on commas into a TrafficSituation. With fewer than two
	 * lines filterEntries is not called, so both lists stay empty and the empty text is left as it
	 * was. With exactly two lines filterEntries runs on an empty list and shows live_noinfo.
	 */
	@Override
    public final void handleResult(Object result) {
		Integer err = (Integer)result;
		if (err.intValue() < 0) {
			String errMessage = SessionState.getAlertTextOrNull();
			if (errMessage != null) {
				TaggedAdapter.showAlert(this, errMessage);
			}
			else {
				TaggedAdapter.showAlert(this, this.getString(R.string.errcode1));
			}
		}

		// The lock is on this instance while the static lists are cleared, refilled and
		// refiltered.
		synchronized (this) {
			if (allEntries == null) {
				allEntries = new ArrayList();
			}
			if (filteredEntries == null) {
				filteredEntries = new ArrayList();
			}
			try {
				allEntries.clear();
				filteredEntries.clear();
				BufferedReader br = AppState.openResultReader();
				try {
					if (br != null && br.readLine() != null && br.readLine() != null) {
						String line;
						while ((line = br.readLine()) != null) {
							String[] cols = line.split(",");
							TrafficSituation info = new TrafficSituation(cols);
							// とりあえず格納
							allEntries.add(info);
						}
						filterEntries();
					}
				}
				finally {
					if (br != null) {
						br.close();
					}
				}
			}
			catch (IOException e) {
			}
		}
		// The adapter is attached after the lists are rebuilt, even after an error status.
		listView.setAdapter(adapter);
	}
}

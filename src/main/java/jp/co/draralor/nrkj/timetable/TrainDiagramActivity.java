/*
 * Drives the timetable search screen. The user picks a station by typing, by voice, from the map
 * or from the station picker, and picks a date, and a search URL is built and run on a TicketTask.
 * Station, destination, line and direction pass between launches through the TIME_FROM, TIME_TO,
 * TIME_ROSEN and TIME_DIR preferences: restoreFromBundle and saveStationInput write them, and
 * loadSavedTimes reads them into fields. The task's integer result returns through handleResult,
 * which reads searchType to decide which screen to open next, whether to retry or whether to show
 * a message. The autoSearch flag allows exactly one corrected retry after a failed search.
 */
package jp.co.draralor.nrkj.timetable;

import jp.co.draralor.nrkj.Roma2Kana;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

import java.util.Calendar;
import java.util.List;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.EditHistoryActivity;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.myData.MyTimetableActivity2;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import unnamed.SessionState;
import unnamed.AnimationUtils2;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.AppUtils3;
import unnamed.CommonUtils;
import unnamed.MediaUtils;
import unnamed.StringUtils2;
import unnamed.DeviceUtils;
import unnamed.DialogClickListener3;
import unnamed.LanguageUtils;
import unnamed.ListUtils;
import unnamed.MapCacheManager;
import unnamed.MetadataHelper;
import unnamed.SettingToggleListener;
import unnamed.StationsContract;
import unnamed.StorageUtil;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TicketTask;
import unnamed.DateResultCallback;
import unnamed.TouchActionListener;
import unnamed.TrafficInfoRepository;
import unnamed.TrainDiagramClickHandler;
import unnamed.TrainDiagramDialogClickListener;
import unnamed.TrainDiagramResultCallback;
import unnamed.TransitSearchResult;
import unnamed.TransitUtils;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Holds the selected station both as a stored value (stationName) and as the formatted text shown
 * in inputText. Methods that read the station first compare the two, so that text the user typed
 * takes precedence over the stored value.
 */
public class TrainDiagramActivity extends BaseTabActivity {

    public static final int INITIAL_VALUE = 0;

    /**
     * Re-fetched from the layout in onCreate and onConfigurationChanged, because the configuration
     * path calls setContentView again and the old view is discarded.
     */
    public NrkjEditText inputText;
    /**
     * Raw stored station value, which may carry a prefix such as "R-". inputText shows
     * MetadataHelper.formatStation of this value, not the value itself.
     */
    public String stationName;
    /**
     * Destination, line and direction, read from preferences by loadSavedTimes. search uses them
     * only when fromNorikae is set.
     */
    public String timeTo;
    public String rosenCode;
    public String direction;
    public Button dateButton;
    public SwitchCompat trainOnlySwitch;
    /**
     * Selected search date. month is zero-based as in Calendar, so a "d" extra of "…03…" stores 2
     * here, and the same zero-based value is passed to the next screens.
     */
    public int year;
    public int month;
    public int day;
    public String pendingName;
    /**
     * Either 1 (combined query) or 100 (train-only query). handleResult reads it to tell which set
     * of result codes applies.
     */
    public int searchType;
    /**
     * Set when the activity is launched with the SDK boolean extra. It adds the saved destination,
     * line and direction to searches and can force train-only mode.
     */
    public boolean fromNorikae = false;
    /**
     * Set to true at the start of every search and cleared by a retry search. A negative result
     * therefore triggers at most one corrected retry before an error is shown.
     */
    public boolean autoSearch = false;
    /**
     * The Activity Result API requires these launchers to be registered before the activity
     * reaches STARTED, so they are created as field initializers instead of inside click handlers.
     */
    public final ActivityResultLauncher dateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DateResultCallback((byte) 16, this));
    public final ActivityResultLauncher stationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TrainDiagramResultCallback(this, (byte) 0));
    public final ActivityResultLauncher speechLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TrainDiagramResultCallback(this, (byte) 1));
    public final ActivityResultLauncher mapLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TrainDiagramResultCallback(this, (byte) 2));

    @Override
    public final void initViews() {
        // Layout id and dialog style for the base tab activity. onConfigurationChanged sets the
        // same layout id again before it inflates.
        contentLayoutId = R.layout.activity_trainxx_client;
        dialogStyle = 1;
    }

    /**
     * Wires every clickable view to a handler bound to this activity. onCreate and
     * onConfigurationChanged both call it after inflation, because the views it looks up must
     * already exist.
     */
    public final void setupViews() {

        // 音声入力ボタン
        ImageButton trainImgBtn = findViewById(R.id.trainImgBtn);
        trainImgBtn.setOnClickListener(
                new TrainDiagramClickHandler(this, (byte) 0));
        // The voice button is made visible only when voice input is available and terminal mode is
        // on. Otherwise it keeps whatever visibility the layout gives it.
        if(AppSettings.isVoiceInputAvailable() && DeviceUtils.isTerminalMode()){
            trainImgBtn.setImageDrawable(AppSettings.getDrawable(android.R.drawable.ic_btn_speak_now));
            trainImgBtn.setVisibility(View.VISIBLE);
        }

        // 下記で入力時のヒント文字列を切り替える
        if(!LanguageUtils.isJapanese())
            // 海外の場合
            inputText.setHintResource(R.string.nrkj_text_13);
        else if(SettingActivity.isOptionOff())
            inputText.setHintResource(R.string.train_client_01);
        else
            inputText.setHintResource(R.string.nrkj_text_04);

        inputText.setEditTextOnTouchListener(new TouchActionListener((byte) 9, this));

        FrameLayout mapImgBtn = findViewById(R.id.mapImgBtn);

        mapImgBtn.setOnClickListener(
                new TrainDiagramClickHandler(this, (byte) 3));
        findViewById(R.id.title_mymap).setBackground(AppConfig.getTitleBackground(false));
        ((TextView) findViewById(R.id.title_mymap)).setText(R.string.nv_text_08);
        ((TextView) findViewById(R.id.title_mymap)).setTextColor(ThemeColors.getTitleTextColor());

        findViewById(R.id.other_img_04).setOnClickListener(
                new TrainDiagramClickHandler(this, (byte) 4));

        // The four ticket buttons are checked for null only through ticketButton1, so all four are
        // wired only in terminal mode when the first one exists.
        if(DeviceUtils.isTerminalMode() && ticketButton1 != null) {
            ticketButton1.setOnClickListener(
                    new TrainDiagramClickHandler(this, (byte) 5));
            ticketButton2.setOnClickListener(
                    new TrainDiagramClickHandler(this, (byte) 6));
            ticketButton3.setOnClickListener(
                    new TrainDiagramClickHandler(this, (byte) 7));
            ticketButton4.setOnClickListener(
                    new TrainDiagramClickHandler(this, (byte) 8));
        }

        // 日付ボタン
        dateButton = findViewById(R.id.date_button);
        dateButton.setOnClickListener(
                new TrainDiagramClickHandler(this, (byte) 1));

        trainOnlySwitch = findViewById(R.id.check_only_train);
        trainOnlySwitch.setTextColor(ThemeColors.getSwitchTextColor());
        trainOnlySwitch.setOnCheckedChangeListener(new SettingToggleListener((byte) 4));

        // タイマーバナー
        findViewById(R.id.linear_header_timer).setOnClickListener(
                new TrainDiagramClickHandler(this, (byte) 2));
        // This second listener replaces the one set a few lines above, because a CompoundButton
        // keeps only one OnCheckedChangeListener.
        trainOnlySwitch.setOnCheckedChangeListener(new SettingToggleListener((byte) 5));

    }

    /**
     * Handles key presses for hardware remotes. Only ACTION_DOWN events are inspected, so each
     * press acts once and not again on release.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {

        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyEvent.getKeyCode()) {

                // 中央ボタン
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // The center key opens the station picker only while the input has focus. It
                    // then breaks instead of returning, so super still handles the event.
                    if (inputText.isFocused()) {
                        openStationSelect(0);
                    }
                    break;

                case KeyEvent.KEYCODE_PROG_GREEN:
                    search(false);
                    return true;

                case KeyEvent.KEYCODE_PROG_RED:
                    // Clears both the stored value and the visible text. Clearing only one would
                    // let the next search compare them and pick up stale input.
                    stationName = null;
                    inputText.setText(null);
                    return true;

                case KeyEvent.KEYCODE_PROG_BLUE:
                    StorageUtil.launchActivity(this, RouteSearchActivity.class, true);
                    return true;
            }
        }

        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Loads the selected-tab background and hands it to setupTabButtons with index 2.
     * onClickMenuBarItem ignores the same index, so tapping this screen's own tab does nothing.
     */
    public final void applyButtonDrawable() {
        Resources res = getResources();
        Drawable drawable = ResourcesCompat.getDrawable(res, R.drawable.shape_bottom_tab_background_selected, null);
        final Button btn = findViewById(R.id.tab_bar).findViewById(R.id.tab_time_text);
        setupTabButtons(drawable, 2, false);
    }

    public final void loadSavedTimes() {
        // Each key defaults to the empty string, so none of these fields is null after this call.
        // The null-or-empty checks in search then see missing values as empty.
        stationName = AppSettings.getStringOrDefault("TIME_FROM", "");
        timeTo = AppSettings.getStringOrDefault("TIME_TO", "");
        rosenCode = AppSettings.getStringOrDefault("TIME_ROSEN", "");
        direction = AppSettings.getStringOrDefault("TIME_DIR", "");
        inputText.setText(MetadataHelper.formatStation(stationName, true));
    }

    public final void openMap() {
        // Opens the map picker. The picked result arrives through mapLauncher's callback.
        Intent intent = new Intent(this, MapActivity.class);
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("map", Context.MODE_PRIVATE);
        // Uses the stored map id when it is 0 or more, and falls back to 3 when the key is
        // missing, because the -1 default fails the check. For example, MAP_ID 5 sends 5 and no
        // stored id sends 3.
        intent.putExtra("AREA_ID", sharedPref.getInt("MAP_ID", -1) >= 0 ? sharedPref.getInt("MAP_ID", -1) : 3);
        intent.putExtra("START_CLASS_NAME", getClass().getName());
        intent.putExtra("BUTTON_TYPE", "BUTTON_TYPE_2");
        mapLauncher.launch(intent);
    }

    public final void openStationSelect(int position) {
        // 駅入力画面を起動する
        String currentTitle = MetadataHelper.formatStation(stationName, true);

        // If the visible text differs from the formatted stored station, the user has typed
        // something new. That text then replaces stationName before the picker opens, so the
        // picker starts from what is on screen.
        if (!ListUtils.textEquals(inputText, currentTitle))
            stationName = inputText.getInputText().toString();

        Intent intent;
        // Lite mode opens the history-only picker. Other modes open the extended input, which also
        // receives the VIEWNEAR position from the caller (0 from the center key, or the positive
        // value from an intent extra).
        if (TransitUtils.isLiteMode()) {
            intent = new Intent(this, EditHistoryActivity.class);
            intent.putExtra("TITLE_STRING_RESOURCE_ID", R.string.nrkj_text_04);
            intent.putExtra("STATION_NAME", stationName);
        } else {
            intent = new Intent(this, ExtendInputActivity.class);
            intent.putExtra("HISTORY_TITLE_ID", R.string.nrkj_text_04);
            intent.putExtra("EDIT_MYPOINT", false);
            intent.putExtra("STATION_NAME", stationName);
            intent.putExtra("VIEWNEAR", position);
        }
        stationLauncher.launch(intent);

    }

    /**
     * Norikae SDKリクエストで渡されたBundleから駅名・路線・方向を設定に保存し、日付をフィールドにセットします。
     */
    public final void restoreFromBundle(Bundle extras) {
        // 既存の保存値を削除
        AppSettings.removePref("TIME_FROM");
        // All four keys are removed first. A key missing from the new bundle therefore leaves its
        // preference empty instead of keeping the value from an earlier launch.
        AppSettings.removePref("TIME_TO");
        AppSettings.removePref("TIME_ROSEN");
        AppSettings.removePref("TIME_DIR");

        // ExtraKey "f" (出発駅) → TIME_FROM に必要なら R- プレフィックスを付与して保存
        if (extras.containsKey("f") && !TextUtils.isEmpty(extras.getString("f"))) {
            String fromStation = extras.getString("f");
            // Values without a prefix that MetadataHelper recognises get "R-" added. Values that
            // already carry a recognised prefix are stored unchanged.
            if (!MetadataHelper.isKnownPrefix(fromStation))
                fromStation = "R-" + fromStation;
            AppSettings.saveString("TIME_FROM", fromStation);
        } else if (extras.containsKey("&f=") && !TextUtils.isEmpty(extras.getString("&f="))) {
            String fromStation = extras.getString("&f=");
            if (!MetadataHelper.isKnownPrefix(fromStation))
                fromStation = "R-" + fromStation;
            AppSettings.saveString("TIME_FROM", fromStation);
        }

        // ExtraKey "t" (行き先駅) → TIME_TO に必要なら R- プレフィックスを付与して保存
        if (extras.containsKey("t") && !TextUtils.isEmpty(extras.getString("t"))) {
            String toStation = extras.getString("t");
            if (!MetadataHelper.isKnownPrefix(toStation))
                toStation = "R-" + toStation;
            AppSettings.saveString("TIME_TO", toStation);
        } else if (extras.containsKey("&t=") && !TextUtils.isEmpty(extras.getString("&t="))) {
            String toStation = extras.getString("&t=");
            if (!MetadataHelper.isKnownPrefix(toStation))
                toStation = "R-" + toStation;
            AppSettings.saveString("TIME_TO", toStation);
        }

        // ExtraKey "r" (路線) → TIME_ROSEN に保存
        if (extras.containsKey("r") && !TextUtils.isEmpty(extras.getString("r"))) {
            AppSettings.saveString("TIME_ROSEN", extras.getString("r"));
        } else if (extras.containsKey("&r=") && !TextUtils.isEmpty(extras.getString("&r="))) {
            AppSettings.saveString("TIME_ROSEN", extras.getString("&r="));
        }

        // ExtraKey "dir" (方向) → TIME_DIR に保存
        if (extras.containsKey("dir") && !TextUtils.isEmpty(extras.getString("dir"))) {
            AppSettings.saveString("TIME_DIR", extras.getString("dir"));
        } else if (extras.containsKey("&dir=") && !TextUtils.isEmpty(extras.getString("&dir="))) {
            AppSettings.saveString("TIME_DIR", extras.getString("&dir="));
        }

        // ExtraKey "d" (日付 yyyyMMdd) → year/month/day をセット
        if (extras.containsKey("d") && !TextUtils.isEmpty(extras.getString("d"))) {
            String dateString = extras.getString("d");
            if (dateString != null && dateString.length() == 8) {
                year = Integer.parseInt(dateString.substring(0, 4));
                month = Integer.parseInt(dateString.substring(4, 6)) - 1;
                day = Integer.parseInt(dateString.substring(6, 8));
            }
        } else if (extras.containsKey("&d=") && !TextUtils.isEmpty(extras.getString("&d="))) {
            String dateString = extras.getString("&d=");
            if (dateString != null && dateString.length() == 8) {
                year = Integer.parseInt(dateString.substring(0, 4));
                month = Integer.parseInt(dateString.substring(4, 6)) - 1;
                day = Integer.parseInt(dateString.substring(6, 8));
            }
        }
    }

    /**
     * 現在の駅名入力テキストをTIME_FROMとして保存します。
     */
    public final void saveStationInput() {
        // Takes the typed text when it no longer matches the formatted stored station, then
        // persists the result as TIME_FROM. onStop calls this, and onResume reads the value back
        // through loadSavedTimes.
        String currentTitle = MetadataHelper.formatStation(stationName, true);

        if (!ListUtils.textEquals(inputText, currentTitle))
            stationName = inputText.getInputText().toString();

        AppSettings.saveString("TIME_FROM", stationName);
    }

    /**
     * 駅名を入力欄にセットし、必要なら履歴に保存します。
     *
     * @param apiMode       未使用
     * @param stationTitle  駅名
     * @param station       履歴に保存する付加情報
     * @param setFromText   trueなら履歴に保存する
     */
    public final void saveHistory(int apiMode, String stationTitle, String station, boolean setFromText) {
        // Sets the input to the formatted title and sets stationName to the raw title, or to the
        // extracted point name for an encoded station. Only when setFromText is true is the value
        // also written to history.
        boolean hasFlagBit = AnimationUtils2.isEncodedStation(stationTitle);
        String title = MetadataHelper.formatStation(stationTitle, true);
        int plainStartIdx = MetadataHelper.getStationKind(stationTitle);
        if (stationTitle != null) {
            String saveStationTitle = stationTitle;
            String resultWaypoint = stationTitle;
            // フラグビットがなければR-を付加して保存
            if (!hasFlagBit && plainStartIdx == 0) {
                saveStationTitle = "R-".concat(stationTitle);
                if (!TextUtils.isEmpty(station)) {
                    station = ListUtils.concat("R-", station);
                }
            } else {
                saveStationTitle = stationTitle;
            }
            if (hasFlagBit) {
                resultWaypoint = AnimationUtils2.extractPointName(stationTitle);
            }
            inputText.setText(title);
            stationName = resultWaypoint;
            if (setFromText) {
                if (!TextUtils.isEmpty(saveStationTitle)) {
                    // Before saving, history rows whose name equals stationName from index
                    // plainStartIdx onward are deleted through the content resolver. The save
                    // below then leaves a single entry with that name.
                    if (stationName.startsWith("R-")) {
                        String idToRemoveUnknownPrefix = stationName.substring(plainStartIdx);
                        // 同名の履歴を削除する
                        Uri deleteHistoryUri = StationsContract.CONTENT_URI;

                        ContentValues historyValues = new ContentValues();
                        historyValues.put("name", idToRemoveUnknownPrefix);
                        String where = "name = ? ";
                        ContentValues historyContentValues = new ContentValues();
                        historyContentValues.put("name", historyValues.getAsString("name"));
                        String[] historySelectionArgs = new String[]{
                                historyContentValues.getAsString("name")
                        };
                        ContentResolver resolver = getContentResolver();
                        resolver.delete(deleteHistoryUri, where, historySelectionArgs);
                    }
                    // The value saved is saveStationTitle, which may carry the added prefix, not
                    // stationName.
                    EditHistoryManage.saveStation(getContentResolver(), saveStationTitle, station, true);
                }
            }
        }
    }

    public final void showTimerBanner() {
        // Shows the outer banner container and the header row, then fills in the icon, title and
        // type from the app config.
        findViewById(R.id.tlimer_banner_linear).setVisibility(View.VISIBLE);

        LinearLayout linearLayout = findViewById(R.id.linear_header_timer);
        linearLayout.setVisibility(View.VISIBLE);
        ImageView timerIcon = findViewById(R.id.img_timer);
        TextView tvTimerTitle = findViewById(R.id.tv_timer_title);
        TextView timerType = findViewById(R.id.tv_timer_type);
        timerIcon.setImageDrawable(AppHelper.getThemeDrawable("timer"));
        tvTimerTitle.setText(AppConfig.getInstance().timerTitle);
        timerType.setText(AppConfig.getInstance().timerType);

        // The wheel background is tinted with the configured timer color using SRC_IN, which keeps
        // the shape's alpha and replaces its color. The tint is skipped when the drawable cannot
        // be loaded.
        Drawable bgDrawable = AppSettings.getDrawable(R.drawable.shape_bottombox_wheel);
        if(bgDrawable != null)  {
            bgDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppConfig.getInstance().timerColor), PorterDuff.Mode.SRC_IN));
            linearLayout.setBackground(bgDrawable);
        }

    }

    /**
     * 当画面のツールバーのセットアップ
     */
    public final void initToolbar() {
        // Any exception while setting up the toolbar is caught and ignored, so a missing view or a
        // failed theme lookup leaves the screen without a styled toolbar instead of crashing it.
        try {
            Toolbar toolBar = findViewById(R.id.tool_bar);

            // In terminal mode the toolbar is hidden and the method returns before
            // setSupportActionBar, so no action bar is installed.
            if(DeviceUtils.isTerminalMode()) {
                toolBar.setVisibility(View.GONE);
                return;
            }

            setSupportActionBar(toolBar);
            toolBar.setTitle(R.string.app_name_nrkj);
            this.setTitle(R.string.app_name_nrkj);

            toolBar.setBackgroundColor(ThemeColors.getToolbarColor());

            setupToolbar(toolBar);
        } catch (Exception e) {
            //何もしない
        }
    }

    /**
     * 入力された駅名で時刻表を検索します。
     *
     * @param retry trueなら駅名を補正して検索する
     */
    public final void search(boolean retry) {
        // Settles on the name to search. An empty stored value takes the typed text. A stored
        // value whose formatted form no longer matches the text is also replaced by the typed
        // text.
        String inputName = stationName;
        autoSearch = true;
        if (TextUtils.isEmpty(inputName)) {
            inputName = inputText.getInputText().toString();
            stationName = inputName;
        } else {
            String currentTitle = MetadataHelper.formatStation(inputName, true);
            if (!ListUtils.textEquals(inputText, currentTitle)) {
                inputName = inputText.getInputText().toString();
                stationName = inputName;
            }
        }

        // The name is converted from romaji to kana. An empty result stops the search with a
        // message, and no task is started.
        String kana = Roma2Kana.convert(inputName);

        if (kana.isEmpty()) {
            TaggedAdapter.showMessage(this, getString(R.string.train_client_02));
            return;
        }

        String searchName = kana;
        // A retry trims the station label and clears autoSearch, so a second negative result from
        // handleResult shows an error instead of searching again.
        if (retry) {
            searchName = MetadataHelper.trimStationLabel(kana, false);
            autoSearch = false;
        }

        String dateStr = TrafficInfoRepository.formatDateParam(year, month, day);

        String regStr = SettingActivity.getRegistrationParam();
        boolean isTrainOnly = isTrainOnlySearch();
        // Train-only searches use searchType 100 and the "&c=30…&e=" query. All others use
        // searchType 1 and the "&c=31" query built by TransitSearchResult.
        if (isTrainOnly) {
            searchType = 100;
        } else {
            searchType = 1;
        }

        String url;
        if (isTrainOnly) {
            url = StringUtils2.joinBuilder(new StringBuilder(AppSettings.buildSearchUrl(true, true))
                            .append(AppSettings.buildRailModeParam())
                            .append("&c=30&p=0&dmode=4&e=")
                            .append(MediaUtils.urlEncode(searchName)),
                    MetadataHelper.isExtraPointStation(searchName) ? "&xpd=1" : "", regStr, dateStr);
        } else {
            TransitSearchResult query = new TransitSearchResult();
            url = new StringBuilder(AppSettings.buildSearchUrl(true, true))
                            .append(AppSettings.buildRailModeParam())
                            .append("&c=31")
                            .append(query.buildDefaultQuery(this, searchName)).append(regStr).append(dateStr).toString();
        }

        // Norikae SDKから起動された場合は保存済みの行き先・路線・方向を付加する
        if (fromNorikae) {
            String toParam;
            if (timeTo != null && !timeTo.isEmpty()) {
                toParam = CommonUtils.appendAndBuild(timeTo, new StringBuilder("&t="));
            } else {
                toParam = "";
            }
            String rosenParam;
            if (rosenCode != null && !rosenCode.isEmpty()) {
                rosenParam = CommonUtils.appendAndBuild(rosenCode, new StringBuilder("&r="));
            } else {
                rosenParam = "";
            }
            String dirParam;
            if (direction != null && !direction.isEmpty()) {
                dirParam = CommonUtils.appendAndBuild(direction, new StringBuilder("&dir="));
            } else {
                dirParam = "";
            }
            TransitSearchResult query = new TransitSearchResult();
            searchType = !isTrainOnlySearch() ? 1 : 100;
            if (isTrainOnlySearch()) {
                url = StringUtils2.joinBuilder(new StringBuilder(AppSettings.buildSearchUrl(true, true))
                                .append(AppSettings.buildRailModeParam())
                                .append("&c=30&p=0&dmode=4&e=")
                                .append(MediaUtils.urlEncode(searchName)),
                        !MetadataHelper.isExtraPointStation(searchName) ? "" : "&xpd=1", regStr, dateStr);
                // The train-only branch adds the station, direction and line parameters only when
                // both rosenCode and direction are present. Otherwise the plain train-only URL is
                // used.
                if (!TextUtils.isEmpty(rosenCode) && !TextUtils.isEmpty(direction)) {
                    StringBuilder sb = StringUtils2.builderOf(url, "&este=");
                    CommonUtils.appendBoth(searchName, "&dn=", sb);
                    CommonUtils.appendBoth(direction, "&estr=", sb);
                    CommonUtils.appendBoth(rosenCode, "&r=", sb);
                    url = CommonUtils.appendAndBuild(rosenCode, sb);
                }
            } else if (!rosenParam.isEmpty() && !toParam.isEmpty()) {
                String fromParam = CommonUtils.appendAndBuild(searchName, new StringBuilder("&f="));
                url = CommonUtils.appendAll(new StringBuilder(AppSettings.buildSearchUrl(true, true))
                                .append(AppSettings.buildRailModeParam())
                                .append("&c=31&p=0")
                                .append(fromParam)
                                .append(toParam)
                                .append(rosenParam),
                        dirParam, regStr, dateStr, "&withf=1&ti=1");
            } else if (!rosenParam.isEmpty()) {
                String fromParam = CommonUtils.appendAndBuild(searchName, new StringBuilder("&f="));
                url = CommonUtils.appendAll(new StringBuilder(AppSettings.buildSearchUrl(true, true))
                                .append(AppSettings.buildRailModeParam())
                                .append("&c=31&p=6")
                                .append(fromParam)
                                .append(toParam)
                                .append(rosenParam),
                        dirParam, regStr, dateStr, "&withf=1&ti=1");
            } else {
                url = new StringBuilder(AppSettings.buildSearchUrl(true, true))
                                .append(AppSettings.buildRailModeParam())
                                .append("&c=31")
                                .append(query.buildDefaultQuery(this, searchName)).append(regStr).append(dateStr).toString();
            }
        }

        // Logs an analytics event before the request, with EventValue 1 for train-only and 0 for
        // combined searches, plus the app UUID.
        int eventValue = isTrainOnlySearch() ? 1 : 0;
        Bundle bundle = new Bundle();
        bundle.putInt("EventValue", eventValue);
        bundle.putString("UUID", AppConfig.getUuid(false));
        MetadataHelper.getAnalytics().logEvent("TrainDiagramSearch", bundle);

        // The task runs asynchronously and reports its integer result to handleResult. searchType
        // must be set before this call because handleResult reads it.
        httpTask = new TicketTask(this);
        httpTask.execute(this, url, Integer.valueOf(this.searchType));

        // When this boolean preference is off, the search input and its saved state are cleared
        // straight after the search starts.
        if (!AppSettings.getBoolPrefByRes(R.string.text_130cca, R.string.text_130cc9)) {
            AppSettings.resetSearchInput();
            stationName = null;
            inputText.setText(null);
        }
    }

    /**
     * ショートカットに保存された条件で時刻表を検索します。
     */
    public final void searchFromShortcut(String shortcut) {
        // Handles two comma-separated shortcut formats. A null shortcut does nothing.
        if (shortcut == null) {
            return;
        }
        // Type 2 shortcuts read fields 1, 2 and 4, so the string needs at least five fields. They
        // run a train-only search (searchType 100) on the current date.
        if (shortcut.startsWith("TRAINDIAGRAM_TYPE2")) {
            this.searchType = 100;
            String dateStr = TrafficInfoRepository.formatDateParam(year, month, day);
            String[] parts = shortcut.split(",");
            StringBuilder builder = new StringBuilder(AppSettings.buildSearchUrl(true, true));
            builder.append(AppSettings.buildRailModeParam());
            builder.append("&c=30&p=0&dmode=4&e=");
            CommonUtils.appendBoth(parts[1], "&este=", builder);
            CommonUtils.appendBoth(parts[1], "&estr=", builder);
            CommonUtils.appendBoth(parts[2], "&r=", builder);
            CommonUtils.appendBoth(parts[2], "&dn=", builder);
            CommonUtils.appendBoth(parts[4], "&t=", builder);
            String url = builder.append(MediaUtils.urlEncode(parts[4])).append(dateStr).toString();
            httpTask = new TicketTask(this);
            httpTask.execute(this, url, this.searchType);
            return;
        }
        // The other format reads, by index, from station (1), line (2), destination (3), toward
        // station (4) and a pending name (5). Missing fields become null, and the pending name is
        // used later by handleResult for result 2221.
        String[] parts = shortcut.split(",");
        if (parts.length > 5) {
            pendingName = parts[5];
        }
        String towardStation = parts.length > 4 ? parts[4] : null;
        String toStation = parts.length > 3 ? parts[3] : null;
        String rosen = parts.length > 2 ? parts[2] : null;
        String fromStation = parts.length > 1 ? parts[1] : null;
        String regStr = SettingActivity.getRegistrationParam();
        this.searchType = 1;
        StringBuilder builder = new StringBuilder(AppSettings.buildSearchUrl(true, true))
                .append(AppSettings.buildRailModeParam())
                .append("&c=31");
        String query = CommonUtils.appendAndBuild(toStation,
                new StringBuilder("&p=0&ti=1&f=").append(MediaUtils.urlEncode(fromStation))
                        .append("&r=").append(MediaUtils.urlEncode(rosen)).append("&t="));
        // "&tor=" is appended only when a toward station is present and non-empty.
        String fullQuery = towardStation != null && towardStation.length() > 0
                ? CommonUtils.appendAndBuild(towardStation, StringUtils2.builderOf(query, "&tor="))
                : query;
        String url = builder.append(fullQuery).append(regStr).toString();
        httpTask = new TicketTask(this);
        httpTask.execute(this, url, this.searchType);
    }

    public void onClickMenuBarItem(View view) {
        // The tag is parsed as an integer tab index. Index 2 is this screen's own tab, so it is
        // ignored.
        int type = Integer.parseInt(view.getTag().toString());
        if(type == 2){
            return;
        }
        AppUtils3.openMenuBarItem(self, type);
    }

    /**
     * Inflates the layout again and repeats the view setup done in onCreate, because
     * setContentView replaces every view and listener.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        contentLayoutId = R.layout.activity_trainxx_client;
        setContentView(R.layout.activity_trainxx_client);

        findViewById(R.id.content_line).setBackgroundColor(ThemeColors.getContentLineColor());

        inputText = findViewById(R.id.in_station);
        inputText.setCompoundDrawables(LanguageUtils.isJapanese() ? ThemeColors.getInputIcon(0) : getResources().getDrawable(R.drawable.map_select, null), null);

        findViewById(R.id.top).setBackgroundColor(ThemeColors.getHeaderColor());

        if (!TextUtils.isEmpty(AppConfig.getInstance().timerTitle)) {
            showTimerBanner();
        } else {
            findViewById(R.id.tlimer_banner_linear).setVisibility(View.GONE);
        }

        // タブテキストセットアップ
        setupTabTexts(1);

        initToolbar();

        setupViews();

        // Passes false so that the date is not moved back a day again. onCreate has already done
        // that once.
        updateDateLabel(false);
        loadSavedTimes();

        ((TextView) findViewById(R.id.other_text_06)).setText(R.string.train_client_03);
        ((TextView) findViewById(R.id.other_text_11)).setText(R.string.train_client_04);

        Configuration configuration = getResources().getConfiguration();

        // With a hardware keyboard attached, the input is made focusable and given focus, falling
        // back to requestFocusFromTouch if a normal focus request fails.
        if (configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            inputText.setFocusable(true);
            inputText.setFocusableInTouchMode(true);

            if (inputText.requestFocus() == false) {
                inputText.requestFocusFromTouch();
            }
        }

        applyButtonDrawable();

        supportInvalidateOptionsMenu();

        // The other_img_04 view is shown only when the status check fails, lite mode and terminal
        // mode are both off, and no timer title is set. In every other case it is hidden.
        if (!TransitUtils.checkValidStatus() && !TransitUtils.isLiteMode() && !DeviceUtils.isTerminalMode() && TextUtils.isEmpty(AppConfig.getInstance().timerTitle)) {
            findViewById(R.id.other_img_04).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.other_img_04).setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here. Views must exist before setupViews. The date defaults to today before
     * restoreFromBundle may override it, and restoreFromBundle writes preferences before
     * loadSavedTimes reads them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();

        Bundle extras = getIntent().getExtras();

        //----------------------------------
        //
        //    Viewをセットアップします。
        //
        //----------------------------------

        inputText = findViewById(R.id.in_station);
        inputText.setCompoundDrawables(LanguageUtils.isJapanese() ? ThemeColors.getInputIcon(0) : getResources().getDrawable(R.drawable.map_select, null), null);

        findViewById(R.id.top).setBackgroundColor(ThemeColors.getHeaderColor());

        if (!TextUtils.isEmpty(AppConfig.getInstance().timerTitle)) {
            showTimerBanner();
        } else {
            findViewById(R.id.tlimer_banner_linear).setVisibility(View.GONE);
        }

        // タブテキストセットアップ
        setupTabTexts(1);

        setupViews();

        //デフォルトで現在日付をセットします。
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

        // The switch starts from the saved preference, but it is hidden for non-Japanese locales.
        // isTrainOnlySearch then counts it only while visible.
        trainOnlySwitch.setChecked(AppSettings.getBoolean2("PF_TRAINDIAGRAM_SELECT", false));

        trainOnlySwitch.setVisibility(LanguageUtils.isJapanese() ? View.VISIBLE : View.GONE);

        boolean tmp_FROM_RO = false;
        //----------------------------------
        //    Norikae SDKからの起動
        //----------------------------------
        if (extras != null) {
            // A launch with the SDK boolean extra copies its station, line, direction and date
            // into preferences and fields. If TrainDiagramSubmit is also true, a search runs at
            // the end of onCreate.
            if (extras.getBoolean("draralor.NorikaeSDK")) {
                restoreFromBundle(extras);
                fromNorikae = true;

                if (extras.containsKey("TrainDiagramSubmit")
                        && extras.getBoolean("TrainDiagramSubmit")) {
                    tmp_FROM_RO = true;
                }
            }
        }

        // Passes true so that a launch shortly after midnight may move the date back one day.
        updateDateLabel(true);
        loadSavedTimes();

        ((TextView) findViewById(R.id.other_text_06)).setText(R.string.train_client_03);
        ((TextView) findViewById(R.id.other_text_11)).setText(R.string.train_client_04);

        // MyTimetableショートカット起動
        if (extras != null && extras.containsKey("intentShortcutMyTimeTable")) {
            searchFromShortcut(extras.getString("intentShortcutMyTimeTable", null));
            return;
        }

        if (extras != null) {
            if (extras.containsKey("VIEWNEAR")) {
                if (extras.getInt("VIEWNEAR", 0) > 0) {
                    openStationSelect(extras.getInt("VIEWNEAR", 0));
                    return;
                }
            }
        }
        //----------------------------------
        //    検索結果画面への復帰
        //----------------------------------
        String action = getIntent().getAction();

        // Only for ACTION_MAIN with a resume path: starts the activity named by that class name
        // with history and resume flags. When the path extra is null, no class is set on the
        // intent.
        if (action != null) {
            if (action.equals(Intent.ACTION_MAIN)) {
                if (extras != null) {
                    if (extras.containsKey("DIAGRAM_SEARCH_RESUME_PATH")) {
                        boolean isPush = false;

                        if (extras.containsKey("RESUME_KEY")) {
                            isPush = extras.getBoolean("RESUME_KEY");
                        }
                        String value = extras.getString("DIAGRAM_SEARCH_RESUME_PATH");

                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        if (value != null) {
                            i.setClassName(self, value);
                        }
                        i.putExtra("TimetableHistoryMode", true);
                        i.putExtra("TimetableResumeTop", true);
                        i.putExtra("PlusSearchDiagramResume", true);
                        i.putExtra("RESUME_KEY", isPush);

                        startActivity(i);
                    }
                }
            }
        }
        //----------------------------------
        // tmp_FROM_ROがtrueの場合は
        // 保存データで検索。
        //----------------------------------
        if (tmp_FROM_RO) {
            // The search runs in onCreate, before onResume clears TIME_TO, TIME_ROSEN and
            // TIME_DIR, so it still uses the destination, line and direction from the launch.
            search(false);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu aMenu) {
        // Terminal mode inflates no menu. onPrepareOptionsMenu returns early in the same mode so
        // that it never looks up items that do not exist.
        if(DeviceUtils.isTerminalMode()) {
            return true;
        }
        MenuInflater mInflater = getMenuInflater();

        // The main menu is inflated only outside lite mode. The timetable menu is always inflated.
        if (!TransitUtils.isLiteMode()) {
            mInflater.inflate(R.menu.main, aMenu);
        }

        // My時刻表
        mInflater.inflate(R.menu.mytimetable, aMenu);

        return super.onCreateOptionsMenu(aMenu);
    }

    @Override
    public final void onDestroy() {
        // The top banner is removed before the base class tears the activity down.
        removeTopBanner();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Follows the same order as onCreate: a shortcut first, then a positive VIEWNEAR, then an
        // SDK launch.
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();

        // MyTimetableショートカット起動
        if (extras != null && extras.containsKey("intentShortcutMyTimeTable")) {
            searchFromShortcut(extras.getString("intentShortcutMyTimeTable", null));
            return;
        }

        if (extras != null) {
            if (extras.containsKey("VIEWNEAR")) {
                if (extras.getInt("VIEWNEAR", 0) > 0) {
                    openStationSelect(extras.getInt("VIEWNEAR", 0));
                    return;
                }
            }
        }

        // The date is reset to today before the bundle is restored, so a bundle without a date
        // does not keep the date of the previous launch. The label is refreshed without the
        // one-day shift.
        if (extras != null && extras.getBoolean("draralor.NorikaeSDK")) {
            // 日付をリセットしてから復元
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);

            restoreFromBundle(extras);
            fromNorikae = true;

            updateDateLabel(false);
            loadSavedTimes();

            if (extras.containsKey("TrainDiagramSubmit")
                    && extras.getBoolean("TrainDiagramSubmit")) {
                search(false);
            }
        }
    }

    /**
     * メニューが選択された時の処理。
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem aMenuItem) {

        if (aMenuItem.getItemId() == R.id.map_menu) {

            // 路線図を表示
            if (!MapCacheManager.isUpToDate()) {
                if (LanguageUtils.isJapanese()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    builder.setMessage(R.string.route_common_25);
                    builder.setNeutralButton(R.string.nrkj_text_16, new DialogClickListener3((byte) 17));
                    builder.setPositiveButton(R.string.plus_text_47, new TrainDiagramDialogClickListener(this, (byte) 0));
                    if (AppSettings.getInt(0, "ROSEN_MAP_UPDATE_DATE") != 0) {
                        builder.setNegativeButton(R.string.plus_text_48, new TrainDiagramDialogClickListener(this, (byte) 1));
                    }
                    builder.show();
                } else {
                    // 海外の場合
                    AsyncTask task = new TicketTask(this);
                    // Other locales download a language-specific zip directly through TicketTask
                    // with code 118. The URL suffix comes from the current language index.
                    task.execute(this, new StringBuilder("https://touch.transit.example/cmn/map").append(LanguageUtils.langSuffixes[LanguageUtils.getLanguageIndex()]).append(".zip").toString(), 118);
                }
            } else {
                openMap();
            }

        } else if (aMenuItem.getItemId() == R.id.schedule_menu) {
            // The timetable screen opens with the selected date only when either access check
            // passes. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward instead
            // of stacking a new one.
            if (TransitUtils.checkValidStatus() || TransitUtils.hasTimetableAccess()) {
                Intent intent = new Intent(self, MyTimetableActivity2.class);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } else {
                TransitUtils.startLpActivity(7, this);
            }
        }
        return super.onOptionsItemSelected(aMenuItem);
    }


    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        if(DeviceUtils.isTerminalMode()) {
            return super.onPrepareOptionsMenu(menu);
        }
        // The map item is visible only for Japanese locales. Outside lite mode, the timetable item
        // follows checkValidStatus.
        menu.findItem(R.id.map_menu).setVisible(LanguageUtils.isJapanese());
        if (TransitUtils.checkValidStatus()) {
            if (!TransitUtils.isLiteMode()) {
                menu.findItem(R.id.schedule_menu).setVisible(true);
            }
        } else {
            if (!TransitUtils.isLiteMode()) {
                menu.findItem(R.id.schedule_menu).setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {

        // Focus is requested before super.onResume, in the same way as in onConfigurationChanged,
        // for devices with a hardware keyboard attached.
        Configuration configuration = getResources().getConfiguration();

        if (configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            inputText.setFocusable(true);
            inputText.setFocusableInTouchMode(true);

            if (!inputText.requestFocus()) {
                inputText.requestFocusFromTouch();
            }
        }
        super.onResume();

        // Only TIME_FROM survives a resume. Destination, line and direction are removed, so after
        // loadSavedTimes the fields timeTo, rosenCode and direction are "" until the next SDK
        // launch sets them again.
        AppSettings.removePref("TIME_TO");
        AppSettings.removePref("TIME_ROSEN");
        AppSettings.removePref("TIME_DIR");

        loadSavedTimes();

        findViewById(R.id.content_line).setBackgroundColor(ThemeColors.getContentLineColor());

        applyButtonDrawable();
        supportInvalidateOptionsMenu();

        if (!TransitUtils.checkValidStatus() && !TransitUtils.isLiteMode() && !DeviceUtils.isTerminalMode() && TextUtils.isEmpty(AppConfig.getInstance().timerTitle)) {
            findViewById(R.id.other_img_04).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.other_img_04).setVisibility(View.GONE);
        }

        // ショートカット作成機能の案内を一度だけ表示する
        if (TransitUtils.isValidAndNotBlocked()
                && !AppSettings.getBoolean2("noticeMyTimetableShortcut", false)) {
            TaggedAdapter.showMessage(this, "My時刻表のショートカットを作成できるようになりました。My時刻表の一覧から長押しで作成できます。");
            AppSettings.saveBoolean("noticeMyTimetableShortcut", true);
        }

    }

    @Override
    public final void onStop() {
        // Persists the current input as TIME_FROM before stopping, so onResume restores it when
        // the user returns.
        saveStationInput();
        super.onStop();
    }


    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Converts the bottom area's height from pixels to dp by dividing by the density. For
        // example, 150 px at density 3.0 gives 50.
        showBottomAd((int) (findViewById(R.id.bottom).getHeight() / AppSettings.getDensity()), AppSettings.timetableName);

        if (DeviceUtils.isTerminalMode()) {
            findViewById(R.id.in_station).requestFocus();
        }
    }

    @Override
    public final void loadData() {

    }

    /**
     * 検索タスクの結果コードに応じて画面を遷移します。
     */
    @Override
    public final void handleResult(Object o) {

        // The result object is unboxed to an int. -11000 and 180 are handled before searchType is
        // read, so they apply to both search kinds.
        int resultInt = (Integer) o;
        if (resultInt == -11000) {
            showAlertDialog(this);
            return;
        } else if (resultInt == 180) {
            // 路線図の更新日を保存して路線図を表示
            long l = MetadataHelper.getRemoteLong(MapCacheManager.getDateKey());
            AppSettings.saveInt((int)l, "ROSEN_MAP_UPDATE_DATE");
            openMap();
            return;
        }
        if (searchType == 1) {
            // For combined searches, 2222 opens the result screen. This activity finishes when it
            // was started from a timetable shortcut, so Back does not return to it.
            if (resultInt == 2222) {
                Intent intent = new Intent(this, TrainDiagramResultActivity.class);
                intent.putExtra("TimetableHistoryMode", false);
                startActivity(intent);
                if (getIntent().getExtras() != null
                        && getIntent().getExtras().containsKey("intentShortcutMyTimeTable")) {
                    finish();
                }
            } else if (resultInt < 0) {
                // 補正前の検索なら駅名を補正して再検索する
                if (autoSearch) {
                    search(true);
                    return;
                }
                String aStr = SessionState.getAlertTextOrNull();
                if (aStr != null) {
                    TaggedAdapter.showMessage(this, aStr);
                } else {
                    TaggedAdapter.showMessage(this, getString(R.string.timetable_error_1));
                    return;
                }
            } else if (resultInt == 1000) {
                Intent intent = new Intent(this, TrainDiagramFromSelectActivity.class);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                startActivity(intent);
            } else if (resultInt == 2221) {
                StringBuilder sb = new StringBuilder();
                sb.append(AppSettings.buildSearchUrl(true, true));
                sb.append(AppSettings.buildRailModeParam());
                sb.append("&c=31");
                TransitSearchResult r = AppState.pendingSearch;
                String name = pendingName;
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }

                sb.append(r.buildDefaultQuery(this, name));

                httpTask = new TicketTask(this);
                httpTask.execute(this, sb.toString(), 1);
            } else {
                Intent intent = new Intent(this, TrainDiagramSelectActivity.class);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                startActivity(intent);
            }
        } else {
            // For train-only searches, -30 opens the from-select screen, -34 opens the select
            // screen, and -35 chooses between them. All of these set TrainDiagramType2.
            if (resultInt == -30) {
                Intent intent = new Intent(this, TrainDiagramFromSelectActivity.class);
                intent.putExtra("TrainDiagramType2", true);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                startActivity(intent);
            } else if (resultInt == -34) {
                Intent intent = new Intent(this, TrainDiagramSelectActivity.class);
                intent.putExtra("TrainDiagramType2", true);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                startActivity(intent);
            } else if (resultInt == -35) {
                TransitSearchResult bean = AppState.pendingSearch;
                // 候補が2件以下なら再検索、それ以外は選択画面へ
                if (bean != null && bean.count <= 2) {
                    search(false);
                } else {
                    Intent intent = new Intent(this, TrainDiagramSelectActivity.class);
                    intent.putExtra("TrainDiagramType2", true);
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    intent.putExtra("day", day);
                    startActivity(intent);
                }
            } else if (resultInt < 0) {
                String r = SessionState.getAlertTextOrNull();
                if (r != null) {
                    TaggedAdapter.showMessage(this, r);
                } else {
                    TaggedAdapter.showMessage(this, getString(R.string.timetable_error_1));
                    return;
                }
            } else {
                // Any non-negative train-only result opens the train-only result screen with the
                // selected date.
                Intent intent = new Intent(this, TrainDiagram2ResultActivity2.class);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                startActivity(intent);
            }
        }
    }

    /**
     * 選択している日付を表示します。
     */
    public final void updateDateLabel(boolean canMinusDay) {
        // Calendar.set changes only the date, so the calendar keeps the current time of day, and
        // the hour check below reads the present clock.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);

        // When allowed and the current hour is 0 to 3, the selected date moves back one day and
        // the fields are updated. For example, at 02:30 the label and the search date become the
        // day before.
        if (canMinusDay && cal.get(Calendar.HOUR_OF_DAY) <= 3) {
            // 日付を-1する
            cal.add(Calendar.DATE, -1);
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }

        // Japanese locales format the year, the month shifted by 1, the day and the weekday into
        // an HTML string. Other locales format the calendar with a resource pattern.
        if (LanguageUtils.isJapanese()) {
            dateButton.setText(Html.fromHtml(this.getString(
                            R.string.draralor_strings_303,
                            Integer.valueOf(cal.get(Calendar.YEAR)),
                            CommonUtils.getCalendarFieldOffset(cal, Calendar.MONTH, 1),
                            Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH)),
                            AppHelper.formatWeekdayHtml(cal)
                    ), Html.FROM_HTML_MODE_COMPACT)
            );
            // 海外の場合
        }else{
            dateButton.setText(Html.fromHtml(AppHelper.formatCalendar(AppSettings.getStringRes(R.string.draralor_strings_306), cal), Html.FROM_HTML_MODE_COMPACT));
        }
    }

    /**
     * Whether the search should use the train-only query.
     * @return true if so.
     */
    public final boolean isTrainOnlySearch() {
        // True for an SDK launch that carries a direction, for a visible and checked switch, or
        // for any non-Japanese locale.
        return (fromNorikae && !TextUtils.isEmpty(this.direction)) ||
                (trainOnlySwitch.getVisibility() == View.VISIBLE && trainOnlySwitch.isChecked()) ||
                !LanguageUtils.isJapanese();
    }

    /**
     * 音声入力アクションのコールバック
     * @param data 認識結果
     */
    public final void handleSpeechResult(Bundle data) {
        // Takes the first non-empty recognition result. If every result is empty, spokenText ends
        // up empty and nothing happens.
        if (data != null) {
            List<String> list = data.getStringArrayList(RecognizerIntent.EXTRA_RESULTS);
            // 認識された文字列を取得する
            String spokenText = "";
            if (list != null) {
                for (String s : list) {
                    spokenText = s;
                    if (!TextUtils.isEmpty(s)) {
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(spokenText)) {
                boolean searchNow = false;
                // 「検索」が含まれていたらカットし、認識された文字で直接検索する
                if (spokenText.contains("検索")) {
                    spokenText = spokenText.substring(0, spokenText.indexOf("検索"));
                    searchNow = true;
                }

                // Passes false so the spoken text only fills the input and stationName, without
                // writing history. saveStationInput then persists it as TIME_FROM.
                saveHistory(1, spokenText, "", false);
                saveStationInput();

                if (searchNow) {
                    search(false);
                }
            }
        }
    }
}

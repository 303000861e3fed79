/*
 * Lets the user edit a live-status filter made of a selected area, a comma-separated list of
 * registered stations and seven status checkboxes. onCreate loads all of these from AppSettings,
 * and only saveAndFinish writes them back. The station list is kept as the string route, whose
 * entries are "name:flag" pairs. updateCountText and buildRouteList both rebuild their display
 * from that string, so both must be called again whenever route changes. Saving goes through
 * saveAndFinish, either from the save menu item or from the red program key; the back arrow and
 * the blue key finish without saving.
 */
package jp.co.draralor.nrkj.live;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.AppConfig;
import unnamed.CancelClickListener;
import unnamed.DeviceUtils;
import unnamed.DialogClickHandler3;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.FilterModel;
import unnamed.ImageClickListener;
import unnamed.LiveFilterClickListener;
import unnamed.MultiRoleWrapper;
import unnamed.LiveResultCallback;
import unnamed.ThemeColors;

public class LiveFilterActivity extends BaseTabActivity {
    /**
     * Comma-separated station entries, each "name:flag"; an empty string means no station is
     * registered. It is stored under DraralorLiveFilterRoute.
     */
    public String route;
    /**
     * Rebuilt from route on every buildRouteList call, so any edits made directly to it are
     * replaced on the next rebuild.
     */
    public FilterModel routeFilter;
    /**
     * Index into R.array.area_selector, saved under LIVE_SELECTED_AREA; it must stay within that
     * array's bounds because onCreate and reset index the array with it.
     */
    public int selectedArea;
    public static final int DEFAULT_AREA = 0;

    public CheckBox stoppedCheck;
    public CheckBox veryLateCheck;
    public CheckBox lateCheck;
    public CheckBox slightlyLateCheck;
    public CheckBox resumedCheck;
    public CheckBox otherCheck;
    public CheckBox onTimeCheck;
    public Button areaButton;
    public TextView countText;
    /**
     * Assigned in onCreate; showConfirmDialog uses it as the dialog context, so that dialog needs
     * onCreate to have run first.
     */
    public LiveFilterActivity activity;

    /**
     * Returns the field at index from a colon-separated entry, or "" when the entry is empty or
     * has too few fields. For example, splitField(1, "A:1") gives "1" and splitField(1, "A") gives
     * "". Because String.split drops trailing empty strings, "A:" also yields "" for index 1.
     */
    public static String splitField(int index, String value) {
        if (!value.isEmpty()) {
            String[] arr = value.split(":");
            if (arr.length > index) {
                return arr[index];
            }
        }
        return "";
    }

    /**
     * Registered as a field initializer because the activity-result API requires registration
     * before the activity reaches the started state. Handling of the returned result belongs to
     * the wrapper object.
     */
    public final ActivityResultLauncher areaLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new MultiRoleWrapper((byte) 10, this)
    );

    public final ActivityResultLauncher routeLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new LiveResultCallback((byte) 17, this)
    );

    /**
     * The message and the positive label differ between tablet and phone; the positive action is
     * delegated to DialogClickHandler3 with selector 11.
     */
    public final void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(DeviceUtils.isTablet() ? R.string.setting_confirm : R.string.setting_confirm_phone)
                .setPositiveButton(DeviceUtils.isTablet() ? R.string.ok : R.string.livemap_save,
                        new DialogClickHandler3((byte) 11, this))
                .setNegativeButton(R.string.cancel, new CancelClickListener((byte) 3));
        builder.create().show();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
                saveAndFinish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
                showConfirmDialog();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Persists every filter value and returns result code 100 with an empty Intent, so the caller
     * can only tell from the code that a save happened. It reads the checkbox fields, so it must
     * not run before onCreate has assigned them.
     */
    public final void saveAndFinish() {
        AppSettings.saveInt(selectedArea, "LIVE_SELECTED_AREA");
        AppSettings.saveString("DraralorLiveFilterRoute", route);
        AppSettings.saveBoolean("DraralorLiveFilterConditionStopped", stoppedCheck.isChecked());
        AppSettings.saveBoolean("DraralorLiveFilterConditionVeryLate", veryLateCheck.isChecked());
        AppSettings.saveBoolean("DraralorLiveFilterConditionLate", lateCheck.isChecked());
        AppSettings.saveBoolean("DraralorLiveFilterConditionSlightlyLate", slightlyLateCheck.isChecked());
        AppSettings.saveBoolean("DraralorLiveFilterConditionResumed", resumedCheck.isChecked());
        AppSettings.saveBoolean("DraralorLiveFilterConditionOther", otherCheck.isChecked());
        AppSettings.saveBoolean("DraralorLiveFilterConditionOnTime", onTimeCheck.isChecked());
        Intent data = new Intent();
        setResult(100, data);
        this.finish();
    }

    public final void updateCountText() {
        // An empty route is special-cased because "".split(",") returns one empty element, which
        // would count as 1. For example, "A:1,B:0" gives 2.
        int count = route.equals("") ? 0 : route.split(",").length;
        countText.setText(getString(R.string.livestop_filter_stop_register_count, count));
    }

    public final void buildRouteList() {
        FilterModel model = new FilterModel();
        String[] routeList = route.split(",");
        // For an empty route this list holds a single empty string, since split returns [""].
        model.routes = new ArrayList<>(Arrays.asList(routeList));
        routeFilter = model;

        LinearLayout container = findViewById(R.id.conditionStationContainer);
        // Old rows are removed first so that calling this again, as the reset menu item does, does
        // not duplicate them.
        container.removeAllViews();
        FrameLayout setting = findViewById(R.id.conditionStationSetting);

        // With no stations, the add row gets tag -1 and listener selector 0 and shows the add
        // title. The method returns before any row is built.
        if (route.isEmpty()) {
            setting.setTag(String.valueOf(-1));
            setting.setOnClickListener(new LiveFilterClickListener(this, (byte) 0));
            findViewById(R.id.conditionStationText).setBackground(AppConfig.getButtonBackground(false));
            ((TextView) findViewById(R.id.conditionStationText)).setText(R.string.livestop_filter_station_add_title);
            ((TextView) findViewById(R.id.conditionStationText)).setTextColor(ThemeColors.getTextColor());
            ((ImageView) findViewById(R.id.conditionStationImage)).setImageDrawable(AppSettings.getDrawable(R.drawable.arrow_right_));
            return;
        }

        String[] routes = route.split(",");

        // Each entry becomes a FrameLayout holding the station name, a checkbox and, on phones
        // only, an info icon, followed by a one-pixel divider in the container.
        for (int i = 0; i < routes.length; ++i) {
            String station = splitField(0, routes[i]);

            TextView tv = new TextView(this, null, android.R.attr.textAppearanceMedium);
            tv.setText(station);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // 12dp is converted to pixels and rounded by adding 0.5 before truncating; at density
            // 2.0, 24.5 becomes 24.
            tv.setPadding((int)(AppSettings.getDensity() * 12.0 + 0.5), (int)(AppSettings.getDensity() * 12.0 + 0.5), (int)(AppSettings.getDensity() * 12.0 + 0.5), (int)(AppSettings.getDensity() * 12.0 + 0.5));
            // The row's tag is its position as a string, while the checkbox and the icon are
            // tagged with the station name.
            tv.setTag(String.valueOf(i));
            tv.setBackgroundResource(R.drawable.lk_title);
            tv.setTextColor(AppSettings.getColor2(R.color.jdtextcolor));
            tv.setFocusable(true);
            tv.setClickable(true);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            FrameLayout fl = new FrameLayout(this);
            container.addView(fl, params);
            fl.addView(tv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Pins the checkbox to the right edge with a 60dp right margin, which leaves room for
            // the info icon at the far end.
            FrameLayout.LayoutParams params4_3 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
            int mainRight = (int)(60 * AppSettings.getDensity());
            params4_3.setMargins(0, 0, mainRight, 0);
            CheckBox checkBox = new CheckBox(this);
            // The box is checked only when the second field is exactly "1"; an entry with no flag
            // shows unchecked.
            checkBox.setChecked(splitField(1, routes[i]).equals("1"));
            checkBox.setTag(splitField(0, routes[i]));
            checkBox.setOnClickListener(new LiveFilterClickListener(this, (byte) 2));
            fl.addView(checkBox, params4_3);

            ImageView image = new ImageView(this);
            image.setTag(splitField(0, routes[i]));
            image.setClickable(true);
            image.setOnClickListener(new ImageClickListener(this));
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, (int)(24.0 * AppSettings.getDensity() + 0.5), Gravity.END | Gravity.CENTER_VERTICAL);
            image.setImageDrawable(AppSettings.getDrawable(R.drawable.ic_perm_device_information_black_24dp));

            // タブレットの場合は非表示とする
            if (!DeviceUtils.isTablet()) {
                fl.addView(image, params2);
            }

            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);  // 幅、高さ
            View view = new View(this);
            view.setBackgroundColor(AppSettings.getColor2(R.color.livetrain_frame));
            container.addView(view, params3);
        }

        // With fewer than ten entries the add row stays in place, now with selector 3 and the
        // station title. At ten or more it is hidden, and nothing here sets it back to visible;
        // the reset menu item does that.
        if (routes.length < 10) {
            setting.setTag(String.valueOf(-1));
            setting.setOnClickListener(new LiveFilterClickListener(this, (byte) 3));
            findViewById(R.id.conditionStationText).setBackground(AppConfig.getButtonBackground(false));
            ((TextView) findViewById(R.id.conditionStationText)).setText(R.string.livestop_filter_station_title);
            ((TextView) findViewById(R.id.conditionStationText)).setTextColor(ThemeColors.getTextColor());
            ((ImageView) findViewById(R.id.conditionStationImage)).setImageDrawable(AppSettings.getDrawable(R.drawable.arrow_right_));
        } else {
            // 最大10件なので非表示にする
            setting.setVisibility(View.GONE);
            findViewById(R.id.conditionStationLl).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livefilter_activity);
        activity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            toolbar.setTitle(R.string.livestop_filter_title); // タイトルのテキストを設定。
            setTitle(R.string.livestop_filter_title);
            if (getSupportActionBar() != null) {

                // 戻るボタンを表示
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception ignored) {
            AppHelper.logException(ignored);
        }
        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
            AppHelper.logException(ignored);
        }
        // Tablet環境の場合はツールバーを非表示
        if (DeviceUtils.isTablet() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored) {

            }
        }

        findViewById(R.id.sv_root).setBackgroundColor(ThemeColors.getBackgroundColor());
        findViewById(R.id.dc_main_frame).setBackgroundColor(ThemeColors.getBackgroundColor());
        findViewById(R.id.recordCountLayout).setBackgroundColor(ThemeColors.getBackgroundColor());
        findViewById(R.id.conditionStationSetting).setBackgroundColor(ThemeColors.getBackgroundColor());
        findViewById(R.id.conditionStationLl).setBackgroundColor(ThemeColors.getBackgroundColor());
        findViewById(R.id.dc_area_frame).setBackgroundColor(ThemeColors.getAccentColor());
        areaButton = findViewById(R.id.area);
        int area = AppSettings.getInt(0,
                "LIVE_SELECTED_AREA");
        // The stored area is used directly as an array index, so a saved value outside
        // area_selector would throw here.
        areaButton.setText(getString(R.string.livestop_filter_area_title,
                getResources().getStringArray(R.array.area_selector)[area]));
        selectedArea = area;
        route = AppSettings.getStringOrDefault("DraralorLiveFilterRoute", "");
        countText = findViewById(R.id.recordCountLayout);
        updateCountText();
        buildRouteList();
        stoppedCheck = findViewById(R.id.conditionStopped);   // 運転中止
        veryLateCheck = findViewById(R.id.conditionVeryLate); // 大幅に遅延
        lateCheck = findViewById(R.id.conditionLate);         // 遅延
        slightlyLateCheck = findViewById(R.id.conditionSlightlyLate);   // やや遅延
        resumedCheck = findViewById(R.id.conditionResumed); // 運転再開
        otherCheck = findViewById(R.id.conditionOther);     // その他
        onTimeCheck = findViewById(R.id.conditionOnTime);   // 平常通り

        stoppedCheck.setChecked(AppSettings.getBoolean2("DraralorLiveFilterConditionStopped", false));
        veryLateCheck.setChecked(AppSettings.getBoolean2("DraralorLiveFilterConditionVeryLate", false));
        lateCheck.setChecked(AppSettings.getBoolean2("DraralorLiveFilterConditionLate", false));
        slightlyLateCheck.setChecked(AppSettings.getBoolean2("DraralorLiveFilterConditionSlightlyLate", false));
        resumedCheck.setChecked(AppSettings.getBoolean2("DraralorLiveFilterConditionResumed", false));
        otherCheck.setChecked(AppSettings.getBoolean2("DraralorLiveFilterConditionOther", false));
        onTimeCheck.setChecked(AppSettings.getBoolean2("DraralorLiveFilterConditionOnTime", false));
        setupTabTexts(10);
        findViewById(R.id.area).setOnClickListener(new LiveFilterClickListener(this, (byte) 5)); // 地域選択

        // タブレットの場合、ボタンイベントを登録する
        if (DeviceUtils.isTablet() && firstTabButton != null) {
            firstTabButton.setOnClickListener(
                    new LiveFilterClickListener(this, (byte) 6)
            );
            secondTabButton.setOnClickListener(
                    new LiveFilterClickListener(this, (byte) 7)
            );
            thirdTabButton.setOnClickListener(
                    new LiveFilterClickListener(this, (byte) 8)
            );
            fourthTabButton.setOnClickListener(
                    new LiveFilterClickListener(this, (byte) 1)
            );
        }
        // The collection button starts hidden and is shown, with a themed image and a listener,
        // only when AppState.isEnabled(4) is true.
        findViewById(R.id.collectionButton).setVisibility(View.GONE);
        AppConfig.initConfig();
        if (AppState.isEnabled(4)) {
            ((ImageView) findViewById(R.id.collectionButton)).setImageDrawable(AppHelper.getThemeDrawable("collection_coin"));
            findViewById(R.id.collectionButton).setVisibility(View.VISIBLE);
            findViewById(R.id.collectionButton).setOnClickListener(new LiveFilterClickListener(this, (byte) 4));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // タブレットの場合は設定メニューを非表示とする
        if (DeviceUtils.isTablet()) return true;

        getMenuInflater().inflate(R.menu.livefilter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        if (item.getItemId() == R.id.menu_save) {
            saveAndFinish();
        }
        if (item.getItemId() == R.id.menu_reset) {
            // Reset checks all seven boxes, which differs from the all-false defaults used when
            // loading. It also returns the area to DEFAULT_AREA and rebuilds the station views.
            // Nothing is stored until saveAndFinish runs.
            route = "";
            stoppedCheck.setChecked(true);
            veryLateCheck.setChecked(true);
            lateCheck.setChecked(true);
            slightlyLateCheck.setChecked(true);
            resumedCheck.setChecked(true);
            otherCheck.setChecked(true);
            onTimeCheck.setChecked(true);
            selectedArea = DEFAULT_AREA;
            areaButton.setText(getString(R.string.livestop_filter_area_title,
                    getResources().getStringArray(R.array.area_selector)[DEFAULT_AREA]));
            updateCountText();
            buildRouteList();
            findViewById(R.id.conditionStationSetting).setVisibility(View.VISIBLE);
            findViewById(R.id.conditionStationLl).setVisibility(View.VISIBLE);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The three hooks below are required by BaseTabActivity and do nothing on this screen.
     */
    @Override
    public final void initViews() {
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {
    }
}

/*
 * Lets the user add a station to the live filter by picking from up to ten recent routes or by
 * searching typed text. onCreate reads routeTag and routeMode from the Intent extras before
 * calling showRecentRoutes, so the recent list is loaded for the mode the caller passed. search
 * assembles a query address from the input and hands it to ApiResponseHandler. Row, icon, GPS,
 * microphone and tab clicks go to RouteClickListener instances told apart by a byte selector.
 */
package jp.co.draralor.nrkj.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;

import unnamed.ApiResponseHandler;
import unnamed.ApiUrls;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.MultiRoleWrapper;
import unnamed.RouteClickListener;
import unnamed.StringUtils;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TouchActionListener;

public class LiveFilterRouteActivity extends BaseTabActivity {

    /**
     * Taken from the DraralorLiveFilterRouteTag extra when present; otherwise it stays null.
     */
    public String routeTag;
    /**
     * Selects which recent routes AppConfig loads. On the blue key, 0 returns to LiveListActivity
     * and any other value returns to TrainInformationSettingActivity.
     */
    public int routeMode = DEFAULT_MODE;
    public ArrayList recentRoutes;
    public static final int DEFAULT_MODE = 0;
    public EditText searchInput;

    /**
     * Sets base-class fields; onCreate calls this after super.onCreate and before looking up any
     * view.
     */
    @Override
    public final void initViews() {
        contentLayoutId = R.layout.livefilter_route_activity;
        resumeSaved = true;
    }
    /**
     * Reloads AppConfig.recentRoutes for routeMode and clears the list before refilling it, so
     * repeated calls don't stack rows. When no routes exist, a single "no items" text without a
     * click listener is shown instead.
     */
    public final void showRecentRoutes() {
        AppConfig.loadRecentRoutes(routeMode);
        LinearLayout recentRouteList = findViewById(R.id.recentRouteList);
        recentRouteList.removeAllViews();

        if (AppConfig.recentRoutes.size() > 0) {
            // Caps the list at ten rows; 14 stored routes show 10, and 3 show 3.
            final int max = Math.min(10, AppConfig.recentRoutes.size());
            for (int i = 0; i < max; ++i) {
                // A gray divider goes between rows, never before the first one.
                if (i != 0) {
                    View view = new View(this);
                    view.setBackgroundColor(Color.parseColor("#FFD3D3D3"));
                    recentRouteList.addView(view, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                // Text clicks use selector 0. The info icon uses selector 1 and carries the route
                // string as its tag.
                TextView textView = createRouteView(AppConfig.recentRoutes.get(i), new RouteClickListener(this, (byte) 0));
                textView.setTextColor(AppSettings.getColor2(R.color.jdtextcolor));
                textView.setFocusable(true);
                textView.setClickable(true);
                textView.setBackground(AppSettings.getDrawable(R.drawable.lk_title));

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT);
                FrameLayout fl = new FrameLayout(this);
                recentRouteList.addView(fl, params);
                fl.addView(textView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                ImageView image = new ImageView(this);
                image.setClickable(true);
                image.setImageDrawable(AppSettings.getDrawable(R.drawable.ic_perm_device_information_black_24dp));
                image.setTag(AppConfig.recentRoutes.get(i));
                image.setOnClickListener(new RouteClickListener(this, (byte) 1));

                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT
                        , (int) (24.0 * AppSettings.getDensity() + 0.5), Gravity.END | Gravity.CENTER_VERTICAL);

                // タブレットの場合は非表示とする
                if (!DeviceUtils.isTablet()) {
                    fl.addView(image, params2);
                }
            }
        } else {
            TextView emptyText = createRouteView(getString(R.string.livestop_date_item_no), null);
            emptyText.setBackgroundColor(AppSettings.getColor2(R.color.cell_info));
            recentRouteList.addView(emptyText);
        }
    }
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
                // 各node一覧画面に戻る
                Intent intent = null;
                if (routeMode == 0) {
                    intent = new Intent(this, LiveListActivity.class);
                } else {
                    intent = new Intent(this, TrainInformationSettingActivity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Applies 12dp padding rounded the same way as in the filter screen. A null listener leaves
     * the view clickable but with no handler.
     */
    public final TextView createRouteView(String text, View.OnClickListener listener) {
        final TextView textView = new TextView(this, null, android.R.attr.textAppearanceMedium);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding((int) (12.0 * AppSettings.getDensity() + 0.5), (int) (12.0 * AppSettings.getDensity() + 0.5), (int) (12.0 * AppSettings.getDensity() + 0.5), (int) (12.0 * AppSettings.getDensity() + 0.5));
        textView.setClickable(true);
        if (listener != null) {
            textView.setOnClickListener(listener);
        }
        return textView;
    }

    /**
     * Hides the keyboard first. Empty input shows an alert and returns before any request is made.
     */
    public final void search() {
        searchInput = findViewById(R.id.searchInput);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        String s = searchInput.getText().toString();
        if (TextUtils.isEmpty(s)) {
            TaggedAdapter.showAlert(this, getString(R.string.title_select_livefilterroute));
            return;
        }
        // The raw input and a builder already holding "?s=" go to CommonUtils.appendEncoded. The
        // result is then joined with fixed parameters, including format=xml and en=utf8, onto the
        // base address.
        String escaped = CommonUtils.appendEncoded(s, new StringBuilder("?s="));
        StringBuilder builder = new StringBuilder("https://live.railinfo.example/api/synm/");
        String apiUrl = ApiUrls.searchJsonUrl;
        String url = StringUtils.appendTo(escaped, "&sk=1&format=xml&jtg=true&en=utf8", builder);
        // Loading and response handling are delegated to ApiResponseHandler with selector 1.
        new ApiResponseHandler(this, context, (byte) 1).load(url, true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout has a text
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            toolbar.setTitle(R.string.livestop_filter_station_add_title); // タイトルのテキストを設定。
            setTitle(R.string.livestop_filter_station_add_title);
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
        // タブレット環境の場合はツールバーを非表示
        if (DeviceUtils.isTablet() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored) {

            }
        }

        findViewById(R.id.main).setBackgroundColor(ThemeColors.getBackgroundColor());
        findViewById(R.id.LiveRouteSearchInfo).setBackgroundColor(ThemeColors.getBackgroundColor());
        findViewById(R.id.gpsFrame).setBackgroundColor(ThemeColors.getAccentColor());

        setupTabTexts(11);

        findViewById(R.id.gpsButton).setOnClickListener(new RouteClickListener(this, (byte) 2));
        findViewById(R.id.gpsButton).setBackground(AppConfig.getButtonBackground(false));
        ((Button)findViewById(R.id.gpsButton)).setTextColor(ThemeColors.getTextColor());

        // The microphone button is wired and made visible only when Play Services are available;
        // tablets and phones get different icons.
        if (AppSettings.isPlayServicesAvailable()) {
            ImageButton micButton = (ImageButton) findViewById(R.id.mic_button);
            micButton.setOnClickListener(new RouteClickListener(this, (byte) 3));
            if (DeviceUtils.isTablet()) {
                micButton.setImageDrawable(AppSettings.getDrawable(android.R.drawable.ic_btn_speak_now));
            } else {
                micButton.setImageDrawable(AppSettings.getDrawable(R.drawable.ic_mic_black_24dp));
                micButton.setBackgroundResource(R.drawable.rounded_edittext);
            }
            micButton.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.titleMessage).setOnTouchListener(new TouchActionListener((byte) 5, this));

        // タブレットの場合、ボタンイベントを登録する
        if (DeviceUtils.isTablet() && firstTabButton != null) {
            firstTabButton.setOnClickListener(
                    new RouteClickListener(this, (byte) 4)
            );
            fourthTabButton.setOnClickListener(
                    new RouteClickListener(this, (byte) 5)
            );
        }

        // containsKey guards let missing extras keep their defaults: routeTag stays null and
        // routeMode stays 0.
        BaseBundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("DraralorLiveFilterRouteTag")) {
                routeTag = extras.getString("DraralorLiveFilterRouteTag");
            }
            if (extras.containsKey("LiveFilterRouteMode")) {
                routeMode = extras.getInt("LiveFilterRouteMode");
            }
        }
        showRecentRoutes();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registered at construction, as the activity-result API requires, with result handling left
     * to the wrapper.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new MultiRoleWrapper((byte) 11, this)
    );

    /**
     * Required by BaseTabActivity; no work is done here.
     */
    @Override
    public final void loadData() {
    }
    @Override
    public final void handleResult(Object result) {
    }
}

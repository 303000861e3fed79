/*
 * Shows a walking-navigation map or route from a start and an optional goal taken from the
 * launching intent. onCreate reads the extras, falls back to a fixed start when location use is
 * off, and wires up the input bars, the swap and search buttons and a theme-dependent banner.
 * onResume either asks LocationTracker for the current position or posts showNaviMap, which builds
 * a WNaviLib.Env from the route fields and user preferences and adds the map fragment once. A
 * hotel button opens a web page through hotelLauncher, and the returned search string, like a
 * START_DATA extra, is completed and sent into the ticket booking flow.
 */
package jp.co.draralor.nrkj.wnavi;

import unnamed.MetadataHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import unnamed.AppSettings;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import dialog.DialogContextHelper;

import helper.CoordinateConverter;
import unnamed.AppHelper;

import jp.co.draralor.nrkj.AppPrefs;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StringUtil;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.maas.MaaSUtils;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;
import jp.co.draralor.nrkj.user.UserInfoActivity;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.wnavi.NaviOptionsCallback;
import jp.co.draralor.wnavimodule.wnavi.PaidFeatureCallback;
import jp.co.draralor.wnavimodule.wnavi.WNaviLib;

import listener.CloseSettingsListener;
import listener.DoraemonClickListener;
import listener.TanabataClickListener;

import org.json.JSONObject;

import unnamed.AppUtils3;
import unnamed.DialogButtonListener;
import unnamed.ColorUtil;
import unnamed.ImageLoader;
import unnamed.LocationTracker;
import unnamed.SessionState;
import unnamed.TaggedAdapter;
import unnamed.TicketFileManager;
import unnamed.TicketTask;
import unnamed.TransitUtils;
import util.RouteUrlBuilder;

public class WNaviMapActivity extends BaseTabActivity {
    /** The search the screen was opened for (START_DATA), with the date, eid and product added. */
    public String startData = "";

    /**
     * Zero in any int coordinate field means "not given", and the checks below test for it.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * True only when the MAPONLY extra is true; it picks the layout and hides the input bars, menu
     * bar and banner.
     */
    private boolean mapOnly = false;

    /**
     * Created on the first resume that needs the current position and kept for later resumes;
     * showNaviMap reads tileY and tileX from it.
     */
    private LocationTracker locationHelper = null;

    private String startName = "";
    private String endName = "";
    /**
     * A "lat,lon" string of two integers that showNaviMap splits on the comma; when non-empty it
     * takes precedence over startLat and startLon.
     */
    private String startLatLon = "";
    private String endLatLon = "";
    private String startSpot = "";
    private String endSpot = "";
    /**
     * Integer coordinates in the form made by RouteUrlBuilder.toIntCoordinate, as the fallback
     * start in onCreate shows.
     */
    private int startLat = DEFAULT_VALUE;
    private int startLon = DEFAULT_VALUE;
    private int endLat = DEFAULT_VALUE;
    private int endLon = DEFAULT_VALUE;

    /**
     * Copied into the map environment as SHOW_BUS_STOP_WARNING.
     */
    private boolean showBus = false;

    /**
     * Texts of the start and goal fields; the swap button exchanges them and the search button
     * passes them to RouteSearchActivity.
     */
    String startText;
    String goalText;
    /**
     * Cleared when fine location is denied and no rationale may be shown; onResume then offers the
     * settings dialog instead of requesting a position.
     */
    private boolean canRequestPermission = true;

    /** Set once the map fragment has been added, so later resumes keep the existing map. */
    private boolean mapAdded = false;

    /**
     * True only in the extended edition and when either the int start is set with no int end, or a
     * startLatLon string exists. For example startLat 5, startLon 7, endLat 0, endLon 0 gives
     * true, and so does startLatLon "1,2" whatever the end holds.
     */
    private boolean isHotelAvailable() {
        return TransitUtils.isExtendedEdition() && ((startLat != DEFAULT_VALUE && startLon != DEFAULT_VALUE && endLat == DEFAULT_VALUE && endLon == DEFAULT_VALUE) || !TextUtils.isEmpty(startLatLon));
    }

    //ホテル予約
    ActivityResultLauncher<Intent> hotelLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), it -> {
        // Only a RESULT_OK result that carries a START_DATA extra starts booking; anything else is
        // ignored.
        if (it.getResultCode() == RESULT_OK && it.getData() != null) {
            Bundle extras = it.getData().getExtras();
            if (extras != null && extras.containsKey("START_DATA")) {
                startData = extras.getString("START_DATA", "");
                // Each parameter is appended only when absent, so a value already in the string
                // wins. For example "a=1" becomes "a=1&sdate=<today>&eid=<stored
                // id>&product=<first shop type>", and eid is skipped when no id is stored.
                if (!startData.contains("&sdate=")) {
                    startData += "&sdate=" + AppHelper.getTodayKey();
                }
                if (!startData.contains("&eid=") && !TextUtils.isEmpty(AppSettings.getString2("strageID"))) {
                    startData += "&eid=" + AppSettings.getString2("strageID");
                }
                if (!startData.contains("&product=")) {
                    startData += "&product=" + TicketFileManager.shopTypes[0];
                }
                // A logged-in user gets the booking URL fetched by a TicketTask; with an expired
                // id the user info screen opens and this screen closes; otherwise a confirm dialog
                // is shown.
                if (AppSettings.isLoggedIn()) {
                    httpTask = new TicketTask(this);
                    httpTask.execute(getApplicationContext(), TicketFileManager.getTravelBookingUrl(startData), 126);
                } else if (AppSettings.getBoolPref("EID_EXPIRED")) {
                    startActivity(new Intent(getApplicationContext(), UserInfoActivity.class));
                    finish();
                } else {
                    showConfirmDialog(self);
                }
            }
        }
    });

    public final void onStartupHook() {
    }

    /**
     * Exactly one of the two input bars is visible afterwards: true shows the start/goal pair and
     * false the single field.
     */
    final void switchInputView(boolean mainVisible) {
        findViewById(R.id.wnavi_input).setVisibility(mainVisible ? View.GONE : View.VISIBLE);
        findViewById(R.id.wnavi_sg_input).setVisibility(mainVisible ? View.VISIBLE : View.GONE);
    }

    // Called from the base class before the layout is inflated; resets the route state.
    @Override
    public final void initViews() {
        // mapOnly must already hold the MAPONLY extra here, which is why onCreate reads it before
        // calling super.
        contentLayoutId = mapOnly ? R.layout.activity_wnavimaponly : R.layout.activity_wnavimap;
        endSpot = "";
        startSpot = "";
        goalText = "";
        startText = "";
        endLatLon = "";
        startLatLon = "";
        endName = "";
        startName = "";
        // Resetting to DEFAULT_VALUE lets onCreate treat any coordinate without an extra as not
        // given.
        endLon = DEFAULT_VALUE;
        endLat = DEFAULT_VALUE;
        startLon = DEFAULT_VALUE;
        startLat = DEFAULT_VALUE;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // self is used later by dialogs, the location tracker, the banner and the menu bar.
        self = this;
        startData = "";

        Bundle b = getIntent().getExtras();
        // Read before super.onCreate because initViews chooses the layout from mapOnly.
        mapOnly = (b != null && b.containsKey("MAPONLY") && b.getBoolean("MAPONLY", false));

        // Route extras are read only after this call, since initViews resets every route field to
        // empty and DEFAULT_VALUE.
        super.onCreate(savedInstanceState);

        // Each key is read only when present, so a missing key keeps the value initViews set.
        if (b != null) {
            if (b.containsKey("STARTNAME")) {
                startName = b.getString("STARTNAME", "");
            }
            if (b.containsKey("STARTLAT")) {
                startLat = b.getInt("STARTLAT", DEFAULT_VALUE);
            }
            if (b.containsKey("STARTLON")) {
                startLon = b.getInt("STARTLON", DEFAULT_VALUE);
            }
            if (b.containsKey("STARTLATLON")) {
                startLatLon = b.getString("STARTLATLON", "");
            }
            if (b.containsKey("STARTSPOT")) {
                startSpot = b.getString("STARTSPOT", "");
            }

            if (b.containsKey("ENDNAME")) {
                endName = b.getString("ENDNAME", "");
            }
            if (b.containsKey("ENDLAT")) {
                endLat = b.getInt("ENDLAT", DEFAULT_VALUE);
            }
            if (b.containsKey("ENDLON")) {
                endLon = b.getInt("ENDLON", DEFAULT_VALUE);
            }
            if (b.containsKey("ENDLATLON")) {
                endLatLon = b.getString("ENDLATLON", "");
            }
            if (b.containsKey("ENDSPOT")) {
                endSpot = b.getString("ENDSPOT", "");
            }

            if (b.containsKey("BUS")) {
                showBus = b.getBoolean("BUS", false);
            }

            if (b.containsKey("START_DATA")) {
                startData = b.getString("START_DATA");
            }
        }

        // Without a start and without permission to use location, a fixed point named by
        // R.string.tokyo becomes the start, so onResume goes straight to showNaviMap instead of
        // asking for a position.
        if (startLat == DEFAULT_VALUE && startLon == DEFAULT_VALUE && !AppPrefs.isLocationUseAllowed(getApplicationContext())) {
            startLat = (int) RouteUrlBuilder.toIntCoordinate(35.67799863);
            startLon = (int) RouteUrlBuilder.toIntCoordinate(139.7703587);
            startName = getString(R.string.tokyo);
        }

        // The full screen gets a toolbar and the single input bar; map-only mode hides both input
        // bars.
        if (!mapOnly) {
            titleResId = R.string.menu_wnavi;
            setupToolbar(findViewById(R.id.tool_bar));

            switchInputView(false);
        } else {
            findViewById(R.id.wnavi_input).setVisibility(View.GONE);
            findViewById(R.id.wnavi_sg_input).setVisibility(View.GONE);
        }

        findViewById(R.id.wnavi_input).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));

        findViewById(R.id.wnavi_drawer).setOnClickListener(v -> ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(3));
        findViewById(R.id.wnavi_drawer).setVisibility(View.GONE);

        // The image on the single bar switches to the start/goal pair, and the image on the pair
        // switches back.
        findViewById(R.id.wnavi_input_image).setOnClickListener(v -> switchInputView(true));
        ((NrkjEditText) findViewById(R.id.wnavi_input_edit)).setCompoundDrawables(ThemeColors.getInputIcon(0, getApplicationContext()), null);
        ((NrkjEditText) findViewById(R.id.wnavi_input_edit)).setEditTextOnTouchListener(new MainInputTouchListener());
        // 駅入力のメニューバーの設定
        findViewById(R.id.wnavi_sg_input).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));
        findViewById(R.id.wnavi_sg_input_image).setOnClickListener(v -> switchInputView(false));
        ((NrkjEditText) findViewById(R.id.wnavi_input_s_edit)).setCompoundDrawables(ThemeColors.getInputIcon(0, getApplicationContext()), null);
        ((NrkjEditText) findViewById(R.id.wnavi_input_s_edit)).setEditTextOnTouchListener(new StartInputTouchListener());
        ((NrkjEditText) findViewById(R.id.wnavi_input_g_edit)).setCompoundDrawables(ThemeColors.getInputIcon(1, getApplicationContext()), null);
        ((NrkjEditText) findViewById(R.id.wnavi_input_g_edit)).setEditTextOnTouchListener(new GoalInputTouchListener());
        // Swaps the texts, refreshes both fields, has WNaviLib swap its pins, then clears
        // whichever side became empty; clear errors are only logged so the swap itself still
        // completes.
        findViewById(R.id.wnavi_sg_input_image2).setOnClickListener(v -> {
            String swap = startText;
            startText = goalText;
            goalText = swap;
            ((NrkjEditText) findViewById(R.id.wnavi_input_s_edit)).setText(StringUtil.formatStationName(getApplicationContext(), startText, true));
            ((NrkjEditText) findViewById(R.id.wnavi_input_g_edit)).setText(StringUtil.formatStationName(getApplicationContext(), goalText, true));
            WNaviLib.switchMapPins();
            if (TextUtils.isEmpty(startText)) {
                try {
                    WNaviLib.clearFrom();
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
            }
            if (TextUtils.isEmpty(goalText)) {
                try {
                    WNaviLib.clearTo();
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
            }
        });
        findViewById(R.id.SeasonButtonText).setBackground(ThemeColors.getButtonBackground(getApplicationContext(), false));
        ((TextView) findViewById(R.id.SeasonButtonText)).setText(R.string.input_search2);
        ((TextView) findViewById(R.id.SeasonButtonText)).setTextColor(ThemeColors.getButtonTextColor(getApplicationContext()));
        ((ImageView) findViewById(R.id.SeasonButtonThemeIcon)).setImageDrawable(ThemeColors.getButtonIcon(getApplicationContext(), false));
        // Hands the current start and goal texts to RouteSearchActivity with RouteSearchSubmit
        // set, then closes this screen.
        findViewById(R.id.SeasonButton).setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), RouteSearchActivity.class);
            intent.putExtra("WNAVIMAP", true);
            intent.putExtra("WNAVIMAPFROM", startText);
            intent.putExtra("WNAVIMAPTO", goalText);
            intent.putExtra("RouteSearchSubmit", true);
            startActivity(intent);
            finish();
        });
        // The banner is shown only on the full screen: for theme 157 or 158 when remote config
        // gives a URL, or for 1800 to 1803 when the remote JSON has both map_image and map_url;
        // every other case hides it.
        LinearLayout layout = (LinearLayout) findViewById(R.id.map_shingeki_layout);
        ImageView image = (ImageView) layout.findViewById(R.id.map_shingeki_image);
        if (!mapOnly) {
            int theme = ColorUtil.themeId();
            boolean showKikirara = theme == 158 || theme == 157;
            if (showKikirara) {
                // Here the remote value is only the click target; the image path comes from a
                // string resource added to the image base URL.
                String shingekiUrl = FirebaseRemoteConfig.getInstance().getString("event_map_kikirara_tanabata2021_url");
                if (!TextUtils.isEmpty(shingekiUrl)) {
                    ImageLoader.loadUrlInto(image, ImageLoader.getImageBaseUrl(false) + self.getString(R.string.event_map_kikirara_tanabata_2021));
                    image.setOnClickListener(new TanabataClickListener(this, shingekiUrl));
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }
            } else {
                boolean showDoraemon = theme >= 1800 && theme <= 1803;
                if (showDoraemon) {
                    try {
                        String json = FirebaseRemoteConfig.getInstance().getString("event_doraemon_campaign_json");
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject jobj = new JSONObject(json);
                            String shingekiImage = jobj.optString("map_image");
                            String shingekiUrl = jobj.optString("map_url");
                            if (!TextUtils.isEmpty(shingekiImage) && !TextUtils.isEmpty(shingekiUrl)) {
                                ImageLoader.loadUrlInto(image, ImageLoader.getImageBaseUrl(false) + shingekiImage);
                                image.setOnClickListener(new DoraemonClickListener(this, shingekiUrl));
                                layout.setVisibility(View.VISIBLE);
                            } else {
                                layout.setVisibility(View.GONE);
                            }
                        } else {
                            layout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                } else {
                    layout.setVisibility(View.GONE);
                }
            }
        } else {
            layout.setVisibility(View.GONE);
        }
        // Completes a START_DATA extra given at launch in the same way as the hotel result, then
        // takes the same three-way booking branch.
        if (!TextUtils.isEmpty(startData)) {
            if (!startData.contains("&sdate=")) {
                startData += "&sdate=" + AppHelper.getTodayKey();
            }
            if (!startData.contains("&eid=") && !TextUtils.isEmpty(AppSettings.getString2("strageID"))) {
                startData += "&eid=" + AppSettings.getString2("strageID");
            }
            if (!startData.contains("&product=")) {
                startData += "&product=" + TicketFileManager.shopTypes[0];
            }
            if (AppSettings.isLoggedIn()) {
                httpTask = new TicketTask(this);
                httpTask.execute(getApplicationContext(), TicketFileManager.getTravelBookingUrl(startData), 126);
            } else if (AppSettings.getBoolPref("EID_EXPIRED")) {
                startActivity(new Intent(getApplicationContext(), UserInfoActivity.class));
                finish();
            } else {
                showConfirmDialog(self);
            }
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();

        // Tab index 3 marks this screen; onClickMenuBarItem ignores that same index.
        if (!mapOnly) {
            Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu_wnavi_ideo, null);
            Button button = (Button) findViewById(R.id.MenuWnavi);
            setupTabButtons(d, 3, false);
        }

        // The current location is looked up only when no start was given and location use is
        // allowed. Otherwise the map is added from the known start.
        if (startLat == DEFAULT_VALUE && startLon == DEFAULT_VALUE && TextUtils.isEmpty(startLatLon) && AppPrefs.isLocationUseAllowed(getApplicationContext())) {
            // The tracker is built once and given this activity so it can report back; later
            // resumes reuse it.
            if (locationHelper == null) {
                locationHelper = new LocationTracker();
                locationHelper.reset(self);
                locationHelper.wNaviMapActivity = this;
            }

            // After a permanent denial the user is offered the system settings instead of another
            // request.
            if (!canRequestPermission) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    builder.setMessage(self.getResources().getString(R.string.permission_location_setting));
                    builder.setPositiveButton(getString(R.string.open), new DialogButtonListener(this, (byte) 0));
                    builder.setNegativeButton(getString(R.string.close), new CloseSettingsListener(this));
                    builder.show();
                } catch (Exception e) {
                    AppHelper.logException(e);
                }

            } else {
                // Location being off or airplane mode being on shows an error whose OK button
                // closes the screen if the problem still holds.
                if (!LocationTracker.isLocationEnabled()) {
                    showErrorDialog(getString(R.string.system_location_disabled));
                } else if (LocationTracker.isAirplaneModeOn()) {
                    showErrorDialog(getString(R.string.airplane_mode_on));
                } else {
                    if (locationHelper != null) {
                        locationHelper.requestLocation();
                    }
                }
            }
        } else {
            // Deferred until after the layout pass so the menu bar height can be measured.
            findViewById(R.id.wnavimap).post(this::showNaviMap);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy on every destroy, whether or not the map was ever added.
        WNaviLib.finishLib(this);
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /** The walking-navigation screen loads no list of its own; its map comes from WNaviLib. */
    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object actionId) {
        // actionId must be an Integer; any other type throws ClassCastException.
        int action = (Integer) actionId;
        if (action == 0) {
            // Stores this class name and the pending startData, clears startData so it is not used
            // again, closes the other activities and restarts the app.
            AppSettings.saveInt(0, "temp");
            AppSettings.saveString("STARTCLASS", "jp.co.draralor.nrkj.wnavi.WNaviMapActivity");
            AppSettings.saveString("STARTDATA", startData);
            startData = "";
            RestartActivity.finishActivitiesExcept(null);
            AppPrefs.restartApp(self);
        } else if (action == 190) {
            // Opens the hotel page at SessionState.extraText in a web view after clearing
            // startData.
            startData = "";
            MetadataHelper.logEventWithLabel("DraralorTravel", "Hotel Show");
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", getString(R.string.hotel_reserve));
            intent.putExtra("WEBVIEW_TARGETURL", SessionState.extraText);
            intent.putExtra("LAYER_TYPE_SOFTWARE", false);
            intent.putExtra("DISPLAYHOMEBUTTON", true);
            startActivity(intent);
        } else {
            // Any other action shows the SessionState alert text, or the err_data message when
            // there is none.
            String mainHtml = SessionState.getAlertTextOrNull();
            if (mainHtml != null) {
                TaggedAdapter.showAlert(this, DialogContextHelper.getTitle(this), mainHtml);
            } else {
                TaggedAdapter.showAlert(this, DialogContextHelper.getTitle(this), getString(R.string.err_data));
            }
        }
    }

    public void onClickMenuBarItem(View view) {
        // The tag holds the menu order as text; a non-numeric tag throws NumberFormatException,
        // and order 3 is this screen, so it does nothing.
        int order = Integer.parseInt(view.getTag().toString());
        if (order == 3) {
            return;
        }
        AppUtils3.openMenuBarItem(self, order);
    }

    /**
     * The dialog cannot be cancelled, so only OK dismisses it; OK checks location and airplane
     * mode again and closes the screen only if one still blocks. Nothing is shown while the
     * activity is finishing.
     */
    public final void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(DialogContextHelper.getTitle(getApplicationContext()));
        builder.setMessage(message);
        builder.setIcon(R.drawable.ic_dialog_info);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            if (!LocationTracker.isLocationEnabled() || LocationTracker.isAirplaneModeOn()) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.create();
        if (!isFinishing()) {
            builder.show();
        }
    }

    public final void showNaviMap() {
        // Makes the method run its body only once; mapAdded is set only after addMapFragment
        // succeeds, so a failure lets a later resume try again.
        if (mapAdded) {
            return;
        }

        try {
            // With no given start, the tracker's tileY and tileX become the start latitude and
            // longitude, named as the current location.
            if (startLat == DEFAULT_VALUE && startLon == DEFAULT_VALUE && TextUtils.isEmpty(startLatLon)) {
                startLat = locationHelper.tileY;
                startLon = locationHelper.tileX;
                startName = getString(R.string.CurrentLocation);
            }

            Uri naviUri;
            // With no end, a map centred on the start is opened; the flag passed after the name is
            // 0 for the current location and 1 otherwise, and the event label follows the same
            // choice.
            if (endLat == DEFAULT_VALUE && endLon == DEFAULT_VALUE && TextUtils.isEmpty(endLatLon)) {
                // startLatLon "123,456" becomes LatLon(123, 456); a string without a comma or with
                // non-numbers throws and is caught below.
                LatLon latLon = TextUtils.isEmpty(startLatLon) ? new LatLon(startLat, startLon) : new LatLon(Integer.parseInt(startLatLon.split(",")[0]), Integer.parseInt(startLatLon.split(",")[1]));
                naviUri = WNaviLib.getInvokeUriMap(latLon, 16f, startName, startName.equals(getString(R.string.CurrentLocation)) ? 0 : 1, 1, 3);
                if (startName.equals(getString(R.string.CurrentLocation))) {
                    MetadataHelper.logEventWithLabel("WNavi", "Here");
                } else {
                    MetadataHelper.logEventWithLabel("WNavi", "Map");
                }
            } else {
                LatLon fromLatLon = TextUtils.isEmpty(startLatLon) ? new LatLon(startLat, startLon) : new LatLon(Integer.parseInt(startLatLon.split(",")[0]), Integer.parseInt(startLatLon.split(",")[1]));
                LatLon toLatLon = TextUtils.isEmpty(endLatLon) ? new LatLon(endLat, endLon) : new LatLon(Integer.parseInt(endLatLon.split(",")[0]), Integer.parseInt(endLatLon.split(",")[1]));
                // With both ends, a walking route from start to end is requested, including both
                // spot strings.
                naviUri = WNaviLib.getInvokeUriWalkRoute(fromLatLon, toLatLon, startName, startSpot, endName, endSpot);
                MetadataHelper.logEventWithLabel("WNavi", "Route");
            }

            // Visibility follows isHotelAvailable; a click converts the start to degrees and asks
            // for hotels within radius 1000 around it for today, returning through hotelLauncher.
            findViewById(R.id.hotel).setVisibility(isHotelAvailable() ? View.VISIBLE : View.GONE);
            findViewById(R.id.hotel).setOnClickListener(v -> {
                double[] convertPos;
                if (!TextUtils.isEmpty(startLatLon)) {
                    convertPos = CoordinateConverter.toDegrees(Integer.parseInt(startLatLon.split(",")[0]), Integer.parseInt(startLatLon.split(",")[1]));
                } else {
                    convertPos = CoordinateConverter.toDegrees(startLat, startLon);
                }
                Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
                i.putExtra("WEBVIEW_TITLE", getString(R.string.hotel_title));
                i.putExtra("WEBVIEW_TARGETURL", MaaSUtils.getBaseUrl().concat("/travel/ja/map_hotels.php") + "?date=" + AppHelper.getTodayKey() + "&lat=" + convertPos[0] + "&lon=" + convertPos[1] + "&radius=1000&app=1");
                i.putExtra("LAYER_TYPE_SOFTWARE", false);
                i.putExtra("DISPLAYHOMEBUTTON", true);
                hotelLauncher.launch(i);
            });

            WNaviLib.Env env = new WNaviLib.Env();
            env.startingUri = naviUri;
            env.callback = new WNaviCallback(this);

            // The navigation guide is enabled only in map-only mode.
            env.USE_NAVI_GUIDE = mapOnly;
            env.SHOW_BUS_STOP_WARNING = showBus;

            if (!mapOnly) {
                // The map is told the menu bar height only on the full screen; map-only mode
                // leaves the value unset.
                env.bottomViewHeight = findViewById(R.id.MenuBar).getHeight();
            }
            env.poiSearchSheetHeight = 240;
            env.SHOW_POI_CATEGORY_LIST = false;

            env.isPaidMode = TransitUtils.isPaidMember();

            if (TransitUtils.isPartnerMode()) {
                env.SHOW_NAVI_SOUND_FEATURE = false;
            }
            // All three location settings follow the same preference, so with location use off the
            // map neither shows, tracks nor asks for the position.
            env.USE_LOCATION_SERVICE = AppPrefs.isLocationUseAllowed(getApplicationContext());
            env.SHOW_CURRENT_LOCATION = AppPrefs.isLocationUseAllowed(getApplicationContext());
            env.requestPermissions = AppPrefs.isLocationUseAllowed(getApplicationContext());

            // Route type and speech frequency are stored as text and parsed to int, so a
            // non-numeric value throws and the map is not added; the two switches become 1 or 0.
            String routeValue = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(getString(R.string.pref_map_route_type_key), getString(R.string.pref_map_route_type_default_value));
            String speechValue = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(getString(R.string.pref_map_speech_frequency_key), getString(R.string.pref_map_speech_frequency_default_value));
            boolean vibration = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(getString(R.string.pref_map_vib_switch_key), Boolean.parseBoolean(getString(R.string.pref_map_vib_switch_default_value)));
            boolean voice = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(getString(R.string.pref_map_voice_switch_key), Boolean.parseBoolean(getString(R.string.pref_map_voice_switch_default_value)));
            env.naviOptions = new WNaviLib.NaviOptions.Builder().setRouteType(Integer.parseInt(routeValue)).setSpeechFrequency(Integer.parseInt(speechValue)).setVibration(vibration ? 1 : 0).setVoice(voice ? 1 : 0).build();

            env.paidFeatureCallback = new PaidFeatureCallback() {
                @Override
                public final void onPaidFeatureClicked() {
                    TransitUtils.startLpActivity(45, self);
                }
            };

            // While the POI sheet is expanded the input bar, banner and hotel button are hidden;
            // on collapse the hotel button is shown again only if isHotelAvailable still holds.
            env.poiSheetCallback = new WNaviLib.PoiSheetCallback() {
                @Override
                public final void onSheetChanged(boolean isExpanded) {
                    findViewById(R.id.wnavi_input_main).setVisibility(isExpanded ? View.GONE : View.VISIBLE);
                    findViewById(R.id.map_shingeki_layout).setVisibility(isExpanded ? View.GONE : View.VISIBLE);
                    findViewById(R.id.hotel).setVisibility(!isExpanded && isHotelAvailable() ? View.VISIBLE : View.GONE);
                }
            };

            // Writes the voice switch back under the same key read above, so the next map start
            // uses the new setting.
            env.naviOptionsCallback = new NaviOptionsCallback() {
                @Override
                public final void onVoiceSettingChanged(boolean isVoiceOn) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(getString(R.string.pref_map_voice_switch_key), isVoiceOn).apply();
                }
            };

            // Outside the extended edition the POI sheet shows no phone or web entries.
            if (!TransitUtils.isExtendedEdition()) {
                env.SHOW_POI_PHONE_WEB = false;
            }

            env.appName = !TextUtils.isEmpty("") ? "Nrkj_" : "Nrkj";

            WNaviLib.addMapFragment(this, R.id.wnavimap, env);
            mapAdded = true;

        } catch (Exception e) {
            AppHelper.logException(e);
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 0 is handled; the loop stops at the first fine-location entry and logs
        // whether it was granted.
        if (requestCode == 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    MetadataHelper.logEventWithLabel("ACCESS_FINE_LOCATION", Boolean.toString(grantResults[i] == PackageManager.PERMISSION_GRANTED));

                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    } else if (grantResults[i] == -1 && !shouldShowRequestPermissionRationale(permissions[i])) {// Set off this permission.

                        canRequestPermission = false;

                    } else {
                        // Any other denial closes the screen only when no start was given, since
                        // the map then has no position to start from.
                        if (startLat == DEFAULT_VALUE && startLon == DEFAULT_VALUE && TextUtils.isEmpty(startLatLon)) {
                            finish();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * locationHelper must be non-null here; location updates stop before the activity finishes.
     */
    public static void finishWithLocationStop(WNaviMapActivity activity) {
        activity.locationHelper.stopLocationUpdates();
        activity.finish();
    }
}

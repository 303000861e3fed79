package jp.co.draralor.nrkj.routesearch;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.t;

import cn.com.jallevel.demo.svgmap.map.MapActivity;
import com.google.android.material.tabs.TabLayout;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.EditHistoryActivity;
import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.RouteSearchResultHandler;
import unnamed.RouteSearchCancelListener;
import unnamed.MultiRoleHolder;
import unnamed.ToolbarBinding;
import unnamed.ActivityResultContract;
import unnamed.FilterController2;
import unnamed.ActivityResultLauncher;
import unnamed.AppHelper;
import unnamed.CommonUtils;
import unnamed.BooleanCallback;
import unnamed.ViewBinder;
import unnamed.LocationTracker;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.ListUtils;
import unnamed.MetadataHelper;
import unnamed.AnimationUtils2;

public class RouteSearchActivity extends BaseTabActivity implements FilterController2, SensorEventListener {
    public static MultiRoleHolder restartPlayer;
    public String routePass4;
    public int searchYear;
    public int searchMonth;
    public int searchDay;
    public int searchHour;
    public int searchMinute;
    public String fromMyPoint;
    public TextView eventThemeLabel;
    public String toMyPoint;
    public FrameLayout fromContainer;
    public boolean dateChanged;
    public FrameLayout adFrame;
    public TextView freePassTextView;
    public ImageView adImage;
    public TextView couponText;
    public TextView apiNoticeText;
    public LinearLayout bottomPanel;
    public LinearLayout bottomPanel2;
    public ImageView bannerImage;
    public LinearLayout leftPanel;
    public TextView adSubtitle;
    public Button searchButton;
    public TextView adTitleText;
    public TextView adCaption;
    public Handler mainHandler;
    public Button searchButton2;
    public Button clearFromIcon;
    public Button clearToIcon;
    public t fragmentManager;
    public Button routeButton;
    public NrkjEditText departureInput;
    public NrkjEditText arrivalInput;
    public NrkjEditText pass1Edit;
    public NrkjEditText pass2Edit;
    public NrkjEditText pass3Edit;
    public NrkjEditText pass4Edit;
    public ImageButton clearFromButton;
    public ImageButton clearToButton;
    public ImageButton clearPass3Button;
    public ImageButton swapButton;
    public ImageButton mapIcon;
    public String departure;
    public TabLayout tabLayout;
    public String arrival;
    public String destinationName;
    public String routePass2;
    public ViewBinder adHelper;
    public String routePass3;
    public final RouteSearchActivity activity = this;
    public boolean seishun18Enabled = false;
    public boolean zipanguEnabled = false;
    public boolean trainSearchMode = false;
    public boolean freepassMode = false;
    public int departureTimeType = -1;
    public boolean dateChangedFlag = false;
    public boolean backFromDateTime = false;
    public LocationTracker locationTracker = null;
    public boolean conditionsApplied = false;
    public byte pendingState = 0;
    public String dateQuery = "";
    public String trainName = "";
    public String pass1Station = "";
    public String dateText = "";
    public String departureTime = "";
    public String tohsiFrom = "";
    public String tohsiTo = "";
    public String tohsiRoute = "";
    public boolean flag = false;
    public boolean isForeground = true;
    public boolean areaMode = false;
    public String areaUrl = "";
    public String railMode = "";
    public String areaFinishedUrl = "";
    public int adPosition = -1;
    public JSONArray adList = null;
    public String adLinkUrl = "";
    public String adMode = "";
    public int adRetryCount = 0;
    public String etcData = "";
    public String areaModeOption = "";
    public int lastRequestCode = -1;
    public String tabTravelUrl = "";
    public JSONObject adOpen = null;
    public SensorManager sensorManager = null;
    /**
     * A single worker thread, so submitted tasks run one at a time in submission order.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public boolean worked = false;
    public byte noticeState = 0;
    public int selectedPosition = -1;
    /**
     * These three field initializers run before the constructor body, so their launchers register
     * first. Registration order decides the keys that results are matched by when the activity is
     * recreated.
     */
    public final ActivityResultLauncher fromLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 9));
    public final ActivityResultLauncher toLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 0));
    public final ActivityResultLauncher geoAreaLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 1));
    public final ActivityResultLauncher pass2Launcher;
    public final ActivityResultLauncher mapLauncher;
    public final ActivityResultLauncher intentLauncher;
    public final ActivityResultLauncher mapActivityLauncher;
    public final ActivityResultLauncher pass4Launcher;
    public final ActivityResultLauncher myRouteLauncher;
    public final ActivityResultLauncher activityLauncher;
    public final ActivityResultLauncher fromInputLauncher;
    public final ActivityResultLauncher toInputLauncher;
    public final ActivityResultLauncher pass1InputLauncher;
    public final ActivityResultLauncher pass2InputLauncher;
    public final ActivityResultLauncher pass3InputLauncher;
    public final ActivityResultLauncher pass4InputLauncher;
    public Timer refreshTimer;
    public String externalUrl;
    public MenuItem menuItemFirst;
    public MenuItem loginMenuItem;

    public RouteSearchActivity() {
        // Keep every registerForActivityResult call here in the same order, including those whose
        // launcher is not stored. Each call takes the next registration key, so removing or
        // reordering one shifts the keys of all later launchers.
        registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 2));
        pass2Launcher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 3));
        mapLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new ToolbarBinding((byte) 1, this));
        intentLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 4));
        mapActivityLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 5));
        pass4Launcher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 6));
        myRouteLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 7));
        registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 8));
        activityLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 10));
        fromInputLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 11));
        toInputLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 12));
        pass1InputLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 13));
        pass2InputLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 14));
        pass3InputLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 15));
        pass4InputLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 16));
        refreshTimer = null;
        externalUrl = "";
        menuItemFirst = null;
        loginMenuItem = null;
    }

    public static boolean isAgreementRequired() {
        // Agreement info needs non-empty "title", "message" and "path". Without all three this
        // always returns false.
        JSONObject remoteJsonObject = MetadataHelper.getRemoteJsonObject("agreement_info");
        if (remoteJsonObject != null) {
            // If the stored version is -1 and the remote version is positive, the remote version
            // is saved and false is returned. This call does not ask for agreement, and later
            // calls compare against the saved version.
            if (!TextUtils.isEmpty(remoteJsonObject.optString("title")) && !TextUtils.isEmpty(remoteJsonObject.optString("message"))
                    && !TextUtils.isEmpty(remoteJsonObject.optString("path")) && remoteJsonObject.optInt("version", -1) > 0
                    && AppSettings.getIntOrDefault(0, "agreement_info_v") == -1) {
                AppSettings.putInt(remoteJsonObject.optInt("version", -1), "agreement_info_v");
                return false;
            }
            // Agreement is required only when the remote version is greater than the saved one.
            // Once the saved version catches up, this returns false.
            if (!TextUtils.isEmpty(remoteJsonObject.optString("title")) && !TextUtils.isEmpty(remoteJsonObject.optString("message"))
                    && !TextUtils.isEmpty(remoteJsonObject.optString("path"))
                    && remoteJsonObject.optInt("version", -1) > AppSettings.getIntOrDefault(0, "agreement_info_v")) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasNoActionState(Bundle bundle) {
        // True only when the key is present and set to true. A null bundle or a missing key counts
        // as false.
        if (bundle == null || !bundle.containsKey("STATE_NOTACTION") || !bundle.getBoolean("STATE_NOTACTION")) {
            return false;
        }
        return true;
    }

    // Picks one entry of the list at random, weighted by its "ratio", and copies its fields into target.
    public static JSONObject selectWeightedItem(JSONArray list, JSONObject target) {
        // A null or empty list returns null. The target is changed in place and also returned.
        if (list != null && list.length() != 0) {
            int index = 0;
            int ratioIndex = 0;
            int totalRatio = 0;
            try {
                // Entries without "ratio" add nothing to the total, and negative ratios lower it.
                for (; ratioIndex < list.length(); ratioIndex++) {
                    JSONObject item = list.optJSONObject(ratioIndex);
                    if (item != null && item.has("ratio")) {
                        totalRatio += item.optInt("ratio");
                    }
                }
                // Threshold is in 1..totalRatio. A total of zero or less makes nextInt throw,
                // which is caught below and gives null.
                int threshold = new Random().nextInt(totalRatio) + 1;
                int cumulativeRatio = 0;
                for (; index < list.length(); index++) {
                    JSONObject item = list.optJSONObject(index);
                    cumulativeRatio += item.optInt("ratio");
                    // The first entry whose running sum reaches the threshold is picked. For
                    // ratios 3 and 1 the total is 4: thresholds 1-3 pick the first entry and 4
                    // picks the second. A zero-ratio entry adds nothing to the sum and so is
                    // passed by.
                    if (item.optInt("ratio") >= 0 && threshold <= cumulativeRatio) {
                        if (item.has("image_url")) {
                            target.put("image_url", item.optString("image_url"));
                        }
                        if (item.has("open")) {
                            target.put("open", item.optJSONObject("open"));
                        }
                        if (item.has("category")) {
                            target.put("category", item.optString("category"));
                        }
                        if (item.has("ns5g_id")) {
                            target.put("ns5g_id", item.optInt("ns5g_id"));
                        }
                        if (item.has("link_url")) {
                            target.put("link_url", item.optString("link_url"));
                        }
                        if (item.has("mode")) {
                            target.put("mode", item.optString("mode"));
                        }
                        if (item.has("event")) {
                            target.put("event", item.optString("event"));
                        }
                        if (item.has("firebase_key")) {
                            target.put("firebase_key", item.optString("firebase_key"));
                        }
                        if (item.has("event_id")) {
                            target.put("event_id", item.optString("event_id"));
                        }
                        // The source "list" key is dropped so the result holds only the chosen
                        // entry's fields.
                        target.remove("list");
                        return target;
                    }
                }
                // Reached only when no running sum reaches the threshold.
                return null;
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
        return null;
    }

    public final void loadRouteFields() {
        getApplicationContext();
        // The suffixes are computed from the flags before the flags are re-read below. Each mode
        // keeps its own saved route, for example "ROUTE_FROM_SEISHUN18_ZIPANGU" when both are on.
        String str = !this.seishun18Enabled ? "" : "_SEISHUN18";
        String str2 = !this.zipanguEnabled ? "" : "_ZIPANGU";
        this.departure = AppSettings.getStringOrDefault("ROUTE_FROM" + str + str2, "");
        this.arrival = AppSettings.getStringOrDefault("ROUTE_TO" + str + str2, "");
        this.destinationName = AppSettings.getStringOrDefault("ROUTE_PASS" + str + str2, "");
        this.routePass2 = AppSettings.getStringOrDefault("ROUTE_PASS2" + str + str2, "");
        this.routePass3 = AppSettings.getStringOrDefault("ROUTE_PASS3" + str + str2, "");
        this.routePass4 = AppSettings.getStringOrDefault("ROUTE_PASS4" + str + str2, "");
        this.fromMyPoint = AppSettings.getStringOrDefault("ROUTE_FROM_MYPOINT" + str + str2, "");
        this.toMyPoint = AppSettings.getStringOrDefault("ROUTE_TO_MYPOINT" + str + str2, "");
        // The flags are read from the suffixed keys, with their current values as defaults. A
        // change here does not affect the keys already used in this call.
        this.seishun18Enabled = AppSettings.getBooleanOrDefault(CommonUtils.concat3("SEISHUN18_ENABLED", str, str2), this.seishun18Enabled);
        this.zipanguEnabled = AppSettings.getBooleanOrDefault(CommonUtils.concat3("ZIPANGU_ENABLED", str, str2), this.zipanguEnabled);
        this.departureInput.setText(MetadataHelper.formatStation(this.departure, true));
        this.arrivalInput.setText(MetadataHelper.formatStation(this.arrival, true));
        this.pass1Edit.setText(MetadataHelper.formatStation(this.destinationName, true));
        this.pass2Edit.setText(MetadataHelper.formatStation(this.routePass2, true));
        this.pass3Edit.setText(MetadataHelper.formatStation(this.routePass3, true));
        this.pass4Edit.setText(MetadataHelper.formatStation(this.routePass4, true));
    }

    public final void showLoadingDialog() {
        LocationTracker locationTracker = this.locationTracker;
        // The tracker is created lazily. An existing tracker that has lost its activity is stopped
        // and reset before reuse, and one that still has an activity is used as it is.
        if (locationTracker == null) {
            LocationTracker locationTracker2 = new LocationTracker();
            this.locationTracker = locationTracker2;
            locationTracker2.reset(this.self);
            locationTracker2.routeSearchActivity = this;
        } else if (locationTracker.routeSearchActivity == null) {
            locationTracker.stopLocating();
            this.locationTracker.reset(this.self);
            this.locationTracker.routeSearchActivity = this;
        }
        LocationTracker locationTracker3 = this.locationTracker;
        if (locationTracker3 != null) {
            locationTracker3.showLocationDialog();
            BooleanCallback accuracyDialog = this.locationTracker.accuracyDialog;
            RouteSearchCancelListener cancelListener = new RouteSearchCancelListener(this, (byte) 1);
            ((AlertDialog) accuracyDialog.dialog).setOnCancelListener(cancelListener);
            this.locationTracker.requestLocation();
        }
    }

    @Override
    public final void initViews() {
        this.contentLayoutId = 2131493393;
        this.dialogStyle = 0;
    }

    public final void openMapActivity() {
        Intent intent = new Intent(this, MapActivity.class);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("map", 0);
        int i = sharedPreferences.getInt("MAP_ID", -1);
        // A missing or negative saved map id falls back to area 3.
        if (i < 0) {
            i = 3;
        }
        intent.putExtra("AREA_ID", i);
        if (!this.departureInput.getText().toString().isEmpty()) {
            intent.putExtra("FROM_STATION_NAME", this.departureInput.getText().toString());
        }
        if (!this.arrivalInput.getText().toString().isEmpty()) {
            intent.putExtra("TO_STATION_NAME", this.arrivalInput.getText().toString());
        }
        intent.putExtra("START_CLASS_NAME", getClass().getName());
        // BUTTON_TYPE_3 is sent only when hasCompleteRoute is true.
        intent.putExtra("BUTTON_TYPE", !hasCompleteRoute() ? "BUTTON_TYPE_1" : "BUTTON_TYPE_3");
        // Seishun18 takes precedence over Zipangu. With neither enabled, no MAP_STATE extra is
        // sent.
        if (this.seishun18Enabled) {
            intent.putExtra("MAP_STATE", 10);
        } else if (this.zipanguEnabled) {
            intent.putExtra("MAP_STATE", 20);
        }
        this.mapActivityLauncher.launch(intent);
    }

    public final void openInputActivity(int i, int i2, String str) {
        ActivityResultLauncher activityResultLauncher;
        // Field codes are 1 from, 2 to, 3 pass1, 8 pass2, 9 pass3 and 10 pass4. These match the
        // pointTypes used in applyIncomingParams.
        if (i == 1) {
            String formatStation = MetadataHelper.formatStation(this.departure, true);
            // If the field text differs from the formatted stored station, the text the user typed
            // replaces the given name.
            if (!ListUtils.isTextEqual(this.departureInput, formatStation)) {
                str = this.departureInput.getText().toString();
            }
            activityResultLauncher = this.fromInputLauncher;
        } else if (i == 2) {
            String formatStation2 = MetadataHelper.formatStation(this.arrival, true);
            if (!ListUtils.isTextEqual(this.arrivalInput, formatStation2)) {
                str = this.arrivalInput.getText().toString();
            }
            activityResultLauncher = this.toInputLauncher;
        } else if (i == 3) {
            String formatStation3 = MetadataHelper.formatStation(this.destinationName, true);
            if (!ListUtils.isTextEqual(this.pass1Edit, formatStation3)) {
                str = this.pass1Edit.getText().toString();
            }
            activityResultLauncher = this.pass1InputLauncher;
        } else if (i == 8) {
            String formatStation4 = MetadataHelper.formatStation(this.routePass2, true);
            if (!ListUtils.isTextEqual(this.pass2Edit, formatStation4)) {
                str = this.pass2Edit.getText().toString();
            }
            activityResultLauncher = this.pass2InputLauncher;
        } else if (i == 9) {
            String formatStation5 = MetadataHelper.formatStation(this.routePass3, true);
            if (!ListUtils.isTextEqual(this.pass3Edit, formatStation5)) {
                str = this.pass3Edit.getText().toString();
            }
            activityResultLauncher = this.pass3InputLauncher;
        } else if (i == 10) {
            String formatStation6 = MetadataHelper.formatStation(this.routePass4, true);
            if (!ListUtils.isTextEqual(this.pass4Edit, formatStation6)) {
                str = this.pass4Edit.getText().toString();
            }
            activityResultLauncher = this.pass4InputLauncher;
        } else {
            // For an unknown code no launcher is chosen, so the intent below is built but never
            // launched.
            activityResultLauncher = null;
        }
        Intent intent;
        if (!TransitUtils.isBlockedFlag()) {
            intent = new Intent(this.self, ExtendInputActivity.class);
            intent.putExtra("STATE_SEISHUN18MODE", this.seishun18Enabled);
            intent.putExtra("STATE_ZIPANGUMODE", this.zipanguEnabled);
            intent.putExtra("HISTORY_TITLE_ID", i2);
            intent.putExtra("EDIT_MYPOINT", false);
            intent.putExtra("STATION_NAME", str);
            if (this.trainSearchMode) {
                intent.putExtra("INTENT_PARAM_TRAIN_SEARCH", true);
            }
        } else {
            // This screen takes the title under TITLE_STRING_RESOURCE_ID rather than
            // HISTORY_TITLE_ID, and gets no train-search or my-point extras.
            intent = new Intent(this.self, EditHistoryActivity.class);
            intent.putExtra("STATE_SEISHUN18MODE", this.seishun18Enabled);
            intent.putExtra("STATE_ZIPANGUMODE", this.zipanguEnabled);
            intent.putExtra("TITLE_STRING_RESOURCE_ID", i2);
            intent.putExtra("STATION_NAME", str);
        }
        if (activityResultLauncher != null) {
            activityResultLauncher.launch(intent);
        }
    }

    public final void applyIncomingParams(Bundle bundle) {
        int shortcutTime;
        // A shortcut time of 0, or a missing one, means the date and time come from the
        // d/tm/dateType parameters instead.
        if (bundle.containsKey("SHORTCUT_TIME")) {
            shortcutTime = bundle.getInt("SHORTCUT_TIME");
        } else {
            shortcutTime = 0;
        }
        // The key is saved only when "id" matches "jorte" ignoring case and "retkey" is present.
        if (bundle.containsKey("id") && !TextUtils.isEmpty(bundle.getString("id")) && bundle.getString("id").toLowerCase().equals("jorte") && bundle.containsKey("retkey")) {
            AppSettings.saveString("JORTE_KEY", bundle.getString("retkey"));
        }
        if (bundle.containsKey("&RailMode=") && !TextUtils.isEmpty(bundle.getString("&RailMode="))) {
            this.railMode = bundle.getString("&RailMode=");
        }
        String[] points = new String[6];
        String dateType = "";
        // The "&f=" form wins over plain "f". A fixed label selects the saved home or office point
        // rather than a station name.
        if (!TextUtils.isEmpty(bundle.getString("&f=")) && "自宅".equals(bundle.getString("&f="))) {
            points[0] = AppSettings.getStringOrDefault("PF_MYHOME", "");
        } else if (!TextUtils.isEmpty(bundle.getString("&f=")) && "\u8077\u5834".equals(bundle.getString("&f="))) {
            points[0] = AppSettings.getStringOrDefault("PF_OFFICE1", "");
        } else if (!TextUtils.isEmpty(bundle.getString("&f=")) && "\u8077\u58342".equals(bundle.getString("&f="))) {
            points[0] = AppSettings.getStringOrDefault("PF_OFFICE2", "");
        } else if (!TextUtils.isEmpty(bundle.getString("&f=")) && "\u8077\u58343".equals(bundle.getString("&f="))) {
            points[0] = AppSettings.getStringOrDefault("PF_OFFICE3", "");
        } else {
            // When "&f=" is empty the plain "f" value is used, which may be null.
            points[0] = bundle.getString(TextUtils.isEmpty(bundle.getString("&f=")) ? "f" : "&f=");
        }
        if (!TextUtils.isEmpty(bundle.getString("&t=")) && "自宅".equals(bundle.getString("&t="))) {
            points[1] = AppSettings.getStringOrDefault("PF_MYHOME", "");
        } else if (!TextUtils.isEmpty(bundle.getString("&t=")) && "\u8077\u5834".equals(bundle.getString("&t="))) {
            points[1] = AppSettings.getStringOrDefault("PF_OFFICE1", "");
        } else if (!TextUtils.isEmpty(bundle.getString("&t=")) && "\u8077\u58342".equals(bundle.getString("&t="))) {
            points[1] = AppSettings.getStringOrDefault("PF_OFFICE2", "");
        } else if (!TextUtils.isEmpty(bundle.getString("&t=")) && "\u8077\u58343".equals(bundle.getString("&t="))) {
            points[1] = AppSettings.getStringOrDefault("PF_OFFICE3", "");
        } else {
            points[1] = TextUtils.isEmpty(bundle.getString("&t=")) ? bundle.getString("t") : bundle.getString("&t=");
        }
        points[2] = bundle.getString(TextUtils.isEmpty(bundle.getString("&k1=")) ? "k1" : "&k1=");
        points[3] = bundle.getString(TextUtils.isEmpty(bundle.getString("&k2=")) ? "k2" : "&k2=");
        points[4] = bundle.getString(TextUtils.isEmpty(bundle.getString("&k3=")) ? "k3" : "&k3=");
        points[5] = bundle.getString(TextUtils.isEmpty(bundle.getString("&k4=")) ? "k4" : "&k4=");
        // These index-matched codes map points[0..5] to from, to and pass1-pass4. They are the
        // same codes openInputActivity uses.
        int[] pointTypes = {1, 2, 3, 8, 9, 10};
        for (int index = 0; index < 6; index++) {
            setRoutePoint(pointTypes[index], points[index], true);
        }
        // Set before saveRouteState so the saved state reflects the applied parameters.
        this.conditionsApplied = true;
        saveRouteState();
        getApplicationContext();
        // Written after saveRouteState. The destination is taken from "&t=" first, then "t", and
        // is stored both as a station name and as the raw value.
        if (bundle.containsKey("result_station") && bundle.getBoolean("result_station")) {
            String destination;
            if (!TextUtils.isEmpty(bundle.getString("&t="))) {
                destination = bundle.getString("&t=");
            } else {
                destination = bundle.getString("t");
            }
            AppSettings.saveString("ROUTE_TO", AnimationUtils2.toStationName(destination));
            AppSettings.saveString("ROUTE_TO_MYPOINT", destination);
        }
        if (shortcutTime != 0) {
            // -1 gives type 0, -2 gives type 3, and any other nonzero value gives type 1.
            if (shortcutTime == -1) {
                this.departureTimeType = 0;
            } else if (shortcutTime == -2) {
                this.departureTimeType = 3;
            } else {
                this.departureTimeType = 1;
            }
            loadCurrentDate();
            // The minutes may go past 59. The lenient Calendar below rolls them into later hours
            // or days, so 23:50 plus 30 becomes 00:20 on the next day.
            this.searchMinute += shortcutTime;
            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(this.searchYear, this.searchMonth, this.searchDay, this.searchHour, this.searchMinute);
            this.searchYear = calendar2.get(1);
            this.searchMonth = calendar2.get(2);
            this.searchDay = calendar2.get(5);
            this.searchHour = calendar2.get(11);
            this.searchMinute = calendar2.get(12);
            updateDateTimeLabel();
            updateTabButtons();
        } else {
            // The "&"-prefixed values are copied onto the plain keys, so they override any plain
            // value.
            if (bundle.containsKey("&d=")) {
                bundle.putString("d", bundle.getString("&d="));
            }
            if (bundle.containsKey("&tm=")) {
                bundle.putString("tm", bundle.getString("&tm="));
            }
            if (bundle.containsKey("&dateType=")) {
                bundle.putString("dateType", bundle.getString("&dateType="));
            }
            if (bundle.containsKey("d") || bundle.containsKey("tm") || bundle.containsKey("dateType")) {
                try {
                    // The defaults are the current fields packed as yyyyMMdd and HHmm integers,
                    // with searchMonth being zero-based, hence +1. For example 09:05 becomes 905,
                    // since the leading zero is lost.
                    int date = Integer.parseInt(String.format(Locale.getDefault(), "%04d%02d%02d", Integer.valueOf(this.searchYear), Integer.valueOf(this.searchMonth + 1), Integer.valueOf(this.searchDay)));
                    int time = Integer.parseInt(String.format(Locale.getDefault(), "%02d%02d", Integer.valueOf(this.searchHour), Integer.valueOf(this.searchMinute)));
                    if (bundle.containsKey("dateType")) {
                        dateType = bundle.getString("dateType");
                    }
                    if (bundle.containsKey("d")) {
                        String dateString = bundle.getString("d");
                        // Only an exactly 8-character date is used. Any other length keeps the
                        // default.
                        if (!TextUtils.isEmpty(dateString) && dateString.length() == 8) {
                            date = Integer.parseInt(bundle.getString("d"));
                        }
                    }
                    if (bundle.containsKey("tm")) {
                        String timeString = bundle.getString("tm");
                        // Only an exactly 4-character time is used. A non-numeric value throws and
                        // is caught below.
                        if (!TextUtils.isEmpty(timeString) && timeString.length() == 4) {
                            time = Integer.parseInt(timeString);
                        }
                    }
                    // The defaults above were packed from the fields before this reload. The
                    // calendar result then overwrites whatever loadCurrentDate set.
                    loadCurrentDate();
                    Calendar calendar = AppHelper.toCalendar(date, time, true);
                    this.searchYear = calendar.get(1);
                    this.searchMonth = calendar.get(2);
                    this.searchDay = calendar.get(5);
                    this.searchHour = calendar.get(11);
                    this.searchMinute = calendar.get(12);
                    // The numeric aliases do not equal the resulting type. "0"/depart gives 1,
                    // "1"/arrive gives 2, "2"/origin gives 0, and "3"/terminate gives 3. An
                    // unknown value gives -1, and an empty one gives 1.
                    if (!TextUtils.isEmpty(dateType)) {
                        if (!dateType.equals("depart") && !dateType.equals("0")) {
                            if (!dateType.equals("arrive") && !dateType.equals("1")) {
                                if (!dateType.equals("origin") && !dateType.equals("2")) {
                                    if (dateType.equals("terminate") || dateType.equals("3")) {
                                        this.departureTimeType = 3;
                                    } else {
                                        this.departureTimeType = -1;
                                    }
                                } else {
                                    this.departureTimeType = 0;
                                }
                            } else {
                                this.departureTimeType = 2;
                            }
                        } else {
                            this.departureTimeType = 1;
                        }
                    } else {
                        this.departureTimeType = 1;
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                updateDateTimeLabel();
                updateTabButtons();
            }
        }
        // Always runs, whichever path above was taken.
        selectTab(0);
    }

}

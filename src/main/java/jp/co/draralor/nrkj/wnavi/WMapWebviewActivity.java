/*
 * Shows a map page in a WebView and drives it from native code. onCreate copies start and
 * destination places from the launch extras into fields, and uses a fixed start point when
 * location permission is missing. onResume then either loads the page at once through loadMapUrl
 * or, when the start is still unset and permission exists, first gets a position through a
 * LocationTracker. loadMapUrl builds a spots view when no destination is set and a route view with
 * encoded fr/to places otherwise. Compass headings and positions reach the page as javascript:
 * calls.
 */
package jp.co.draralor.nrkj.wnavi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.EditHistoryActivity;
import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import unnamed.AnimationUtils2;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.AppUtils3;
import unnamed.MetadataHelper;
import unnamed.ArrivalResultCallback;
import unnamed.CancelListener;
import unnamed.LoadingDialog;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import android.app.Dialog;
import unnamed.DialogButtonListener;
import unnamed.ImageLoader;
import unnamed.InputResultCallback;
import unnamed.LanguageUtils;
import unnamed.LocationTracker;
import unnamed.MediaUtils;
import unnamed.TextChangeListener;
import unnamed.ThemeColors;
import unnamed.ToggleResultCallback;
import unnamed.TransitUtils;
import unnamed.TtsInitListener;
import unnamed.UrlRouterWebViewClient;
import unnamed.WMapPinClickListener;

/**
 * HTMLによる地図
 */
public class WMapWebviewActivity extends WebViewActivity implements SensorEventListener {
    // 出発地名
    public String startName = "";
    // 到着地名
    public String endName = "";
    // 出発地座標
    public String startLatLon = "";
    // 到着地座標
    public String endLatLon = "";

    /**
     * Each end of the route has a place kind. It is "X" by default, and "R" or "S" when the
     * MAPFROM or MAPTO extra starts with that prefix. loadMapUrl writes a differently shaped fr/to
     * value for each kind.
     */
    public String startType = "X";
    public String endType = "X";
    /**
     * For "S" places this holds fields 2 and 3 of the comma-separated extra joined with no
     * separator; for example "S,A,B" gives "AB".
     */
    public String startSpotData = "";
    public String endSpotData = "";
    /**
     * Extra route query text, URL-decoded from WRT_OPT. It is appended after "&" to the route URL
     * only when it is not empty.
     */
    public String routeOption = "";

    // 出発地緯度
    public int startLat = 0;
    // 出発地経度
    public int startLon = 0;
    // 到着地緯度
    public int endLat = 0;
    // 到着地経度
    public int endLon = 0;
    /**
     * Taken from the location tracker's accuracy when loadMapUrl falls back to the current
     * position.
     */
    public int startLevel = 0;
    /**
     * A place counts as unset when both its ints are zero and its LatLon string is empty.
     * onResume, loadMapUrl and the permission handler all test the start place this way, and
     * loadMapUrl also tests the destination.
     */
    public static final int ZERO_VALUE = 0;
    // 標準の地図表示
    public boolean mapOnly = false;
    // ルーと画面完了時の地図表示
    public boolean fromRoute = false;
    // 位置情報権限許可
    public boolean locationPermissionGranted = true;
    /**
     * Created in onCreate only when TransitUtils.checkValidStatus() is true, so every use here
     * checks it for null first.
     */
    public TextToSpeech textToSpeech = null;
    // falseの場合、次回のonResumeでは地図を読み込み直さない
    public boolean reloadOnResume = true;
    /**
     * The launchers are registered in field initializers, so they exist before the activity
     * starts, as the Activity Result API requires. launchPlaceInput is handed one of them, and the
     * result goes to that launcher's callback.
     */
    public final ActivityResultLauncher departureInputLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new InputResultCallback((byte) 28, this));
    public final ActivityResultLauncher toggleStartInputLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ToggleResultCallback((byte) 19, this));
    public final ActivityResultLauncher arrivalInputLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ArrivalResultCallback((byte) 22, this));
    /**
     * Last heading sent to the page, in whole degrees from 0 to 359. onSensorChanged sends a new
     * one only when it differs from this by more than 1.
     */
    public int lastDirection = 0;
    /**
     * Set to true once loadMapUrl has built the spots view, the case with no destination.
     */
    public boolean isSpotSearch = false;
    /** The loading dialog shown while the map page loads; a new one is made on each resume. */
    public Dialog stateHolder;

    /**
     * Builds the route page URL without places. The language code "zh" becomes "cn" and "99"
     * becomes "tw"; other codes pass through unchanged. With personal speed on, movingSpeed is the
     * stored average speed divided by 60 and rounded; for example, 4530 gives 75.5, which rounds
     * to 76.
     */
    public static String buildMapUrl() {
        String lang_code = LanguageUtils.getLanguageCode();
        if (lang_code.equals("zh")) {
            lang_code = "cn";
        } else if (lang_code.equals("99")) {
            lang_code = "tw";
        }
        return "https://maps.example/app/map_route.php?" + "lang=" + lang_code + "&app=1&map_ver=2" + (SettingActivity.isPersonalSpeedOn() ? ("&movingSpeed=" + (int) Math.round(AppSettings.getAverageSpeed(0, "AVG_SPEED") / 60.0)) : "");
    }

    /**
     * Resets every place field to empty or zero and both kinds to "X". This makes loadMapUrl and
     * onResume treat start and destination as unset again. mapOnly, fromRoute and the flags are
     * left unchanged.
     */
    public final void applyIntentDefaults() {
        routeOption = "";
        endSpotData = "";
        startSpotData = "";
        endLatLon = "";
        startLatLon = "";
        endName = "";
        startName = "";
        startLevel = 0;
        endLon = 0;
        endLat = 0;
        startLon = 0;
        startLat = 0;

        endType = "X";
        startType = "X";
    }

    @Override
    public final void finish() {
        // Speech in progress is cut off before the activity closes, so it does not keep talking
        // after the screen is gone.
        if (textToSpeech != null) {
            if (textToSpeech.isSpeaking()) {
                textToSpeech.stop();
            }
        }
        super.finish();
    }

    /**
     * A null location is ignored. Otherwise the longitude/latitude pair and a two-int array go to
     * AppState.appVersionName. The page then receives index 1, index 0 and the accuracy, in that
     * order, through setCurrentPosition.
     */
    public final void updateCurrentLocation(Location loc) {
        if (loc != null) {
            int[] tileCoordinates = new int[2];
            double[] coords = {loc.getLongitude(), loc.getLatitude()};
            AppState.appVersionName(coords, tileCoordinates);
            webView.loadUrl(
                    "javascript:setCurrentPosition(" + tileCoordinates[1] + "," + tileCoordinates[0] + "," + loc.getAccuracy() + ")");
        }
    }

    /**
     * The dialog is not cancelable, so it can only be left through its OK button. It is shown only
     * while the activity is not finishing.
     */
    public final void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ImageLoader.getAppLabel());
        builder.setMessage(message);
        builder.setIcon(R.drawable.alert);
        builder.setPositiveButton(R.string.ok, new DialogButtonListener(this, (byte) 1));
        builder.setCancelable(false);
        builder.create();
        if (!this.isFinishing()) {
            builder.show();
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onClickMenuBarItem(View v){
        // The view's tag must be a decimal number, or parseInt throws NumberFormatException. Tag 3
        // is ignored here; every other number is passed on to AppUtils3.openMenuBarItem.
        int num =  Integer.parseInt(v.getTag().toString());
        if(num==3) return;
        AppUtils3.openMenuBarItem(self,num);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the inherited flag already holds false while the base
        // class's onCreate runs. The page is loaded from onResume instead.
        loadOnCreate = false;
        // Extras are read before super.onCreate but only applied to fields after it, once the
        // views exist.
        Bundle extras = getIntent().getExtras();

        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.GONE);

        if (extras != null) {
            // マップのみ
            if (extras.containsKey("MAPONLY")) {
                mapOnly = extras.getBoolean("MAPONLY", false);
            }

            // 経路完了からの表示
            if (extras.containsKey("FROMROUTE")) {
                fromRoute = extras.getBoolean("FROMROUTE", false);
            }

            // 出発地名
            if (extras.containsKey("STARTNAME")) {
                startName = extras.getString("STARTNAME", "");
            }
            // 出発地緯度
            if (extras.containsKey("STARTLAT")) {
                startLat = extras.getInt("STARTLAT", ZERO_VALUE);
            }
            // 出発地経度
            if (extras.containsKey("STARTLON")) {
                startLon = extras.getInt("STARTLON", ZERO_VALUE);
            }
            // 出発地座標
            if (extras.containsKey("STARTLATLON")) {
                startLatLon = extras.getString("STARTLATLON", "");
            }
            // 到着地名
            if (extras.containsKey("ENDNAME")) {
                endName = extras.getString("ENDNAME", "");
            }
            // 到着地緯度
            if (extras.containsKey("ENDLAT")) {
                endLat = extras.getInt("ENDLAT", ZERO_VALUE);
            }
            // 到着地経度
            if (extras.containsKey("ENDLON")) {
                endLon = extras.getInt("ENDLON", ZERO_VALUE);
            }
            // 到着地座標
            if (extras.containsKey("ENDLATLON")) {
                endLatLon = extras.getString("ENDLATLON", "");
            }

            if (extras.containsKey("START_DATA")) {
                // The START_DATA string is stored unchanged in the inherited pendingTag.
                pendingTag = extras.getString("START_DATA");
            }
            if (extras.containsKey("MAPFROM")) {
                // An empty MAPFROM leaves startType at "X". A value starting with "R" gives "R",
                // and one starting with "S," gives "S" plus its spot data. Any other value also
                // keeps "X".
                String startPlaceParam = extras.getString("MAPFROM");
                if (TextUtils.isEmpty(startPlaceParam)) {
                } else if (startPlaceParam.startsWith("R")) {
                    startType = "R";
                } else if (startPlaceParam.startsWith("S,")) {
                    startType = "S";
                    // This expects at least three comma-separated fields in the value, such as
                    // "S,A,B".
                    startSpotData = startPlaceParam.split(",")[1] + startPlaceParam.split(",")[2];
                }
            }

            if (extras.containsKey("MAPTO")) {
                String endPlaceParam = extras.getString("MAPTO");
                if (TextUtils.isEmpty(endPlaceParam)) {
                } else if (endPlaceParam.startsWith("R")) {
                    endType = "R";
                } else if (endPlaceParam.startsWith("S,")) {
                    endType = "S";
                    // Same parsing as MAPFROM, applied to the destination.
                    endSpotData = endPlaceParam.split(",")[1] + endPlaceParam.split(",")[2];
                }
            }
            if (extras.containsKey("WRT_OPT")) {
                // The option text is stored decoded here, and loadMapUrl appends it as is.
                routeOption = MediaUtils.urlDecode(extras.getString("WRT_OPT", ""));
            }
        }

        // With no start coordinates from the extras and no location permission, a fixed fallback
        // point and the default location label become the start. onResume then skips the location
        // lookup and loads the map straight away.
        if (startLat == 0 && startLon == 0 && !AppSettings.hasLocationPermission()) {
            startLat = (int) AnimationUtils2.toCoordinate(35.67799863);
            startLon = (int) AnimationUtils2.toCoordinate(139.7703587);
            startName = getString(R.string.default_location);
        }

        // スポットボタン
        findViewById(R.id.wmapwebviewSpotButton).setOnClickListener(new WMapPinClickListener(this, (byte) 0));
        // Outside Japanese, the spot button gets a different image.
        if(!LanguageUtils.isJapanese()){
            ((ImageView) findViewById(R.id.wmapwebviewSpotButton)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.search_spot_en, null));
        }
        // 入力欄(非入力欄)
        findViewById(R.id.wmapwebviewNormalInputLayout).setBackgroundColor(ThemeColors.getBackgroundColor());
        // 出発地
        TextView departureTextView = ((NrkjEditText) findViewById(R.id.wmapwebviewDepartureEdit)).editText;
        if (departureTextView != null) {
            departureTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.point_start, 0, 0, 0);
        }

        ((NrkjEditText) findViewById(R.id.wmapwebviewDepartureEdit)).setEditTextOnTouchListener(new TextChangeListener(this, (byte) 0));
        // 入力欄(入力欄)
        findViewById(R.id.wmapwebviewAnotherInputLayout).setBackgroundColor(ThemeColors.getBackgroundColor());
        // 入れ替えボタン
        findViewById(R.id.wmapwebviewChangeImageButton).setOnClickListener(new WMapPinClickListener(this, (byte) 1));

        // 到着地
        ((NrkjEditText) findViewById(R.id.wmapwebviewArrivalEdit)).setCompoundDrawables(ThemeColors.getIconDrawable(0), null);
        ((NrkjEditText) findViewById(R.id.wmapwebviewArrivalEdit)).setEditTextOnTouchListener(new TextChangeListener(this, (byte) 1));
        ((NrkjEditText) findViewById(R.id.wmapwebviewAnotherEdit)).setCompoundDrawables(ThemeColors.getIconDrawable(1), null);
        ((NrkjEditText) findViewById(R.id.wmapwebviewAnotherEdit)).setEditTextOnTouchListener(new TextChangeListener(this, (byte) 2));
        // 検索ボタン
        findViewById(R.id.wmapwebviewStartSearchCancelButton).setBackground(AppConfig.createBackground(false));
        ((TextView) findViewById(R.id.wmapwebviewStartSearchCancelButton)).setText(R.string.wMap);
        ((TextView) findViewById(R.id.wmapwebviewStartSearchCancelButton)).setTextColor(ThemeColors.getTextColor());
        ((ImageView) findViewById(R.id.wmapwebviewStartSearchCancelIcon)).setImageDrawable(AppSettings.getDrawable(R.drawable.menu_search));
        findViewById(R.id.wmapwebviewStartSearchCancelLayout).setOnClickListener(new WMapPinClickListener(this, (byte) 2));
        // 閉じるボタン
        findViewById(R.id.wmapwebviewCloseButton).setOnClickListener(new WMapPinClickListener(this, (byte) 3));

        // 入力欄
        findViewById(R.id.wmapwebviewInputLayout).setVisibility(mapOnly == false || fromRoute == true ? View.VISIBLE : View.GONE);
        findViewById(R.id.wmapwebviewNormalInputLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.wmapwebviewAnotherInputLayout).setVisibility(View.GONE);

        // WebViewのクライアント設定
        webView = (AdWebView) findViewById(R.id.wmapwebviewMapWebView);
        // Page navigation from the map goes through UrlRouterWebViewClient.
        webView.setWebViewClient(new UrlRouterWebViewClient(this, (byte) 11));

        // Text to speech is only set up when TransitUtils.checkValidStatus() is true; otherwise
        // textToSpeech stays null.
        boolean shouldCheck = TransitUtils.checkValidStatus();
        if (shouldCheck == true) {
            textToSpeech = new TextToSpeech(this, new TtsInitListener());
        }
    }

    @Override
    public final void onDestroy() {
        // The speech engine is shut down here, after the base class has run its own destroy, and
        // the top banner is removed.
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        removeTopBanner();
    }


    /**
     * Releases everything started on resume. The loading dialog is closed, and the sensor listener
     * and cached readings are cleared so that headings start fresh. The location tracker is
     * stopped and dropped, so onResume builds a new one. Keep-screen-on is turned off.
     */
    @Override
    public final void onPause() {
        super.onPause();

        // ロード中ダイアログ
        if (stateHolder != null && stateHolder.isShowing()) {
            stateHolder.dismiss();
        }

        // センサ
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
            // Both readings are cleared together, so no heading is computed until fresh magnetic
            // and accelerometer values both arrive.
            previousSensorValues = null;
            sensorValues = null;
            lastSensorTime = 0;
        }
        if (this.locationTracker != null) {
            this.locationTracker.stopLocationUpdates();
            // Dropping the tracker makes loadMapUrl stop using its last position until a new one
            // is created.
            this.locationTracker = null;
        }

        // 電源OFF
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 0 is handled, and only its ACCESS_FINE_LOCATION entry. The method
        // returns at that entry, so any entries after it are not looked at.
        switch (requestCode) {
            case 0:
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];

                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // The grant result is logged as "true" or "false" under the permission
                        // name.
                        boolean enabledPermission = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                        // Activityを通じて位置情報の許諾ログ送信
                        MetadataHelper.logEventWithLabel("ACCESS_FINE_LOCATION", Boolean.toString(enabledPermission));

                        // 許諾
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // そのまま継続させる
                            return;
                        } else // 不許諾だが再度の確認をしない場合
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permissions[i])) {
                                //再度の位置情報取得を行わない(地図画面に移行しない)
                                locationPermissionGranted = false;
                                // Denied with no rationale to show means the user will not be
                                // asked again. Clearing locationPermissionGranted makes the next
                                // onResume show the settings dialog instead of a location request.
                                return;
                            } else if ((startLat == ZERO_VALUE && startLon == ZERO_VALUE) && TextUtils.isEmpty(startLatLon)) {
                                // In any other denied case with the start still unset, the same
                                // fallback point as in onCreate is used and the map is loaded at
                                // once.
                                startLat = (int) AnimationUtils2.toCoordinate(35.67799863);
                                startLon = (int) AnimationUtils2.toCoordinate(139.7703587);
                                startName = getString(R.string.default_location);
                                // デフォルトの座標で位置取得をスキップするために遷移
                                loadMapUrl();
                            }
                        // A granted permission also ends up here, through the return above. The
                        // onResume that follows the permission dialog then does the location
                        // lookup.
                        return;
                    }
                }
                break;
            default:
        }
    }

    /**
     * Reloads the map on each resume unless reloadOnResume was cleared. A false flag is consumed
     * once, and the page already shown is kept. When the start is unset and location permission is
     * stored as given, a position is requested first. Otherwise loadMapUrl runs at once.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // A new loading dialog with empty text is made on each resume and kept in stateHolder, so
        // onPause can dismiss it.
        LoadingDialog loading = new LoadingDialog(this, self);
        loading.loadingText.setText("");
        stateHolder = loading;

        if (!mapOnly) {
            // The banner and tab buttons are only set up when the screen is not map-only.
            updateBottomBanner();
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_route_list, null);
            Button tabButton = (Button) findViewById(R.id.baseFirstTabButton);
            setupTabButtons(drawable, 3, true);
        }

        // The keyboard is kept hidden when the screen comes back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (!reloadOnResume) {
            // Resets the flag so that the resume after this one reloads the map as usual.
            reloadOnResume = true;
        } else if ((startLat == ZERO_VALUE && startLon == ZERO_VALUE) && TextUtils.isEmpty(startLatLon) && AppSettings.hasLocationPermission()) {
            // 位置情報を取得
            if (this.locationTracker == null) {
                // One tracker is kept per resume cycle, since onPause sets it back to null. It is
                // given this activity so that it can report back to it.
                LocationTracker tracker = new LocationTracker();
                this.locationTracker = tracker;
                tracker.reset(self);
                tracker.wMapWebViewActivity = this;
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // A permission granted through system settings turns the flag back on, so the
                // settings prompt below is not shown again.
                locationPermissionGranted = true;
            }
            // 位置情報権限が拒否されている場合は設定を促す
            if (!locationPermissionGranted) {
                // The prompt offers the settings screen or cancel. Any exception while showing it
                // is logged, not thrown.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    builder.setMessage(R.string.permission_settings_trouble_notify);
                    builder.setPositiveButton(R.string.settings, new DialogButtonListener(this, (byte) 0));
                    builder.setNegativeButton(R.string.cancel, new DialogButtonListener(this, (byte) 2));
                    builder.show();
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
            }
            // 位置情報が無効の場合
            else if (!LocationTracker.isLocationEnabled()) {
                // Checks run in order: missing permission, then location turned off, then airplane
                // mode. Only the first that matches shows its message, and no location request is
                // made in these cases.
                showMessageDialog(getString(R.string.msgPlaseLocationSettingOnFirst));
            }
            // 機内モード判定
            else if (LocationTracker.isAirplaneModeOn()) {
                showMessageDialog(getString(R.string.failed_location_by_airplane_mode_notify));
            } else {
                // The accuracy dialog is shown before the request starts, and a cancel listener is
                // attached to its underlying AlertDialog.
                this.locationTracker.showLocationDialog();
                // キャンセル時処理
                ((AlertDialog) this.locationTracker.accuracyDialog.dialog).setOnCancelListener(new CancelListener((byte) 13, this));
                LocationTracker tracker = this.locationTracker;
                if (tracker != null) {
                    tracker.requestLocation();
                }
            }
        } else {
            // The start is already set (from extras, the fallback point, or a coordinate string),
            // or location permission is missing, so no position is needed.
            loadMapUrl();
        }
        // 電源OFF無効
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // The newest magnetic and accelerometer readings are each copied into their own field. A
        // heading is only computed once both have arrived.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            previousSensorValues = sensorEvent.values.clone();
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            sensorValues = sensorEvent.values.clone();
        }

        // Updates are throttled to at most one every 500 ms.
        if ((previousSensorValues != null && sensorValues != null) && System.currentTimeMillis() - lastSensorTime > 500) {
            lastSensorTime = System.currentTimeMillis();
            float rotationMatrix[] = new float[16];
            float inclinationMatrix[] = new float[16];
            float rotationMatrix2[] = new float[16];
            float orientationValues[] = new float[3];

            // The accelerometer values are passed as gravity and the magnetic values as the
            // geomagnetic field, as getRotationMatrix expects. 16-element arrays are accepted
            // there as well as 9-element ones.
            SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, sensorValues, previousSensorValues);
            // Remapping X and Z gives the heading for a device held upright rather than lying
            // flat.
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, rotationMatrix2);
            SensorManager.getOrientation(rotationMatrix2, orientationValues);

            int angle;
            // The azimuth from getOrientation is in radians between -π and π. Negative values are
            // shifted by 360 degrees, so for example -0.5 rad is -28.6°, which becomes 331.4 and
            // floors to 331.
            if (orientationValues[0] >= 0) {
                angle = (int) Math.floor(Math.toDegrees(orientationValues[0]));
            } else {
                angle = (int) Math.floor(360 + Math.toDegrees(orientationValues[0]));
            }

            // A change of 1 degree or less is not sent. The value sent is the same as angle,
            // worked out again in the call.
            if (webView != null && Math.abs(lastDirection - angle) > 1) {
                lastDirection = angle;
                webView.loadUrl("javascript:setDeviceDirection(" + (orientationValues[0] >= 0 ? (int) Math.floor(Math.toDegrees(orientationValues[0])) : (int) Math.floor(360 + Math.toDegrees(orientationValues[0]))) + ")");
            }
        }
    }

    @Override
    public final void onStop() {
        // 音声再生停止(音声再生中の場合のみ停止)
        if (textToSpeech != null) {
            if (textToSpeech.isSpeaking()) {
                textToSpeech.stop();
            }
        }
        super.onStop();
    }

    /**
     * 地図のURLを組み立てて表示する
     */
    public final void loadMapUrl() {
        String mapUrl = null;
        try {
            // With the start still unset, the tracker's last position becomes the start, and the
            // current-position label becomes its name. Without a tracker, the start stays at 0,0.
            if ((startLat == ZERO_VALUE && startLon == ZERO_VALUE) && TextUtils.isEmpty(startLatLon)) {
                // 位置情報が取れた時
                if (this.locationTracker != null) {
                    startLat = this.locationTracker.tileY;
                    startLon = this.locationTracker.tileX;
                    startLevel = this.locationTracker.accuracy;
                    startName = getString(R.string.msgCurPos);
                }
            }

            // ビューポートのみの表示
            if ((endLat == ZERO_VALUE && endLon == ZERO_VALUE) && TextUtils.isEmpty(endLatLon)) {
                // With no destination, the page is opened centred on the start with spots, using
                // the same language mapping as buildMapUrl. The stored map_zoom setting is
                // appended as stored, with no separator added.
                StringBuilder sb = new StringBuilder();
                String lang_code = LanguageUtils.getLanguageCode();
                if (lang_code.equals("zh")) {
                    lang_code = "cn";
                } else if (lang_code.equals("99")) {
                    lang_code = "tw";
                }
                sb.append("https://maps.example/app/map_spots.php?" + "lang=" + lang_code + "&app=1&map_ver=2");
                sb.append("&lat=");
                sb.append(startLat);
                sb.append("&lon=");
                sb.append(startLon);
                sb.append(AppSettings.getStringOrDefault("map_zoom", ""));
                mapUrl = sb.toString();

                isSpotSearch = true;

                //現在地の位置表示に成功
                MetadataHelper.logEventWithLabel("WMapWebview", startName.equals(getString(R.string.msgCurPos)) ? "Here" : "Map");
            } else {
                StringBuilder startPlaceBuilder = new StringBuilder();
                // Each place becomes a comma-separated value shaped by its kind: S is
                // "S,lat,lon,spotData,name", R is "R,lat,lon,name", and X is "X,lat,lon,0,name".
                // For example, an X start at 100,200 named A gives "X,100,200,0,A", which is then
                // URL-encoded.
                if (startType.equals("S")) {
                    startPlaceBuilder.append("S,");
                    startPlaceBuilder.append(startLat);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(startLon);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(startSpotData);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(startName);
                } else if (startType.equals("R")) {
                    startPlaceBuilder.append("R,");
                    startPlaceBuilder.append(startLat);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(startLon);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(startName);
                } else {
                    startPlaceBuilder.append("X,");
                    startPlaceBuilder.append(startLat);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(startLon);
                    startPlaceBuilder.append(",0,");
                    startPlaceBuilder.append(startName);
                }
                String startPlace = MediaUtils.urlEncode(startPlaceBuilder.toString());

                // The destination is built with the same three shapes as the start.
                StringBuilder endPlaceBuilder = new StringBuilder();
                if (endType.equals("S")) {
                    endPlaceBuilder.append("S,");
                    endPlaceBuilder.append(endLat);
                    endPlaceBuilder.append(",");
                    endPlaceBuilder.append(endLon);
                    endPlaceBuilder.append(",");
                    endPlaceBuilder.append(endSpotData);
                    endPlaceBuilder.append(",");
                    endPlaceBuilder.append(endName);
                } else if (endType.equals("R")) {
                    endPlaceBuilder.append("R,");
                    endPlaceBuilder.append(endLat);
                    endPlaceBuilder.append(",");
                    endPlaceBuilder.append(endLon);
                    endPlaceBuilder.append(",");
                    endPlaceBuilder.append(endName);
                } else {
                    endPlaceBuilder.append("X,");
                    endPlaceBuilder.append(endLat);
                    endPlaceBuilder.append(",");
                    endPlaceBuilder.append(endLon);
                    endPlaceBuilder.append(",0,");
                    endPlaceBuilder.append(endName);
                }
                String endPlace = MediaUtils.urlEncode(endPlaceBuilder.toString());

                StringBuilder sb = new StringBuilder();
                // The route URL is the base from buildMapUrl plus fr, to, the stored map_zoom
                // setting and, when present, the route option.
                sb.append(buildMapUrl());
                sb.append("&fr=");
                sb.append(startPlace);
                sb.append("&to=");
                sb.append(endPlace);
                sb.append(AppSettings.getStringOrDefault("map_zoom", ""));
                sb.append(TextUtils.isEmpty(routeOption) ? "" : "&" + routeOption);
                mapUrl = sb.toString();

                // Once a route is shown, the input area is hidden.
                findViewById(R.id.wmapwebviewInputLayout).setVisibility(View.GONE);

                //経路結果画面から移行からの位置表示に成功
                MetadataHelper.logEventWithLabel("WMapWebview", "Route");
            }
            if (!TextUtils.isEmpty(mapUrl)) {
                webView.loadUrl(mapUrl);
            }
        } catch (Exception e) {
            // Any failure while building or loading is logged, and no page is loaded.
            AppHelper.logException(e);
        }
    }

    /**
     * 入力Activityを起動
     *
     * @param isToggle 切替後の入力欄で編集するか
     * @param isArrival 到着地を編集するか
     * @param listener 入力画面の起動に使うランチャー
     */
    public final void launchPlaceInput(boolean isToggle, boolean isArrival, ActivityResultLauncher listener) {
        Intent it;
        String place;
        // Picks the text to prefill in the input screen. The destination always uses endName. The
        // normal departure field uses startName only when the field is not empty. The switched row
        // also blanks it when the arrival field is empty or the start is the current-position
        // label.
        if (isArrival) {
            place = endName;
        } else if (!isToggle) {
            place = TextUtils.isEmpty(((NrkjEditText) findViewById(R.id.wmapwebviewDepartureEdit)).getText()) ? "" : startName;
        } else {
            place = TextUtils.isEmpty(((NrkjEditText) findViewById(R.id.wmapwebviewArrivalEdit)).getText())
                    || startName.equals(getString(R.string.msgCurPos))
                    ? "" : startName;
        }

        // ExtendInputActivity is used unless TransitUtils reports the blocked flag, in which case
        // EditHistoryActivity is used. Both get the same extras.
        if (!TransitUtils.isBlockedFlag()) {
            it = new Intent(this, ExtendInputActivity.class);
        } else {
            it = new Intent(this, EditHistoryActivity.class);
        }
        it.putExtra("HISTORY_TITLE_ID", R.string.dHDialogTitleRoute);
        it.putExtra("TITLE_STRING_RESOURCE_ID", R.string.dHDialogTitleRoute);
        it.putExtra("EDIT_MYPOINT", false);
        it.putExtra("STATION_NAME", place);
        it.putExtra("VIEWNEAR", false);
        // The chosen launcher's callback receives the result, so the caller decides which field it
        // fills.
        listener.launch(it);
    }

    /**
     * 到着地・出発地切替
     *
     * @param isArrival 到着であるか
     */
    public final void setInputVisibility(boolean isArrival) {
        // Shows exactly one of the two input rows. In Japanese the themed icons 0 and 1 are set on
        // the two fields; otherwise both get the search icon.
        findViewById(R.id.wmapwebviewNormalInputLayout).setVisibility(isArrival ? View.GONE : View.VISIBLE);
        findViewById(R.id.wmapwebviewAnotherInputLayout).setVisibility(isArrival ? View.VISIBLE : View.GONE);
        // リソース設定を変更
        ((NrkjEditText) findViewById(R.id.wmapwebviewArrivalEdit)).setCompoundDrawables(LanguageUtils.isJapanese() ? ThemeColors.getIconDrawable(0) : AppSettings.getDrawable(R.drawable.menu_search), null);
        ((NrkjEditText) findViewById(R.id.wmapwebviewAnotherEdit)).setCompoundDrawables(LanguageUtils.isJapanese() ? ThemeColors.getIconDrawable(1) : AppSettings.getDrawable(R.drawable.menu_search), null);
    }

}

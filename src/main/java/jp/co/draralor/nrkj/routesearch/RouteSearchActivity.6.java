package jp.co.draralor.nrkj.routesearch;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.LocaleUtils;
import unnamed.RouteSearchHost;
import unnamed.TrafficDataLoader;
import unnamed.RxExceptions;
import unnamed.StoragePaths;
import unnamed.ErrorLogger;
import unnamed.ArrowFormat;
import unnamed.StringUtils;
import unnamed.LocationData;
import unnamed.ReferrerHelper;
import unnamed.HandlerTask;
import unnamed.AppSettings;
import unnamed.ClickActionListener2;
import unnamed.EmptyClickListener;
import unnamed.Analytics;
import unnamed.TextBuilder;
import unnamed.PrefsHelper;

public class RouteSearchActivity extends BaseTabActivity implements RouteSearchHost, SensorEventListener {

    public String pre4Word;
    public int searchYear;
    public int searchMonth;
    public int searchDay;
    public int searchHour;
    public int searchMinute;
    public String mLocation1;
    public String mLocation2;
    public boolean dateChanged;
    public LinearLayout bottomPanel;
    public Button searchButton1;
    public Button searchButton2;
    public NrkjEditText etDeparture;
    public NrkjEditText etArrival;
    public NrkjEditText etPassPoint1;
    public NrkjEditText etPassPoint2;
    public NrkjEditText etPassPoint3;
    public NrkjEditText etPassPoint4;
    public ImageButton clearFromBtn;
    public String myLocation0;
    public TabLayout tabLayout;
    public String myLocation1;
    public String pre1Word;
    public String pre2Word;
    public String pre3Word;
    public boolean swSeishun18Setting = false;
    public boolean swZipanguSetting = false;
    /**
     * -1 is the unset state; updateDateTimeLabel understands 0 to 3.
     */
    public int departureTimeType = -1;
    public LocationData locationHelper = null;
    public String tmpSelectHistoryRouteCond = "";
    public String tmpSelectHistoryTrainname = "";
    public String tmpSelectHistoryTrainname2 = "";
    public String tmpSelectHistoryRouteDays = "";
    public String tksAnc = "";
    public String tmpJikoku = "";
    public String tksDep = "";
    public String tksLine = "";
    public JSONArray bannerJsonArray = null;
    public String bannerUrl = "";
    public String bannerType = "";
    public int bannerMaxNum = 0;
    /**
     * -1 means no tab is waiting; selectTab always clears it.
     */
    public int pendingTabIndex = -1;
    public SensorManager sensorManager = null;
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * 1, 2 and 3 select which notice area updateTouchVisibility toggles; any other value toggles
     * none.
     */
    public byte noticeState = 0;

    public final void updateBanner(int current) {
        if (current < 0) {
            return;
        }
        ImageView lArrow = (ImageView) findViewById(2131296869);
        ImageView rArrow = (ImageView) findViewById(2131296870);
        Drawable lArrowDrawable = PrefsHelper.loadDrawable(2131231230);
        Drawable rArrowDrawable = PrefsHelper.loadDrawable(2131231229);

        if (lArrowDrawable != null && rArrowDrawable != null) {
            // mutate() gives each drawable its own state, so the tint below does not spread to
            // other users of the same resource.
            lArrowDrawable.mutate();
            rArrowDrawable.mutate();
            // The first banner disables the left arrow and the last banner disables the right one;
            // the disabled side gets its own tint. Middle banners keep both arrows enabled.
            if (current == 0) {
                lArrowDrawable.setColorFilter(new PorterDuffColorFilter(PrefsHelper.getColor2(2131100703), PorterDuff.Mode.SRC_IN));
                rArrowDrawable.setColorFilter(new PorterDuffColorFilter(PrefsHelper.getColor2(2131100697), PorterDuff.Mode.SRC_IN));
                lArrow.setImageDrawable(lArrowDrawable);
                rArrow.setImageDrawable(rArrowDrawable);
                lArrow.setClickable(false);
                rArrow.setClickable(true);
            } else if (current == bannerMaxNum - 1) {
                lArrowDrawable.setColorFilter(new PorterDuffColorFilter(PrefsHelper.getColor2(2131100697), PorterDuff.Mode.SRC_IN));
                rArrowDrawable.setColorFilter(new PorterDuffColorFilter(PrefsHelper.getColor2(2131100703), PorterDuff.Mode.SRC_IN));
                lArrow.setImageDrawable(lArrowDrawable);
                rArrow.setImageDrawable(rArrowDrawable);
                lArrow.setClickable(true);
                rArrow.setClickable(false);
            } else {
                lArrowDrawable.setColorFilter(new PorterDuffColorFilter(PrefsHelper.getColor2(2131100697), PorterDuff.Mode.SRC_IN));
                rArrowDrawable.setColorFilter(new PorterDuffColorFilter(PrefsHelper.getColor2(2131100697), PorterDuff.Mode.SRC_IN));
                lArrow.setImageDrawable(lArrowDrawable);
                rArrow.setImageDrawable(rArrowDrawable);
                lArrow.setClickable(true);
                rArrow.setClickable(true);
            }
        }

        try {
            // Cleared first so an out-of-range index, or an entry without "type", leaves both
            // empty instead of holding the previous banner's values.
            this.bannerUrl = "";
            this.bannerType = "";

            // An index past the array end skips the views and logging, but the click listeners
            // below are still installed.
            if (bannerJsonArray != null && bannerJsonArray.length() > current) {
                JSONObject bannerJsonObject = bannerJsonArray.optJSONObject(current);
                // An entry without "type" changes no views, yet the analytics below still fire.
                if (bannerJsonObject.has("type")) {
                    if (bannerJsonObject.optString("type").equals("text")) {
                        findViewById(2131297286).setVisibility(View.GONE);
                        findViewById(2131297288).setVisibility(View.GONE);
                        findViewById(2131297289).setVisibility(View.GONE);
                        findViewById(2131297290).setVisibility(View.VISIBLE);
                        findViewById(2131297287).setVisibility(View.VISIBLE);
                        TextView adBannerText = (TextView) findViewById(2131297290);
                        adBannerText.setText(bannerJsonObject.optString("text"));
                    } else if (!TextUtils.isEmpty(bannerJsonObject.optString("image_url"))) {
                        ImageView adBannerImage = (ImageView) findViewById(2131297286);
                        adBannerImage.setVisibility(View.VISIBLE);
                        findViewById(2131297288).setVisibility(View.GONE);
                        findViewById(2131297289).setVisibility(View.GONE);
                        findViewById(2131297290).setVisibility(View.GONE);
                        findViewById(2131297287).setVisibility(View.VISIBLE);
                        StoragePaths.load(StoragePaths.getBaseUrl(false) + bannerJsonObject.optString("image_url"), 2131232770, adBannerImage);
                    }
                    bannerUrl = bannerJsonObject.optString("id");
                    bannerType = bannerJsonObject.optString("type");
                }
                // Top-only events fire for the first banner only. The id checks below fire every
                // time their banner is shown, including on each arrow move.
                if (current == 0) {
                    if (bannerJsonObject.optString("id").equals("aioi")) {
                        Analytics.logEventWithLabel("AioiBanner", "ShowTop_" + bannerJsonObject.optString("firebase_key"));
                    }
                }
                if (current == 0) {
                    if (bannerJsonObject.optString("id").equals("area_banner")) {
                        Analytics.logEventWithLabel(bannerJsonObject.optString("mode"), "ShowTop" + bannerJsonObject.optString("event"));
                    }
                }

                if (bannerJsonObject.optString("id").equals("multi_banner_jdmt")) {
                    Analytics.logEventWithLabel("MobileTicket", "ShowTop");
                }
                if (bannerJsonObject.optString("id").equals("multi_banner_myelement")) {
                    Analytics.logEventWithLabel("MyElementPromotion", "ShowTop");
                }
                if (bannerJsonObject.optString("id").equals("multi_banner_roki")) {
                    Analytics.logEventWithLabel("Roki2Promotion", "ShowTop");
                }
                if (bannerJsonObject.optString("id").equals("area_nagahama")) {
                    Analytics.logEventWithLabel("NagahamaMode", "ShowTop" + bannerJsonObject.optString("firebase_key"));
                }
                if (bannerJsonObject.optString("id").equals("area_gero")) {
                    Analytics.logEventWithLabel("GeroMode", "ShowTop" + bannerJsonObject.optString("firebase_key"));
                }
                if (bannerJsonObject.optString("id").equals("area_kawachinagano")) {
                    Analytics.logEventWithLabel("KawachiNaganoMode", "ShowTop" + bannerJsonObject.optString("firebase_key"));
                }
                Analytics.logEventWithLabel("ArrowBanner", "ShowTop_" + bannerJsonObject.optString("firebase_key"));
            }

            // Listeners are reattached on every call so the click action carries the current
            // index.
            findViewById(2131297286).setOnClickListener(new EmptyClickListener((byte) 4));
            findViewById(2131297290).setOnClickListener(new EmptyClickListener((byte) 5));

            findViewById(2131297287).setOnClickListener(new ClickActionListener2(this, current, (byte) 6));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    /**
     * Resets every shared voice field first so a previous recognition cannot leak into this one.
     * The first non-empty candidate is used. If none is non-empty, resultType stays -1 and only
     * the analytics event fires.
     */
    public final void handleVoiceResult(int requestCode, ArrayList voiceResults) {
        if (voiceResults != null) {
            String spoke = "";
            RxExceptions.voiceFrom = "";
            RxExceptions.voiceTo = "";
            RxExceptions.autoSearch = false;
            RxExceptions.firstTrain = false;
            RxExceptions.lastTrain = false;
            RxExceptions.resultType = -1;
            RxExceptions.spokenText = "";
            for (Object elem : voiceResults) {
                spoke = (String) elem;
                if (!TextUtils.isEmpty(spoke)) {
                    break;
                }
            }

            if (!TextUtils.isEmpty(spoke)) {
                RxExceptions.spokenText = spoke;

                // The keyword cuts run in this order and each drops everything from its keyword
                // onward, so a later keyword after an earlier one is lost. If the last-train word
                // comes before the first-train word, both flags stay set.
                if (spoke.contains("\u304b\u3089")) {
                    if (spoke.contains("\u59cb\u767a")) {
                        //始発
                        RxExceptions.autoSearch = true;
                        RxExceptions.firstTrain = true;
                        spoke = spoke.substring(0, spoke.indexOf("\u59cb\u767a"));
                    }
                    if (spoke.contains("\u7d42\u96fb")) {
                        //終電
                        RxExceptions.autoSearch = true;
                        RxExceptions.lastTrain = true;
                        spoke = spoke.substring(0, spoke.indexOf("\u7d42\u96fb"));
                    }
                    if (spoke.contains("\u691c\u7d22")) {
                        //検索
                        RxExceptions.autoSearch = true;
                        spoke = spoke.substring(0, spoke.indexOf("\u691c\u7d22"));
                    }
                    if (spoke.contains("\u307e\u3067")) {
                        //まで
                        RxExceptions.autoSearch = true;
                        spoke = spoke.substring(0, spoke.indexOf("\u307e\u3067"));
                    }
                    // Text before the separator is the origin and text after it is the
                    // destination; further segments are ignored. split drops trailing empty
                    // strings, so a phrase ending in the separator yields one element and
                    // resultType 0. A leading separator leaves voiceFrom empty and resultType -1.
                    String[] gotlines = spoke.split("\u304b\u3089");
                    if (gotlines.length > 0) {
                        RxExceptions.voiceFrom = gotlines[0];
                    }
                    if (gotlines.length > 1) {
                        RxExceptions.voiceTo = gotlines[1];
                    }

                    if (!TextUtils.isEmpty(RxExceptions.voiceFrom)) {
                        if (!TextUtils.isEmpty(RxExceptions.voiceTo)) {
                            RxExceptions.resultType = 1;
                        } else {
                            RxExceptions.resultType = 0;
                        }
                    }
                } else if (spoke.contains("\u306e\u6642\u523b\u8868")) {
                    //の時刻表
                    RxExceptions.voiceFrom = spoke.substring(0, spoke.indexOf("\u306e\u6642\u523b\u8868"));
                    if (!TextUtils.isEmpty(RxExceptions.voiceFrom)) {
                        RxExceptions.resultType = 2;
                    }
                } else if (spoke.contains("\u6642\u523b\u8868")) {
                    //時刻表
                    RxExceptions.voiceFrom = spoke.substring(0, spoke.indexOf("\u6642\u523b\u8868"));
                    if (!TextUtils.isEmpty(RxExceptions.voiceFrom)) {
                        RxExceptions.resultType = 2;
                    }
                } else {
                    // A phrase with no keyword is a single station. requestCode 2 fills the
                    // arrival and 1 fills the departure; any other code fills neither, so result 3
                    // then changes nothing.
                    RxExceptions.resultType = 3;
                    if (requestCode == 2) {
                        RxExceptions.voiceTo = spoke;
                    } else if (requestCode == 1) {
                        RxExceptions.voiceFrom = spoke;
                    }
                }
            }
            int result = RxExceptions.resultType;
            // Logged for every recognition, including ones that produced no usable result.
            Analytics.logEventWithLabel("RouteSearchVoice", Analytics.nullToEmpty(RxExceptions.spokenText));

            if (result == 0 || result == 1) {
                setRoutePoint(1, RxExceptions.voiceFrom, false);
                if (RxExceptions.resultType == 1) {
                    setRoutePoint(2, RxExceptions.voiceTo, false);
                }
                saveRouteState();
                if (RxExceptions.autoSearch) {
                    if (RxExceptions.firstTrain || RxExceptions.lastTrain) {
                        // When both flags are set, first train wins and departureTimeType becomes
                        // 0. Last train alone gives 3.
                        departureTimeType = RxExceptions.firstTrain ? 0 : 3;
                        updateDateTimeLabel();
                        updateTabButtons();
                    }
                    // Auto search runs only when a keyword was heard. dateChanged is cleared just
                    // before the search starts.
                    dateChanged = false;
                    startSearch(-1);
                }
            } else if (result == 3) {
                if (!TextUtils.isEmpty(RxExceptions.voiceFrom)) {
                    setRoutePoint(1, RxExceptions.voiceFrom, false);
                    saveRouteState();
                } else if (!TextUtils.isEmpty(RxExceptions.voiceTo)) {
                    setRoutePoint(2, RxExceptions.voiceTo, false);
                    saveRouteState();
                }
            } else if (result == 2) {
                // The timetable result opens the diagram screen with the station under "&f=" and
                // the submit flag set.
                Intent i = new Intent(this, TrainDiagramActivity.class);
                i.putExtra("&f=", RxExceptions.voiceFrom);
                i.putExtra("draralor.NorikaeSDK", true);
                i.putExtra("TrainDiagramSubmit", true);
                startActivity(i);
            }
        }
    }

    /**
     * Skipped once the preference is true. Work queued on the single-thread executor runs one task
     * at a time.
     */
    public final void checkInstallReferrer() {
        if (PrefsHelper.getBoolean2("CHECKEDINSTALLREFERRER", false)) {
            return;
        }
        ReferrerHelper connection = new ReferrerHelper(this);
        HandlerTask handler = new HandlerTask(this, connection);
        backgroundExecutor.execute(handler);
    }

    /**
     * Runs only after the privacy agreement and when the launching intent asks for notifications.
     * The task is kept in currentTask.
     */
    public final void showNotificationInfo() {
        boolean isAgreePrivacy = PrefsHelper.getBoolean2("AGREEMENT_ACCEPTED", false);
        Intent intent = getIntent();
        if (isAgreePrivacy && intent.getBooleanExtra("DISPLAY_NOTIFICATION", false)) {
            String url = "https://info.transit.example/app/info/v1/app/cgi/info.pl?"
                    .concat(SettingActivity.buildRequestUrl("", "", "", false));
            TrafficDataLoader bannerTask = currentTask = new TrafficDataLoader(this);
            bannerTask.execute(this, url, 5);
        }
    }

    /**
     * Clears all point texts and pass point words and resets the time type to -1 and the date to
     * now before the tabs are rebuilt.
     */
    public final void resetSearchForm() {
        etDeparture.setDisplayText(null);
        etArrival.setDisplayText(null);
        etPassPoint1.setDisplayText(null);
        etPassPoint2.setDisplayText(null);
        etPassPoint3.setDisplayText(null);
        etPassPoint4.setDisplayText(null);
        pre4Word = null;
        pre3Word = null;
        pre2Word = null;
        pre1Word = null;
        myLocation1 = null;
        myLocation0 = null;
        mLocation1 = null;
        mLocation2 = null;
        departureTimeType = -1;
        loadCurrentDate();
        refreshTabs();
    }

    /**
     * A missing layout or an out-of-range index is ignored. pendingTabIndex is cleared in every
     * case, and the current selection is cleared before the new tab is marked.
     */
    public final void selectTab(int index) {
        if (tabLayout != null && tabLayout.tabs.size() > index) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                View btn = tab.view;
                if (btn != null) {
                    tabLayout.selectTab(null, true);
                    btn.setSelected(true);
                    tab.select();
                }
            }
        }
        pendingTabIndex = -1;
    }

    /**
     * MONTH is kept 0-based (January is 0). formatDate adds 1 only for display.
     */
    public final void loadCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        searchYear = calendar.get(Calendar.YEAR);
        searchMonth = calendar.get(Calendar.MONTH);
        searchDay = calendar.get(Calendar.DATE);
        searchHour = calendar.get(Calendar.HOUR_OF_DAY);
        searchMinute = calendar.get(Calendar.MINUTE);
    }

    public final void clearSavedValues() {
        tmpSelectHistoryRouteCond = "";
        tmpSelectHistoryTrainname = "";
        tmpSelectHistoryTrainname2 = "";
        tmpSelectHistoryRouteDays = "";
        tksAnc = "";
        tmpJikoku = "";
        tksDep = "";
        tksLine = "";
    }

    /**
     * The non-null sensorManager is the guard, so later calls register nothing more.
     */
    @Override
    public final void registerSensors() {
        if (sensorManager == null) {
            sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * month is 0-based as Calendar uses it. With isYaStartDate, hours 0–3 show the previous day: a
     * search at 02:30 on the 10th is labelled as the 9th.
     */
    public final String formatDate(int year, int month, int day, boolean isYaStartDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        if (isYaStartDate) {
            // hours 0-3 count as the previous day
            if (searchHour >= 0 && searchHour <= 3 && this.departureTimeType > 0) {
                calendar.add(Calendar.DATE, -1);
            }
        }

        // Returns HTML, not plain text. The weekday is red on Sunday or a holiday, blue on
        // Saturday and black otherwise. The holiday lookup receives the 0-based month.
        if (LocaleUtils.isJapanese()) {
            String weekFontColor = "black";
            StringBuilder formatDate = new StringBuilder();
            formatDate.append(getString(2131956338, calendar.get(Calendar.YEAR),
                    StringUtils.getCalendarFieldOffset(calendar, Calendar.MONTH, 1),
                    calendar.get(Calendar.DATE)));
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || ErrorLogger.isHoliday(
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))) {
                weekFontColor = "red";
            } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                weekFontColor = "blue";
            }
            formatDate.append(TextBuilder.fontTag("<font color=\"", weekFontColor, "\">")
                    .append(ErrorLogger.getWeekdayName(calendar))
                    .append("</font>")
                    .toString());
            return formatDate.toString();
        }

        // Other locales use the format resource only, with no weekday colouring.
        String format = getString(2131956339);
        return ErrorLogger.formatCalendar(format, calendar);
    }

    /**
     * Children whose tag matches the resource string hide on ACTION_DOWN and reappear on other
     * actions, but only while AppConfig.isEnabled(). A child without a tag throws inside the try
     * and is skipped without stopping the loop.
     */
    public final void updateTouchVisibility(MotionEvent event) {
        LinearLayout ll = (LinearLayout) findViewById(2131296265);
        for (int i = 0; i < ll.getChildCount(); i++) {
            boolean tag = false;
            View v = ll.getChildAt(i);
            try {
                String idString = v.getTag().toString();
                if (!TextUtils.isEmpty(idString) && idString.equals(PrefsHelper.getStringRes(2131956029))) {
                    tag = AppConfig.isEnabled();
                }
                if (tag) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setVisibility(View.INVISIBLE);
                    } else {
                        v.setVisibility(View.VISIBLE);
                    }
                    // On release this view is shown only if the stored announce title differs from
                    // the current one, the announce status is off and both setting switches are
                    // off.
                    if (v.getId() == 2131296815) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            findViewById(2131296815).setVisibility(PrefsHelper.getStringOrDefault("ANNOUNCE_TITLE", "").equals(Analytics.getAnnounceTitle()) || Analytics.getAnnounceStatus() || swSeishun18Setting || swZipanguSetting ? View.GONE : View.VISIBLE);
                        }
                    }
                    if (v.getId() == 2131296325) {
                        findViewById(2131296325).setVisibility(event.getAction() == MotionEvent.ACTION_UP ? View.VISIBLE : View.GONE);
                    }
                    if (v.getId() == 2131297587) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            findViewById(2131297587).setVisibility(View.GONE);
                        }
                    }
                    // The arrow row stays hidden while there are no banners.
                    if (v.getId() == 2131296868 && bannerMaxNum <= 0) {
                        findViewById(2131296868).setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // noticeState picks a single notice area to toggle; state 2 applies only while
        // checkValidStatus() is false.
        if (!AppSettings.checkValidStatus() && noticeState == 2) {
            bottomPanel.setVisibility(event.getAction() == MotionEvent.ACTION_UP ? View.VISIBLE : View.GONE);
        } else if (noticeState == 1) {
            findViewById(2131299240).setVisibility(event.getAction() == MotionEvent.ACTION_UP ? View.VISIBLE : View.GONE);
        } else if (noticeState == 3) {
            findViewById(2131297738).setVisibility(event.getAction() == MotionEvent.ACTION_UP ? View.VISIBLE : View.GONE);
        }

        // These two run on every event, whether or not any child matched.
        findViewById(2131300255).setVisibility(!canShowEventBanner() ? View.GONE : View.VISIBLE);

        hideBanner();
    }

    @Override
    public final void cancelPendingTask() {
        if (locationHelper != null) {
            locationHelper.stopLocationUpdates();
            locationHelper = null;
        }
    }

    /**
     * id is the 0..3 index of the removed pass point, and later words move up one slot. For
     * example, A,B,C,D with id 1 becomes A,C,D,null. Any other id shifts nothing but still
     * normalizes.
     */
    public final void shiftKeywordHistory(int id) {
        // remove the given pass point and move the later ones up
        if (id == 0) {
            pre1Word = pre2Word;
            pre2Word = pre3Word;
            pre3Word = pre4Word;
            pre4Word = null;
        } else if (id == 1) {
            pre2Word = pre3Word;
            pre3Word = pre4Word;
            pre4Word = null;
        } else if (id == 2) {
            pre3Word = pre4Word;
            pre4Word = null;
        } else if (id == 3) {
            pre4Word = null;
        }
        // Empty strings become null so the visibility checks below, which test for null, treat
        // them as empty.
        if (pre1Word != null && pre1Word.equals("")) {
            pre1Word = null;
        }
        if (pre2Word != null && pre2Word.equals("")) {
            pre2Word = null;
        }
        if (pre3Word != null && pre3Word.equals("")) {
            pre3Word = null;
        }
        if (pre4Word != null && pre4Word.equals("")) {
            pre4Word = null;
        }
        etPassPoint1.setDisplayText(Analytics.formatStation(pre1Word, true));
        etPassPoint2.setDisplayText(Analytics.formatStation(pre2Word, true));
        etPassPoint3.setDisplayText(Analytics.formatStation(pre3Word, true));
        etPassPoint4.setDisplayText(Analytics.formatStation(pre4Word, true));
        LinearLayout etPassPoint1Ll = (LinearLayout) findViewById(2131296305);
        LinearLayout etPassPoint2Ll = (LinearLayout) findViewById(2131296307);
        LinearLayout etPassPoint3Ll = (LinearLayout) findViewById(2131296309);
        LinearLayout etPassPoint4Ll = (LinearLayout) findViewById(2131296311);
        // At most one row is hidden per call: the lowest visible row whose word is null, searched
        // from the fourth upward.
        if (etPassPoint4Ll.getVisibility() == View.VISIBLE && pre4Word == null) {
            etPassPoint4Ll.setVisibility(View.GONE);
        } else if (etPassPoint3Ll.getVisibility() == View.VISIBLE && pre3Word == null) {
            etPassPoint3Ll.setVisibility(View.GONE);
        } else if (etPassPoint2Ll.getVisibility() == View.VISIBLE && pre2Word == null) {
            etPassPoint2Ll.setVisibility(View.GONE);
        } else if (etPassPoint1Ll.getVisibility() == View.VISIBLE && pre1Word == null) {
            etPassPoint1Ll.setVisibility(View.GONE);
        }
        // Once every pass point row is hidden, the clear button gets its locale-dependent icon.
        if (etPassPoint1Ll.getVisibility() == View.GONE && etPassPoint2Ll.getVisibility() == View.GONE && etPassPoint3Ll.getVisibility() == View.GONE && etPassPoint4Ll.getVisibility() == View.GONE) {
            clearFromBtn.setImageDrawable(getResources().getDrawable(LocaleUtils.isJapanese() ? 2131232916 : 2131232917, null));
        }

        // The clear button is shown while any row is hidden and the route is not complete.
        if ((etPassPoint1Ll.getVisibility() == View.GONE || etPassPoint2Ll.getVisibility() == View.GONE ||
                etPassPoint3Ll.getVisibility() == View.GONE || etPassPoint4Ll.getVisibility() == View.GONE) && !hasCompleteRoute()) {
            clearFromBtn.setVisibility(View.VISIBLE);
        }
    }

    public final void updateDateTimeLabel() {
        String timeTypeText = "";

        // sortMode follows departureTimeType, except that the default -1 maps to 1.
        if (departureTimeType == -1) {
            AppSettings.sortMode = 1;
        } else {
            AppSettings.sortMode = departureTimeType;
        }
        String hhTi = "";
        int hour = searchHour;
        int minute = searchMinute;

        // A value outside -1..3 leaves the time text empty.
        switch (departureTimeType) {
            case -1:
                hhTi = ArrowFormat.concat(getString(2131951716), " ", getString(2131951717));
                break;
            case 0:
                hhTi = getString(2131951720);
                break;
            case 1:
                // %2d pads the hour with a space, giving " 9:05". Locale.JAPAN keeps ASCII digits
                // whatever the device locale is.
                hhTi = String.format(Locale.JAPAN, "%2d:%02d %s", hour, minute, getString(2131951717));
                break;
            case 2:
                hhTi = String.format(Locale.JAPAN, "%2d:%02d %s", hour, minute, getString(2131951713));
                break;
            case 3:
                hhTi = getString(2131951721);
                break;
        }

        timeTypeText = hhTi;

        int searchdisplayWidth = 0;
        // API 30 and later read window metrics; older versions read the display size. The
        // container's horizontal padding is subtracted from either result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            searchdisplayWidth = getWindowManager().getCurrentWindowMetrics().getBounds().width();
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            Point smartSolution = new Point();
            display.getSize(smartSolution);
            searchdisplayWidth = smartSolution.x;
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(2131296265);
        int padding = linearLayout.getPaddingLeft() + linearLayout.getPaddingRight();
        searchdisplayWidth = searchdisplayWidth - padding;

        String lineText = "";
        // At font size 4, or outside Japanese, the date and time type go on separate lines;
        // otherwise they share one line.
        if (PrefsHelper.getFontSize() == 4 || !LocaleUtils.isJapanese()) {
            lineText = "<br>";
        } else {
            lineText = " ";
        }
        // Only type 3 passes isYaStartDate, so only that type shifts early-morning dates back a
        // day.
        searchButton1.setText(Html.fromHtml(formatDate(searchYear, searchMonth, searchDay, departureTimeType == 3) + lineText + timeTypeText, Html.FROM_HTML_MODE_COMPACT));
        searchButton1.setWidth(searchdisplayWidth);
    }

}

package jp.co.draralor.nrkj.routesearch;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.config.AboutActivity;
import unnamed.MediaUtils;
import unnamed.Dispatcher;
import unnamed.LanguageUtils;
import unnamed.RouteSearchTabListener;
import unnamed.FilterController2;
import unnamed.ThemeColors;
import unnamed.RouteHistoryContract;
import unnamed.ViewClickDispatcher;
import unnamed.AppDialogClickListener;
import unnamed.AppHelper;
import unnamed.DeviceUtils;
import unnamed.RouteLink;
import unnamed.AppState;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.Analytics;
import unnamed.RouteSearchDialogListener;

public class RouteSearchActivity extends BaseTabActivity implements FilterController2, SensorEventListener {

    public TabLayout tabLayout;
    public boolean zipanguEnabled = false;

    // Value of the RailMode= search argument.
    public String railMode = "";

    /**
     * searchMonth is zero-based like Calendar.MONTH.
     */
    public int searchMinute;
    public int searchHour;
    public int searchDay;
    public int searchMonth;
    public int searchYear;
    /**
     * -1 means no time type was given; applySearchParams sets 0 to 3.
     */
    public int departureTimeType = -1;

    public Button searchButton2;
    public NrkjEditText departureInput;

    public ImageButton swapButton;

    public boolean stateFlag = false;
    public String areaUrl = "";
    public int modeIndex = 0;
    public String etcData = "";
    public SensorManager sensorManager = null;

    public final void initTabs(Bundle savedInstanceState) {
        // With the simple layout, or when tabs are unavailable, the tab views and menu are hidden,
        // the view 2131299962 is shown instead, and tabLayout stays null.
        if (DeviceUtils.isSimpleLayout() || !TransitUtils.isTabEnabled() || !LanguageUtils.isTabSupported()) {
            findViewById(R.id.rootuiLayoutTabs).setVisibility(View.GONE);
            findViewById(R.id.layoutTabBg).setVisibility(View.GONE);
            findViewById(2131299962).setVisibility(View.VISIBLE);
            findViewById(R.id.menu_layout).setVisibility(View.GONE);
            return;
        }

        int tabActiveBgColor = ThemeColors.getTabBackgroundColor();
        int routeTextColor = ThemeColors.getRouteTabTextColor();
        int indicatorColor = ThemeColors.getTabAccentColor();
        int travelTextColor = ThemeColors.getTravelTabTextColor();

        tabLayout = findViewById(R.id.rootuiLayoutTabs);
        if (tabLayout.A != 0) {
            tabLayout.A = 0;
            tabLayout.d();
        }

        findViewById(R.id.layoutTabBg).setBackgroundColor(tabActiveBgColor);
        findViewById(R.id.layoutTabBorder).setBackgroundColor(ThemeColors.getTabBorderColor());

        Dispatcher tab1 = tabLayout.i();
        tab1.tag = "TAB_TAG_ROUTE";
        Dispatcher tab2 = tabLayout.i();
        tab2.tag = "TAB_TAG_TRAVEL";

        StateListDrawable tab1Drawable = (StateListDrawable) AppSettings.getDrawable(R.drawable.round_rectangle_container);
        StateListDrawable tab2Drawable = (StateListDrawable) AppSettings.getDrawable(R.drawable.round_rectangle_container);

        if (tab1Drawable != null) {
            // Mutating before recoloring keeps the color change from reaching other drawables
            // loaded from the same resource.
            tab1Drawable.mutate();
            StateListDrawable inactiveSelector = tab1Drawable;

            DrawableContainer.DrawableContainerState container
                    = (DrawableContainer.DrawableContainerState) inactiveSelector.getConstantState();
            if (container != null) {
                Drawable[] layers = container.getChildren();
                // Expects the container's first two children to be GradientDrawables; a
                // differently shaped resource throws ClassCastException here.
                GradientDrawable border = (GradientDrawable) layers[0];
                GradientDrawable main = (GradientDrawable) layers[1];
                border.setColor(tabActiveBgColor);
                main.setColor(indicatorColor);

                View tabContent = View.inflate(self, R.layout.tab_active, null);
                tabContent.setBackground(inactiveSelector.mutate());

                TextView label = tabContent.findViewById(R.id.textViewTabActive);
                label.setTextColor(routeTextColor);

                Drawable icon = AppSettings.getDrawable(R.drawable.ic_tab_route);
                if (icon != null) {
                    icon.setColorFilter(new PorterDuffColorFilter(routeTextColor, PorterDuff.Mode.SRC_IN));
                    label.setCompoundDrawablesWithIntrinsicBounds(icon.mutate(), null, null, null);
                }

                tab1.customView = tabContent;
                tab1.updateView();
            }
        }

        if (tab2Drawable != null) {
            DrawableContainer.DrawableContainerState container
                    = (DrawableContainer.DrawableContainerState) tab2Drawable.getConstantState();
            if (container != null) {
                Drawable[] layers = container.getChildren();
                GradientDrawable border = (GradientDrawable) layers[0];
                GradientDrawable main = (GradientDrawable) layers[1];
                border.setColor(tabActiveBgColor);
                main.setColor(indicatorColor);

                View tabContent = View.inflate(self, R.layout.tab_inactive, null);
                tabContent.setBackground(tab2Drawable.mutate());

                // The inactive tab layout uses the same textViewTabActive id for its label.
                TextView label = tabContent.findViewById(R.id.textViewTabActive);
                label.setTextColor(travelTextColor);

                Drawable icon = AppSettings.getDrawable(R.drawable.ic_tab_travel);
                if (icon != null) {
                    icon.setColorFilter(new PorterDuffColorFilter(travelTextColor, PorterDuff.Mode.SRC_IN));
                    label.setCompoundDrawablesWithIntrinsicBounds(icon.mutate(), null, null, null);
                }

                tab2.customView = tabContent;
                tab2.updateView();
            }
        }

        tabLayout.a(tab1, tabLayout.b.isEmpty());
        tabLayout.a(tab2, tabLayout.b.isEmpty());

        TabLayout tabLayout = this.tabLayout;
        RouteSearchTabListener fNr = new RouteSearchTabListener(this, routeTextColor, savedInstanceState, this, travelTextColor);
        ArrayList arrayList = tabLayout.J;
        if (!arrayList.contains(fNr)) {
            arrayList.add(fNr);
        }

        // The first tab is selected explicitly, and its custom view is marked selected so the
        // selector drawable shows the active state.
        Dispatcher initialTab = tabLayout.h(0);
        if (initialTab != null) {
            View viewTabsInside = initialTab.customView;
            if (viewTabsInside != null) {
                tabLayout.l(null, true);
                viewTabsInside.setSelected(true);
                initialTab.select();
            }
        }
    }

    /**
     * The banner is hidden when the link, its image key or the image drawable is missing. A click
     * handler is attached only when linkUrl is non-empty.
     */
    public final void bindBannerImage(ImageView imageView, RouteLink link) {
        if (imageView == null) return;
        if (link == null || TextUtils.isEmpty(link.imageKey) || AppHelper.getImageDrawable(link.imageKey) == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setImageDrawable(AppHelper.getImageDrawable(link.imageKey));
        imageView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(link.linkUrl)) {
            imageView.setOnClickListener(new ViewClickDispatcher(this, link, (byte) 25));
        }
    }

    public final void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            setupToolbar(toolbar);
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        // With no tab layout the first tab is assumed; tab 1 gets the timetable title unless the
        // app title is used.
        int activeTab = tabLayout != null ? tabLayout.g() : 0;
        String toolbarTitle = "";
        if (toolbar != null) {
            String toolbarTitle2;
            if (TransitUtils.useAppTitle()) {
                toolbarTitle2 = AboutActivity.getAppTitle(true, false, false);
            } else {
                toolbarTitle2 = activeTab == 1 ? getString(R.string.title_activity_timetable) : "";
            }
            toolbar.D(toolbarTitle2);
        }

        if (TransitUtils.useAppTitle()) {
            toolbarTitle = AboutActivity.getAppTitle(true, false, false);
        } else if (activeTab == 1) {
            toolbarTitle = getString(R.string.title_activity_timetable);
        }
        setTitle(toolbarTitle);

        // The toolbar is hidden in the simple layout; failures while hiding it are ignored.
        if (DeviceUtils.isSimpleLayout() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored) {}
        }
    }

    public final void showAdGuardDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.ad_guard_message);
        dialogBuilder.setPositiveButton(R.string.ok_btn, new AppDialogClickListener((byte) 18));
        dialogBuilder.create();
        if (!isFinishing()) {
            dialogBuilder.show();
        }
        // PF_ADGUARD is recorded even when the activity is finishing and the dialog is not shown.
        AppSettings.putBoolean("PF_ADGUARD", true);
    }

    public final void goToAppRate() {
        startActivity(new Intent(this, AppRateActivity.class));
        // This activity finishes once the rate screen is started.
        super.finish();
    }

    public final void showSurveyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.inbound_user_survey);
        builder.setMessage(R.string.inbound_user_survey_message);
        builder.setPositiveButton(R.string.inbound_user_survey_link, new AppDialogClickListener((byte) 20));
        builder.setNeutralButton(R.string.inbound_user_survey_later, new AppDialogClickListener((byte) 21));
        builder.setNegativeButton(R.string.inbound_user_survey_nomore, new AppDialogClickListener((byte) 22));
        builder.setCancelable(false);
        builder.create();
        if (!isFinishing()) {
            // The survey flag is stored only when the dialog is actually shown.
            AppSettings.putBoolean("INBOUND_USER_SURVEY_CHECK", true);
            builder.show();
        }
    }

    // Applies search arguments such as f=, t=, k1= to k4=, d=, tm= and dateType=.
    @Override
    public final void applySearchParams(String[] args) {
        // searchMonth holds Calendar.MONTH (zero-based), hence the +1. Month index 4 and day 7
        // give "0507" as the last four digits. The yyyymmdd string is then parsed as an int.
        int dateNum = Integer.parseInt(String.format(Locale.getDefault(), "%04d%02d%02d", searchYear, searchMonth + 1, searchDay));
        // Parsing drops the leading zero, so 9:05 becomes "0905" and then 905.
        int timeNum = Integer.parseInt(String.format(Locale.getDefault(), "%02d%02d", searchHour, searchMinute));
        String layer = "";
        int pointType;
        for (int timeType = 0; timeType < args.length; ++timeType) {
            String from = args[timeType];
            if (from.startsWith("f=")) {
				from = from.substring(2);
                pointType = 1;
            } else if (from.startsWith("t=")) {
                from = from.substring(2);
                pointType = 2;
            } else if (from.startsWith("k1=")) {
                from = from.substring(3);
                pointType = 3;
            } else if (from.startsWith("k2=")) {
                from = from.substring(3);
                pointType = 8;
            } else if (from.startsWith("k3=")) {
                from = from.substring(3);
                pointType = 9;
            } else if (from.startsWith("k4=")) {
                from = from.substring(3);
                pointType = 10;
            } else if (from.startsWith("d=")) {
				from = from.substring(2);
				// Reset to -1 first, so an unparsable d= value leaves -1 instead of the current
				// date.
				dateNum = -1;
				try {
					dateNum = Integer.parseInt(from);
				} catch (Exception ignored) {}
                // Clearing the value and setting pointType to -1 keeps date and time arguments
                // from being set as route points.
                from = "";
                pointType = -1;
            } else if (from.startsWith("tm=")) {
				from = from.substring(3);
                // Same as d=: an unparsable tm= value leaves -1.
                timeNum = -1;
                try {
                    timeNum = Integer.parseInt(from);
                } catch (Exception ignored) {}
				from = "";
                pointType = -1;
            } else {
                // dateType= and ft= both write layer, so whichever comes later in args wins.
                if (from.startsWith("dateType=")) {
					layer = from.substring(9);
                } else if (from.startsWith("ft=")) {
					layer = from.substring(3);
                } else if (from.startsWith("area=")) {
                    areaUrl = from.substring(5);
                } else if (from.startsWith("RailMode=")) {
                    railMode = from.substring(9);
                } else if (!TextUtils.isEmpty(from) && (from.startsWith("SRRailMode=") || from.startsWith("micware="))) {
                    // Only the last SRRailMode= or micware= argument is kept, stored with a
                    // leading "&".
                    etcData = "&".concat(from);
                }
				from = "";
                pointType = -1;
            }
            // Point codes are f=1, t=2, k1=3, k2=8, k3=9, k4=10; the value is URL-decoded before
            // use.
            if (pointType != -1) {
                setRoutePoint(pointType, MediaUtils.urlDecode(from), false);
            }
        }
        // Maps dateType/ft to departureTimeType: depart or 0 gives 1, arrive or 1 gives 2, origin
        // or 2 gives 0, terminate or 3 gives 3. An unrecognised non-empty value leaves the
        // previous departureTimeType in place.
        if (TextUtils.isEmpty(layer)) {
            departureTimeType = -1;
        } else if (layer.equals("depart") || layer.equals("0")) {
            departureTimeType = 1;
        } else if (layer.equals("arrive") || layer.equals("1")) {
            departureTimeType = 2;
        } else if (layer.equals("origin") || layer.equals("2")) {
            departureTimeType = 0;
        } else if (layer.equals("terminate") || layer.equals("3")) {
            departureTimeType = 3;
        }

        // The date and time from d= and tm= are applied only when a time type was given; otherwise
        // the current search date and time stay.
        if (departureTimeType != -1) {
			loadCurrentDate();
			Calendar dateTime = AppHelper.toCalendar(dateNum, timeNum, true);
			searchYear = dateTime.get(Calendar.YEAR);
			searchMonth = dateTime.get(Calendar.MONTH);
			searchDay = dateTime.get(Calendar.DAY_OF_MONTH);
			searchHour = dateTime.get(Calendar.HOUR_OF_DAY);
			searchMinute = dateTime.get(Calendar.MINUTE);
		}
        // State is saved and the labels and tab buttons refreshed before the search starts.
        saveRouteState();
        updateDateTimeLabel();
        updateTabButtons();
        startSearch(-1);
    }

    public final void showConfirmDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.rate_dialog_msg);
        dialogBuilder.setPositiveButton(R.string.rate_write_btn, new RouteSearchDialogListener(this, (byte) 20));
        dialogBuilder.setNeutralButton(R.string.next_time_btn, new AppDialogClickListener((byte) 18));
        dialogBuilder.setNegativeButton(R.string.no_thanks_btn, new AppDialogClickListener((byte) 24));
        dialogBuilder.create();
        if (!isFinishing()) {
            dialogBuilder.show();
        }
    }

    public final void restoreRouteHistory() {
        // Sorted by _id descending, so the first row is the most recent history entry and only
        // that row is used.
        Cursor curLastResult = getContentResolver().query(RouteHistoryContract.CONTENT_URI, null, null, null, "_id desc");
        if (curLastResult == null || curLastResult.getCount() == 0) {
            Toast.makeText(getApplicationContext(), getApplicationContext().getText(R.string.route_history_error_small_msg), Toast.LENGTH_LONG).show();
            return;
        }
        this.startManagingCursor(curLastResult);
        // Moves onto the first row; a cursor that cannot move ends here without a message.
        if (!curLastResult.moveToNext()) return;

        try {
            String mRouteHistory = "";
            // Each column is optional and falls back to an empty or false default when missing.
            // After the index check, getColumnIndexOrThrow does not throw.
            if (curLastResult.getColumnIndex("route_history") != -1) {
                mRouteHistory = curLastResult.getString(curLastResult.getColumnIndexOrThrow("route_history"));
            }
            String mRoutePreferences = "";
            if (curLastResult.getColumnIndex("preferences") != -1) {
                mRoutePreferences = curLastResult.getString(curLastResult.getColumnIndexOrThrow("preferences"));
            }
            boolean mSeishun18Mode = false;
            if (curLastResult.getColumnIndex("seishun18_mode") != -1) {
                String s = curLastResult.getString(curLastResult.getColumnIndexOrThrow("seishun18_mode"));
                mSeishun18Mode = Boolean.parseBoolean(s);
            }
            String mZipanguMode = "";
            if (curLastResult.getColumnIndex("zipangu_mode") != -1) {
                mZipanguMode = curLastResult.getString(curLastResult.getColumnIndexOrThrow("zipangu_mode"));
                mZipanguMode = Analytics.convertZipanguMode(mZipanguMode);
            }
            String mRouteHistoryAppVer = "";
            if (curLastResult.getColumnIndex("appversion") != -1) {
                mRouteHistoryAppVer = curLastResult.getString(curLastResult.getColumnIndexOrThrow("appversion"));
            }
            String mRouteHistoryCgiVer = "";
            if (curLastResult.getColumnIndex("cgiversion") != -1) {
                mRouteHistoryCgiVer = curLastResult.getString(curLastResult.getColumnIndexOrThrow("cgiversion"));
            }
            // Free-pass mode is inferred only from the "&bFreePassName=" parameter in the saved
            // preferences.
            boolean mFreePassMode = !TextUtils.isEmpty(mRoutePreferences) && mRoutePreferences.contains("&bFreePassName=");
            // JSON entries use the default charset, older entries are Shift_JIS
            ByteArrayInputStream is;
            // An entry is read as JSON only if it starts with "{" and contains "response_info";
            // anything else is decoded as Shift_JIS.
            if (mRouteHistory.startsWith("{") && mRouteHistory.contains("response_info")) {
                is = new ByteArrayInputStream(mRouteHistory.getBytes());
            } else {
                is = new ByteArrayInputStream(mRouteHistory.getBytes("SJIS"));
            }
            // Any exception from here to startActivity ends the method silently and opens no
            // result screen.
            AppState.loadRouteResult(new BufferedInputStream(is));
            AppState.routeSearch = null;
            // Start the result activity
            Intent intent = new Intent(self, RouteSearchResultActivity.class);
            intent.putExtra("RouteHistoryPref", mRoutePreferences);
            intent.putExtra("RouteHistoryMode", true);
            intent.putExtra("SEISHUN18_ENABLED", mSeishun18Mode);
            intent.putExtra("ZIPANGU_ENABLED", mZipanguMode);
            // Pass the version information used in the last search
            intent.putExtra("RouteHistoryAppVer", mRouteHistoryAppVer);
            intent.putExtra("RouteHistoryCgiVer", mRouteHistoryCgiVer);
            intent.putExtra("STATE_FREEPASS_MODE", mFreePassMode);
            startActivity(intent);
            Analytics.logRouteSearch("LastResult");
        } catch (Exception e) {
        }
    }

    @Override
    public final void releaseSensor() {
        // Clearing the field makes repeated calls a no-op.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }
}

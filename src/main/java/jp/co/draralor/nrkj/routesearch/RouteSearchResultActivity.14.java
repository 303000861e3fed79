package jp.co.draralor.nrkj.routesearch;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import unnamed.RouteFareFragment;
import unnamed.LanguageUtils;
import unnamed.RouteSearchResponse;
import unnamed.StringUtils;
import unnamed.RouteItem;
import unnamed.BackgroundTask;
import unnamed.ResultCallback5;
import unnamed.RouteData;
import unnamed.AppHelper;
import unnamed.DeviceUtils;
import unnamed.CommonUtils;
import unnamed.ApiUrls;
import unnamed.AppSettings;
import unnamed.TaggedAdapter;

public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, ResultCallback5 {
    public Timer alarmTimer;
    public ViewPager2 viewPager;
    public RouteSearchResponse searchResult;
    public String pendingMessage;
    public Handler mainHandler;
    public int savedPage;
    public int savedOffset;
    public final RouteSearchResultActivity self = this;
    public boolean initialized = false;
    public boolean hasSummaryPage = false;
    public int routeIndex = 0;
    public int adDisplayCount;
    public boolean hasLeadingPage;

    public final void checkBluetoothPermissions() {
        Log.i("TrainConnect", "Start initialize...");
        RouteSearchResultActivity activity = this.self;
        // setupRemoteConfig runs only if all six permissions pass; otherwise all six are requested
        // together.
        if (LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH") == 0 && LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN") == 0 && LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_ADVERTISE") == 0 && LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") == 0 && LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_ADMIN") == 0 && LanguageUtils.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            setupRemoteConfig();
        } else {
            Log.w("TrainConnect", "Bluetooth permissions not granted.");
            // Request code 4000 identifies this request when the permission result comes back.
            requestPermissions(new String[]{"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION"}, 4000);
        }
    }

    public final void showTimeWarnings() {
        // Nothing is done while the summary page is shown at position 0.
        if (!this.hasSummaryPage || this.viewPager.d != 0) {
            int i5 = this.viewPager.d;
            // On phones, page 0 comes before the routes, so page n shows route n-1; on tablets
            // routeIndex is kept as set elsewhere.
            if (i5 > 0 && !DeviceUtils.isTablet()) {
                this.routeIndex = this.viewPager.d - 1;
            }
            RouteSearchResponse routeSearchResponse = this.searchResult;
            if (routeSearchResponse != null && routeSearchResponse.routes != null && this.routeIndex < routeSearchResponse.routes.size()) {
                RouteItem routeItem = (RouteItem) this.searchResult.routes.get(this.routeIndex);
                ArrayList arrayList = routeItem.segments;
                if (arrayList.size() > 0) {
                    RouteData routeData = (RouteData) arrayList.get(0);
                    if (arrayList.size() > 1) {
                        RouteData routeData2 = (RouteData) arrayList.get(0);
                        for (int i6 = 1; i6 < arrayList.size(); i6++) {
                            if (!routeItem.hasWarning) {
                                RouteData routeData3 = (RouteData) arrayList.get(i6);
                                // The length check guards substring(4, 8), which needs at least
                                // eight digits; a pair is checked only if this test passes or
                                // modeCode is at least 400.
                                if (routeData2 != null && routeData3 != null && Integer.toString(routeData3.stopCount).length() > 7 && (!Integer.toString(routeData3.stopCount).substring(4, 8).equals("0101") || routeData3.modeCode >= 400)) {
                                    // Times up to 4:00 count as past midnight
                                    int i7 = routeData2.distanceCount;
                                    if (i7 <= 400) {
                                        i7 += 2400;
                                    }
                                    int i8 = routeData3.modeCode;
                                    if (i8 <= 400) {
                                        i8 += 2400;
                                    }
                                    int i9 = routeData2.stopCount;
                                    int i10 = routeData3.hopCount;
                                    // A warning is raised either when the stop and hop counts
                                    // differ and the earlier time is before 2700, or when they
                                    // match and the earlier time falls in 2400–2700, provided the
                                    // later time is from 400 up to, but not including, 2400.
                                    if ((i9 != i10 && i7 < 2700 && i8 >= 400 && i8 < 2400) || (i9 == i10 && i7 >= 2400 && i7 <= 2700 && i8 >= 400 && i8 < 2400)) {
                                        routeItem.hasWarning = true;
                                    }
                                }
                                // Once hasWarning is set, later segments are not compared, and the
                                // flag stays set on the RouteItem for later calls.
                                routeData2 = routeData3;
                            }
                        }
                    }
                    int i11 = routeData.hopCount;
                    int i12 = routeData.modeCode;
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    // hopCount is read as a packed date and modeCode as a packed time, so modeCode
                    // 945 gives hour 9, minute 45.
                    calendar.set(i11 / 10000, StringUtils.extractDigits(i11, 10000, 100, 1), i11 % 100, i12 / 100, i12 % 100);
                    Calendar calendar2 = Calendar.getInstance();
                    // Seconds and milliseconds are cleared so the comparison works per minute,
                    // matching the departure time, which clear() left at zero seconds.
                    calendar2.clear(13);
                    calendar2.clear(14);
                    String str4 = "";
                    if (calendar2.compareTo(calendar) > 0) {
                        // Departure already passed: on an earlier day, or more than 5 minutes ago
                        if (calendar2.get(1) != calendar.get(1) || calendar2.get(2) != calendar.get(2) || calendar2.get(5) != calendar.get(5)) {
                            str4 = AppSettings.getStringRes(2131955435);
                        } else {
                            calendar.add(12, 5);
                            if (calendar2.compareTo(calendar) >= 0) {
                                str4 = AppSettings.getStringRes(2131955436);
                            }
                        }
                    } else {
                        // Departure more than a year ahead
                        calendar.add(1, -1);
                        if (calendar2.compareTo(calendar) < 0) {
                            str4 = AppSettings.getStringRes(2131955432);
                        }
                    }
                    if (!TextUtils.isEmpty(str4)) {
                        // A departure warning stops the running alarm timer.
                        Timer timer = this.alarmTimer;
                        if (timer != null && timer != null) {
                            timer.cancel();
                            this.alarmTimer = null;
                        }
                    }
                    ArrayList arrayList2 = new ArrayList();
                    if (!TextUtils.isEmpty(str4)) {
                        arrayList2.add(str4);
                    }
                    if (routeItem.hasWarning) {
                        arrayList2.add(getString(2131955434));
                    }
                    try {
                        List list = getSupportFragmentManager().c.f();
                        // Pager position 0 maps to fragment 1 when more than one fragment exists;
                        // with a leading page, other positions shift by one.
                        int i13 = this.viewPager.d;
                        if (i13 != 0) {
                            if (this.hasLeadingPage) {
                                i13++;
                            }
                        } else if (getSupportFragmentManager().c.f().size() > 1) {
                            i13 = 1;
                        }
                        Fragment fragment = (Fragment) list.get(i13);
                        // If the fragment at the computed index is not a RouteFareFragment, the
                        // next one after the pager position is used. Any lookup or cast failure is
                        // logged and no notes are shown.
                        RouteFareFragment routeFareFragment = fragment instanceof RouteFareFragment ? (RouteFareFragment) fragment : (RouteFareFragment) getSupportFragmentManager().c.f().get(this.viewPager.d + 1);
                        routeFareFragment.showFareNotes(arrayList2);
                        return;
                    } catch (Exception e3) {
                        AppHelper.logException(e3);
                        return;
                    }
                }
            }
        }
    }

    public final void openRouteInBrowser(RouteData routeData, String str) {
        // At least one source is needed; a non-empty str takes priority over routeData.linkQuery.
        if (routeData == null && TextUtils.isEmpty(str)) {
            return;
        }
        Locale locale = Locale.ROOT;
        String url = CommonUtils.concat(ApiUrls.getLinkUrl(), "&cmd=jalsap&", TextUtils.isEmpty(str) ? routeData.linkQuery : str);
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (ActivityNotFoundException e3) {
            TaggedAdapter.showAlert(this, getString(2131952685));
        }
    }

    public final void loadInBackground() {
        // Loading starts only off the summary page and only while adDisplayCount is zero.
        if ((!this.hasSummaryPage || this.viewPager.d != 0) && this.adDisplayCount == 0) {
            try {
                // The main-looper handler lets the background task post its result back to the UI
                // thread.
                Handler handler = new Handler(Looper.getMainLooper());
                new Thread(new BackgroundTask(this, handler, (byte) 9)).start();
            } catch (Exception e3) {
                AppHelper.logException(e3);
            }
        }
    }
}

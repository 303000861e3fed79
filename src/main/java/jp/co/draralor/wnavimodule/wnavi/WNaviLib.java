package jp.co.draralor.wnavimodule.wnavi;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.gps.GPSLib;
import jp.co.draralor.wnavimodule.libs.log.LogcatHelper;
import jp.co.draralor.wnavimodule.libs.vmap.cache.DiskCacheMgr;
import jp.co.draralor.wnavimodule.modules.navi.WrtNavi;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;

import java.util.Locale;

public class WNaviLib {
    /**
     * Public suggest-list selectors for showSuggest; convertToInternalSuggest maps
     * SELECT_SUGGEST_FROM to 70, SELECT_SUGGEST_TO to 84, and SELECT_SUGGEST or any other value to
     * 80.
     */
    public static final int SELECT_SUGGEST = 0;
    public static final int SELECT_SUGGEST_FROM = 1;
    public static final int SELECT_SUGGEST_TO = 2;

    /**
     * Counts fragments created in this process and becomes the new fragment's "count" argument, so
     * the first one gets 0; showing an existing fragment does not increment it.
     */
    private static int fragmentCount = 0;

    /**
     * Builds a fresh WNaviLibUtils for the activity on every call, but it is only used when no
     * tagged fragment exists yet.
     */
    public static void addMapFragment(FragmentActivity activity, int containerViewId, Env env) {
        addMapFragment(activity, containerViewId, env, new WNaviLibUtils(activity));
    }

    /**
     * Host configuration passed to the fragment. The fragment reads the layout margins on its
     * first onStart, uses startingUri to choose the first screen, registers callback with Invoke,
     * and runs runnableTutorial when the tutorial is due; the whole object also goes to
     * initLibObjs.
     */
    public static class Env {
        public String appName;
        public int layoutMarginTop = 0;
        public int layoutMarginButtom = 0;
        public int bottomViewHeight = 0;
        public int poiSearchSheetHeight = 0;
        public Uri startingUri = null;
        public Callback callback = null;
        public PoiSheetCallback poiSheetCallback = null;
        public boolean requestPermissions = true;
        public boolean SHOW_POI_CATEGORY_LIST = true;
        public boolean SHOW_POI_PHONE_WEB = true;
        public boolean USE_NAVI_GUIDE = false;
        public boolean USE_LOCATION_SERVICE = false;
        public boolean SHOW_CURRENT_LOCATION = true;
        public boolean SHOW_BUS_STOP_WARNING = false;
        public boolean SHOW_NAVI_SOUND_FEATURE = true;
        public boolean isPaidMode = true;
        /**
         * The default options are LESS_TURNS, NORMAL speech, vibration ON and voice ON, as set by
         * the Builder's field initialisers.
         */
        public NaviOptions naviOptions = new NaviOptions.Builder().build();
        public Runnable runnableTutorial = null;
        public NaviOptionsCallback naviOptionsCallback = null;
        public PaidFeatureCallback paidFeatureCallback = null;
        public boolean POI_SEARCH_DEBUG_MODE = false;
        public boolean POI_SEARCH_JSON_MODE = true;
    }

    /**
     * Immutable option set; the constructor is private, so instances come only from
     * Builder.build().
     */
    public static class NaviOptions {
        public static final int LESS_TURNS = 0;
        public static final int SHORTEST = 1;

        public static final int MAIN_ONLY = 0;
        public static final int NORMAL = 1;
        public static final int FREQUENT = 2;

        public static final int OFF = 0;
        public static final int ON = 1;

        public final int routeType;
        public final int speechFrequency;
        public final int isVibrate;
        public final int isVoice;

        private NaviOptions(int routeType, int speechFrequency, int isVibrate, int isVoice) {
            this.routeType = routeType;
            this.speechFrequency = speechFrequency;
            this.isVibrate = isVibrate;
            this.isVoice = isVoice;
        }

        public static class Builder {
            private int routeType = LESS_TURNS;
            private int speechFrequency = NORMAL;
            private int isVibrate = ON;
            private int isVoice = ON;

            /**
             * Values outside LESS_TURNS..SHORTEST are ignored and the previous value stays, so
             * setRouteType(5) keeps LESS_TURNS. The other setters follow the same pattern for
             * their own ranges.
             */
            public Builder setRouteType(int type) {
                if (type >= LESS_TURNS && type <= SHORTEST) {
                    if (routeType != type) {
                        routeType = type;
                    }
                }
                return this;
            }

            public Builder setSpeechFrequency(int frequency) {
                if (frequency >= MAIN_ONLY && frequency <= FREQUENT) {
                    if (speechFrequency != frequency) {
                        speechFrequency = frequency;
                    }
                }
                return this;
            }

            public Builder setVibration(int vibration) {
                if (vibration >= OFF && vibration <= ON) {
                    if (isVibrate != vibration) {
                        isVibrate = vibration;
                    }
                }
                return this;
            }

            public Builder setVoice(int voice) {
                if (voice >= OFF && voice <= ON) {
                    if (isVoice != voice) {
                        isVoice = voice;
                    }
                }
                return this;
            }

            /**
             * Copies the builder's current values, so one builder can go on to produce further,
             * different instances.
             */
            public NaviOptions build() {
                return new NaviOptions(routeType, speechFrequency, isVibrate, isVoice);
            }
        }
    }

    /**
     * onCreateComplete is called once by the fragment after its one-time initialisation; the whole
     * callback is also registered with Invoke when the fragment is created.
     */
    public interface Callback {
        void onCreateComplete();

        void onPointSelected(PointInfo pi);

        void onNaviButtonClicked(PointInfo fromPoint, PointInfo toPoint);
    }

    public interface PoiSheetCallback {
        void onSheetChanged(boolean collapsed);
    }

    /**
     * When a tagged fragment already exists, env (apart from startingUri) and utils are not used
     * and the hidden fragment is shown again. For a new fragment, startingUri is handled later by
     * the fragment's showStartingView.
     */
    public static void addMapFragment(FragmentActivity activity, int containerViewId, Env env, WNaviLibUtils utils) {
        WNaviLibFragment fragment = findFragment(activity);
        if (fragment == null) { // create new
            fragment = WNaviLibFragment.newInstance(fragmentCount, env, utils);
            Log.d("WNAVI_LIB", "addMapFragment:WNaviLibFragment created.");
            FragmentManager fm = activity.getFragmentManager();
            // commit() schedules the transaction instead of running it at once, so the fragment is
            // attached and started later on the main thread.
            fm.beginTransaction().add(containerViewId, fragment, WNaviLibFragment.TAG).commit();
            fragmentCount++;
        } else { // show hidden one
            FragmentManager fm = activity.getFragmentManager();
            fm.beginTransaction().show(fragment).commit();

            // Only on re-show is startingUri parsed and started here, which lets a host open a new
            // URI in an existing fragment.
            if (env != null) {
                if (env.startingUri != null) {
                    Invoke.parseInvokeUri(env.startingUri);
                    Invoke.startInvoked(AppCmm.getPoiSearchLib(), true);
                }
            }
        }
    }

    /**
     * Returns null when no fragment with WNaviLibFragment.TAG is attached.
     */
    public static WNaviLibFragment findFragment(Activity activity) {
        return (WNaviLibFragment) activity.getFragmentManager().findFragmentByTag(WNaviLibFragment.TAG);
    }

    /**
     * hide keeps the fragment instance and its state, so a later addMapFragment takes the show
     * branch.
     */
    public static void hideMapFragment(Activity activity) {
        WNaviLibFragment fragment = findFragment(activity);
        if (fragment != null) {
            Log.d("WNaviLibFragment", "WNaviLibFragment.hideMapFragment");
            FragmentManager fm = activity.getFragmentManager();
            fm.beginTransaction().hide(fragment).commit();
        }
    }

    /**
     * Removing the fragment destroys it, which runs its onDestroy and finishLibObjs; a later
     * addMapFragment creates a new one.
     */
    public static void removeMapFragment(Activity activity) {
        WNaviLibFragment fragment = findFragment(activity);
        if (fragment != null) {
            Log.d("WNaviLibFragment", "WNaviLibFragment.removeMapFragment");
            FragmentManager fm = activity.getFragmentManager();
            fm.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Shutdown order: stop any running navigation, delete outdated disk-cache files, stop logcat
     * capture (with a toast if warnings were logged), then stop GPS logging when Cfg enables it.
     */
    public static void finishLib(final Context context) {
        if (WrtNavi.isRunning()) {
            WrtNavi.naviStop();
        }

        DiskCacheMgr.deleteOutdatedFiles();

        if (LogcatHelper.isInstanceCreated()) {
            LogcatHelper.getInstance(context).stop();

            if (LogcatHelper.getInstance(context).isError()) {
                // Warning/Errorログが発生したことを、通知
                new Thread() {
                    public void run() {
                        Looper.prepare();

                        String msg = "Warning/Errorログがあります。" + LogcatHelper.getInstance(context).getLogFilePath() + "を参照してください。";
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

                        Looper.loop();
                    }
                }.start();

                // Blocks the caller for 2000 ms after starting the toast thread.
                // WNaviLibActivity.onDestroy kills the process right after finishLib returns, so
                // this is the time the toast has to appear.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
            }
        }

        if (Cfg.bSaveGPSLogFile == true) {
            GPSLib.stopSaveLog(context);
        }
    }

    public static void switchMapPins() {
        AppCmm.switchMapPins();
    }

    /**
     * Instance method, unlike the rest of the class. It writes straight to AppPrefFile and returns
     * its result, without touching any NaviOptions; the next three setters work the same way.
     */
    public boolean setRouteType(int type) {
        return AppPrefFile.setNaviRoute(type);
    }

    public boolean setSpeechFrequency(int frequency) {
        return AppPrefFile.setNaviExSpeak(frequency);
    }

    public boolean setVibration(int vibration) {
        return AppPrefFile.setVibration(vibration);
    }

    public boolean setVoice(int voice) {
        return AppPrefFile.setVoiceSound(voice);
    }

    /**
     * Translates the public SELECT_SUGGEST_* selector into the code AppCmm.showSuggestList
     * expects.
     */
    private static int convertToInternalSuggest(int type) {
        switch (type) {
            case SELECT_SUGGEST_FROM:
                return 70;

            case SELECT_SUGGEST_TO:
                return 84;

            default:
                return 80;
        }
    }

    /**
     * Every invoke URI starts with scheme walknavi, the given host as authority and the fixed
     * "retan" parameter before any other query parameter.
     */
    private static Uri.Builder createInvokeUriBuilder(String host) {
        Uri.Builder uri = new Uri.Builder().scheme("walknavi");
        uri.authority(host);
        uri.appendQueryParameter("retan", "*-*");
        return uri;
    }

    /**
     * pos is written as "mslat,mslon" integers from the LatLon, followed by zoom, caption, pin,
     * menu and sel as decimal strings.
     */
    public static Uri getInvokeUriMap(LatLon pos, float zm, String cap, int pin, int menu, int select) {
        Uri.Builder uri = createInvokeUriBuilder("map");
        uri.appendQueryParameter("pos", String.format("%d,%d", pos.mslat(), pos.mslon()));
        // Uses one decimal place, so a zoom of 16.0f becomes "16.0". Locale.US is used so the
        // decimal separator is always a dot.
        uri.appendQueryParameter("zm", String.format(Locale.US, "%.1f", zm));
        uri.appendQueryParameter("cap", cap);
        uri.appendQueryParameter("pin", String.format("%d", pin));
        uri.appendQueryParameter("menu", String.format("%d", menu));
        uri.appendQueryParameter("sel", String.format("%d", select));
        return uri.build();
    }

    /**
     * Both positions use the same "mslat,mslon" integer form as the map URI; names and POI ids are
     * appended as given.
     */
    public static Uri getInvokeUriWalkRoute(LatLon FromPos, LatLon ToPos, String FromName, String FromPoiId, String ToName, String ToPoiId) {
        Uri.Builder uri = createInvokeUriBuilder("walkroute");
        uri.appendQueryParameter("startpos", String.format("%d,%d", FromPos.mslat(), FromPos.mslon()));
        uri.appendQueryParameter("endpos", String.format("%d,%d", ToPos.mslat(), ToPos.mslon()));
        uri.appendQueryParameter("startname", FromName);
        uri.appendQueryParameter("startpoi", FromPoiId);
        uri.appendQueryParameter("endname", ToName);
        uri.appendQueryParameter("endpoi", ToPoiId);
        return uri.build();
    }

    /**
     * (0,0) is treated as "no point" and ignored. The call does nothing until AppCmm holds a map
     * view, and otherwise draws the start point at the given coordinates.
     */
    public static void setFrom(int lat, int lon) {
        if (lat == 0 && lon == 0) return;

        if (AppCmm.getMapView() != null) {
            AppCmm.getMapView().drawFromPoint(new LatLon(lat, lon), true);
        }
    }

    /**
     * Same rules as setFrom, but it draws the destination point.
     */
    public static void setTo(int lat, int lon) {
        if (lat == 0 && lon == 0) return;

        if (AppCmm.getMapView() != null) {
            AppCmm.getMapView().drawToPoint(new LatLon(lat, lon), true);
        }
    }

    /**
     * Does nothing when no map view exists yet; clearTo below follows the same rule.
     */
    public static void clearFrom() {
        if (AppCmm.getMapView() != null) {
            AppCmm.getMapView().clearFrom();
        }
    }

    public static void clearTo() {
        if (AppCmm.getMapView() != null) {
            AppCmm.getMapView().clearTo();
        }
    }

    /**
     * Opens the suggest list with the translated code and a null second argument.
     */
    public static void showSuggest(int type) {
        AppCmm.showSuggestList(convertToInternalSuggest(type), null);
    }
}

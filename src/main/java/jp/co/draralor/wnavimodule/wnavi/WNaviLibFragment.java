/*
 * Fragment that hosts the map screen and reacts to changes made in the settings dialog.
 * newInstance hands it the shared WNaviLibUtils and the host's Env. onCreate clears AppCmm's old
 * map view and restores saved state, and onCreateView inflates the mapbase layout. The first
 * onStart does one-time setup and chooses the starting screen. After that, each start/stop pair
 * only starts and stops services, and onDestroy releases the library objects.
 */
package jp.co.draralor.wnavimodule.wnavi;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.BaseLayout;
import jp.co.draralor.wnavimodule.wnavi.comm.StateMgr;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;
import jp.co.draralor.wnavimodule.wnavi.settings.AppSetting;
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager;
import jp.co.draralor.wnavimodule.wnavi.topmenu.TopLayout;

/**
 * The module's screen; it follows the settings changed in the module's settings dialog.
 */
public class WNaviLibFragment extends Fragment implements AppSetting.Callback {
    public static final String TAG = "WNaviLibFragment";

    /**
     * Arguments key for the creation count taken from WNaviLib's fragmentCount.
     */
    private static final String KEY_COUNT = "count";

    private Context mContext = null;
    private Activity mActivity = null;
    private View mRootView = null;
    /**
     * wnaviLib and mEnv are assigned directly by newInstance; the arguments bundle carries only
     * the count.
     */
    private WNaviLibUtils wnaviLib;
    private WNaviLib.Env mEnv = null;
    /**
     * Guards the one-time setup in onStart, so restarts after onStop only restart services.
     */
    private boolean initDone = false;

    public static WNaviLibFragment newInstance(int count, WNaviLib.Env env, WNaviLibUtils lib) {
        Bundle args = new Bundle();
        args.putInt(KEY_COUNT, count);
        Log.d("WNAVI_LIB", "WNaviLibFragment:newInstance");

        WNaviLibFragment fragment = new WNaviLibFragment();
        fragment.setArguments(args);
        fragment.wnaviLib = lib;
        fragment.mEnv = env;
        // Invoke gets the host callback at creation time, before the fragment's own lifecycle
        // runs.
        if (env != null) {
            Invoke.setCallback(env.callback);
        }
        return fragment;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    public void locationUpdated(LatLon latlon, int accuracy) {
        wnaviLib.locationUpdated(latlon, accuracy);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("WNAVI_LIB", "WNaviLibFragment:onCreate");

        mActivity = getActivity();
        mContext = mActivity.getApplicationContext();

        // Drops any map view AppCmm still holds before this fragment inflates its own layout.
        AppCmm.removeMapView();

        // The saved bundle is written through wnaviLib.saveInstanceState in onSaveInstanceState.
        if (savedInstanceState != null) {
            StateMgr.restoreFrom(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("WNAVI_LIB", "WNaviLibFragment:onCreateView");

        mRootView = inflater.inflate(R.layout.mapbase, container, false);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogEx.putLogF(WNaviLibUtils.logIdAppInfo, "WNaviLibFragment:onDestroy"); // Log
        wnaviLib.finishLibObjs();
    }

    @Override
    public void onPause() {
        super.onPause();

        LogEx.putLogF(WNaviLibUtils.logIdAppInfo, "WNaviLibFragment:onPause"); // Log
    }

    @Override
    public void onResume() {
        super.onResume();

        LogEx.putLogF(WNaviLibUtils.logIdAppInfo, "WNaviLibFragment:onResume"); // Log
        // Runs on every resume, not just the first.
        wnaviLib.startAccountActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        wnaviLib.saveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("WNAVI_LIB", "WNaviLibFragment:onStart");

        // Order matters: the outer margins are set before the library objects are initialised, the
        // starting screen comes after, and onCreateComplete comes last, when setup is finished.
        if (!initDone) {
            initDone = true;
            MapView.setOuterMargin(mEnv.layoutMarginTop, mEnv.layoutMarginButtom);
            wnaviLib.initLibObjs(mEnv);
            showStartingView();
            if (mEnv != null && mEnv.callback != null) {
                mEnv.callback.onCreateComplete();
            }
        }
        // Runs on every start and is paired with stopServices in onStop.
        wnaviLib.startServices();
    }

    @Override
    public void onStop() {
        super.onStop();

        LogEx.putLogF(WNaviLibUtils.logIdAppInfo, "WNaviLibFragment:onStop"); // Log
        wnaviLib.stopServices();
    }

    public void runTutorial() {
        if (mEnv != null && mEnv.runnableTutorial != null) {
            mEnv.runnableTutorial.run();
        }
    }

    /**
     * With no startingUri, a pending invocation is started and the top page is skipped, as long as
     * permissions are not being checked. Otherwise at most one of these runs: account activity if
     * registration is complete, the tutorial if it is due, or the startup check if it has not
     * started yet. The top page is then shown. With a startingUri, that URI is parsed and started
     * instead.
     */
    public void showStartingView() {
        if (mEnv.startingUri == null) {
            LogEx.putLogF(WNaviLibUtils.logIdAppInfo, "WNaviLibFragment:defaultStartingView");

            if (Invoke.isInvoked() && !wnaviLib.checkingPermissions) {
                Invoke.startInvoked(wnaviLib.poiSearchLib, true);
                return;
            }
            if (Invoke.isRegistrationComplete()) {
                AppCmm.startAccountActivity();
            } else if (AppPrefFile.isShowTutorial()) {
                runTutorial();
            } else if (wnaviLib.mStartupCheckTask == null) {
                wnaviLib.executeStartupCheckTask();
            }

            showTopPageView();
        } else {
            LogEx.putLogF(WNaviLibUtils.logIdAppInfo, "WNaviLibFragment:customStartingView");
            Invoke.parseInvokeUri(mEnv.startingUri);
            Invoke.startInvoked(AppCmm.getPoiSearchLib(), true);
        }
    }

    @Override
    public void onMenuColorChanged() {
    }

    @Override
    public void onFontSizeChanged() {
        // A font-size change only needs the map to redraw.
        AppCmm.getMapView().requestRender();
    }

    @Override
    public void onAutoCompassChanged() {
        // Any non-zero mode starts the auto compass and 0 stops it; the mode image is refreshed
        // either way.
        if (AppPrefFile.getAutoCompassMode() != 0) {
            BaseLayout.startAutoCompass();
        } else {
            BaseLayout.stopAutoCompass();
        }
        BaseLayout.setAutoCompassModeImage();
    }

    @Override
    public void onWalkTrailChanged() {
    }

    @Override
    public void onZoomButtonChanged() {
        BaseLayout.setZoomVisible();
    }

    @Override
    public void onCenterCrossChanged() {
        TopLayout.notifyCenterCrossVisible(AppPrefFile.isCenterCrossOn());
    }

    @Override
    public void onNaviGuideChanged() {
    }

    @Override
    public void onPointIconChanged() {
    }

    @Override
    public void onAppThemeChanged(int index) {
        // Applies the newly chosen theme index to the hosting activity.
        ThemeManager.applyAppTheme(mActivity, index);
    }

    /**
     * Shows the top view and then reapplies the theme saved in AppPrefFile.
     */
    public void showTopPageView() {
        BaseLayout.showView(1);
        // AppTheme適用
        ThemeManager.applyAppTheme(mActivity, AppPrefFile.getAppTheme());
    }
}

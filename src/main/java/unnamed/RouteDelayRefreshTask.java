/*
 * A TimerTask with two behaviours, chosen by the type byte. Type 0 refreshes delay times for the
 * route on the current view-pager page of RouteSearchResultActivity. The whole search result is
 * reloaded instead when the device is restricted, the language isn't Japanese, "delaytime" is off,
 * or the activity's DelayRefreshState has pendingState 2. Otherwise, for a detailed route, it
 * makes sure the page holds a RouteFareFragment and launches a DelayTimeLoader coroutine on the IO
 * dispatcher, keeping the job in DelayRefreshState. Other types post an EventTask to the
 * activity's main handler.
 */
package unnamed;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.TimerTask;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

import kotlinx.coroutines.CoroutineScope;

public final class RouteDelayRefreshTask extends TimerTask {
    public final byte type;
    public final RouteSearchResultActivity activity;

    public RouteDelayRefreshTask(RouteSearchResultActivity routeSearchResultActivity, byte b) {
        this.type = b;
        this.activity = routeSearchResultActivity;
    }

    @Override
    public final void run() {
        RouteSearchResultActivity activity = this.activity;
        switch (this.type) {
            case 0:
                String str = RouteSearchResultActivity.cachedStartName;
                if (!DeviceUtils.isRestricted() && LanguageUtils.isJapanese() && AppSettings.isCustomEnabled("delaytime")) {
                    DelayRefreshState nr1 = activity.delayRefreshState;
                    if (nr1 == null || nr1.pendingState != 2) {
                        // Page 0 is skipped when an alarm route exists. Any page above 0 selects
                        // route index currentItem - 1, so page 3 gives index 2, while page 0 keeps
                        // the previous index.
                        if (!activity.hasAlarmRoute || activity.viewPager.getCurrentItem() != 0) {
                            int currentItem = activity.viewPager.getCurrentItem();
                            if (currentItem > 0) {
                                activity.currentRouteIndex = currentItem - 1;
                            }
                            RouteSearchResponse searchResult = activity.searchResult;
                            if (searchResult != null) {
                                ArrayList routes = searchResult.routes;
                                // When the index is out of range, the route is null or it has no
                                // sections, no refresh happens; only lastClickTime is updated.
                                if (routes != null && activity.currentRouteIndex < routes.size()) {
                                    RouteItem route = activity.searchResult.routes.get(activity.currentRouteIndex);
                                    if (route != null && !route.sections.isEmpty()) {
                                        try {
                                            // A route without details triggers a full reload
                                            // rather than a delay fetch.
                                            if (!route.detailed) {
                                                activity.loadSearchResult();
                                            } else {
                                                // Indexes the manager's fragment list by page
                                                // number, which relies on that list matching pager
                                                // order. An index past the end throws
                                                // IndexOutOfBoundsException, which the catch below
                                                // logs.
                                                Fragment fragment = activity.getSupportFragmentManager()
                                                        .getFragments().get(activity.viewPager.getCurrentItem());
                                                // On a RouteResultFragment page the whole fetch is
                                                // skipped. A RouteFareFragment is used as it is. Any
                                                // other fragment is removed and replaced by a new
                                                // RouteFareFragment.
                                                if (!(fragment instanceof RouteResultFragment)) {
                                                    if (!(fragment instanceof RouteFareFragment)) {
                                                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                                                        supportFragmentManager.getClass();
                                                        FragmentTransaction supportFragmentManager2 = supportFragmentManager.beginTransaction();
                                                        supportFragmentManager2.remove(fragment);
                                                        supportFragmentManager2.commit();
                                                        RouteResultPagerAdapter pagerAdapter = activity.resultAdapter;
                                                        int pagerItem = activity.viewPager.getCurrentItem();
                                                        RouteSearchResultActivity pagerActivity = pagerAdapter.activity;
                                                        // The fare index drops the alarm page: page 2 gives
                                                        // 1 with an alarm route and 2 without.
                                                        int fareIndex = pagerItem - (pagerActivity.hasAlarmRoute ? 1 : 0);
                                                        RouteSearchResponse pagerSearchResult = pagerActivity.searchResult;
                                                        BaseTabActivity baseTabActivity = pagerActivity.self;
                                                        SerializableRecord endStation = pagerActivity.searchCondition;
                                                        String endName = endStation != null ? MetadataHelper.nullToEmpty(endStation.note) : "";
                                                        SerializableRecord endStation2 = pagerActivity.searchCondition;
                                                        if (endStation2 != null) {
                                                            boolean enabled = endStation2.enabled;
                                                        }
                                                        RouteFareFragment newInstance = RouteFareFragment.newInstance(fareIndex, pagerSearchResult, baseTabActivity, endName);
                                                        FragmentManager supportFragmentManager3 = activity.getSupportFragmentManager();
                                                        supportFragmentManager3.getClass();
                                                        FragmentTransaction fragmentTransaction = supportFragmentManager3.beginTransaction();
                                                        // The new fragment is tagged "f" plus the page
                                                        // number, for example "f2", and it becomes the
                                                        // target of the delay load.
                                                        fragmentTransaction.add(newInstance, "f" + activity.viewPager.getCurrentItem());
                                                        fragmentTransaction.commit();
                                                        fragment = newInstance;
                                                    }
                                                    DelayRefreshState updater = activity.delayRefreshState;
                                                    // The state object is created on first use with an
                                                    // empty target. It is kept on the activity, so a
                                                    // later run's pendingState check can see it.
                                                    if (updater == null) {
                                                        updater = new DelayRefreshState();
                                                        updater.target = "";
                                                        activity.delayRefreshState = updater;
                                                    }
                                                    BaseTabActivity self = activity.self;
                                                    String searchDate = activity.searchResult.searchDate;
                                                    RouteFareFragment fareFragment = (RouteFareFragment) fragment;
                                                    CoroutineScope scope = CoroutineScopes.scopeOf(CoroutineDispatchers.io);
                                                    StringBuilder builder = new StringBuilder();
                                                    // The launched job is stored in updater.task, next
                                                    // to the state that the loader also receives.
                                                    updater.task = CoroutineLauncher.launch(scope, null, null,
                                                            new DelayTimeLoader(route, searchDate, builder, updater, self, fareFragment, null), 3);
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Any exception is logged here instead of leaving run.
                                            // An uncaught exception in a TimerTask would end the
                                            // Timer's thread and cancel its later runs.
                                            AppHelper.logException(e);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        activity.loadSearchResult();
                    }
                } else {
                    activity.loadSearchResult();
                }
                // Set on every type-0 run, whichever branch ran, to 60000 ms (one minute) after
                // now.
                activity.lastClickTime = System.currentTimeMillis() + 60000L;
                return;
            default:
                // TimerTask.run executes on the Timer's own thread. Posting hands the work to the
                // handler's thread, and nothing is posted when there is no handler.
                Handler mainHandler = activity.mainHandler;
                if (mainHandler != null) {
                    mainHandler.post(new EventTask((byte) 19, this));
                }
                return;
        }
    }
}

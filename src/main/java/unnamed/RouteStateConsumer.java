/*
 * Observes RouteSearchState updates and pushes them into one of two screens, chosen by kind. For
 * kind 1 it shows or hides a banner frame in RouteSearchActivity. For kind 2 it walks the result's
 * routes that are flagged trainConnect and finds each route's fragment by its tag. It then stores
 * the state in that fragment's adapter, recomputes the adapter's matchIndex and currentIndex, and
 * makes the adapter redraw.
 */
package unnamed;

import androidx.lifecycle.Observer;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * LiveData observer that dispatches on kind. The target's type is fixed by kind: 1 is
 * RouteSearchActivity, 2 is RouteSearchResultActivity (kind 0 and the other kinds, which no file
 * creates, stand in RouteStateConsumerUnreached). A mismatched pair throws ClassCastException.
 */
public final class RouteStateConsumer implements Observer {
    public final byte kind;
    public final Object target;

    public RouteStateConsumer(byte kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        byte tmp_id = this.kind;
        Object obj2 = this.target;
        switch (tmp_id) {
            case 1:
                RouteSearchActivity routeSearchActivity = (RouteSearchActivity) obj2;
                RouteSearchState routeSearchState = (RouteSearchState) obj;
                MultiRoleHolder multiRoleHolder = RouteSearchActivity.restartPlayer;
                // A null state is ignored, so the banner keeps whatever visibility it already had.
                if (routeSearchState == null) {
                    return;
                }
                SearchStatus searchStatus = routeSearchState.status;
                // STOPPED and IDLE hide the frame. Any other status fills in the texts and icon
                // first and makes the frame visible last, so it never shows stale content.
                if (searchStatus == SearchStatus.STOPPED || searchStatus == SearchStatus.IDLE) {
                    routeSearchActivity.adFrame.setVisibility(View.GONE);
                    return;
                }
                routeSearchActivity.adTitleText.setText(routeSearchState.titleText);
                AppUtils2.loadStationIcon(routeSearchState.stationNumbering, routeSearchState.lineName, routeSearchActivity.adImage, true, false);
                routeSearchActivity.adSubtitle.setText(routeSearchState.subtitleText);
                routeSearchActivity.adCaption.setText(routeSearchState.captionText);
                routeSearchActivity.adFrame.setVisibility(View.VISIBLE);
                return;
            
            case 2:
                RouteSearchResultActivity routeSearchResultActivity = (RouteSearchResultActivity) obj2;
                RouteSearchState routeSearchState2 = (RouteSearchState) obj;
                String str = RouteSearchResultActivity.cachedStartName;
                // Without a view pager the fragments are not in place yet, so the update is
                // skipped.
                if (routeSearchState2 == null || routeSearchResultActivity.viewPager == null) {
                    return;
                }

                // Every trainConnect route gets the same state object, and routes without the flag
                // are left untouched.
                for (int i = 0; i < routeSearchResultActivity.searchResult.routes.size(); i++) {
                    if (routeSearchResultActivity.searchResult.routes.get(i).trainConnect) {
                        // The tag index is shifted by one when an alarm route exists. For example,
                        // route 2 maps to "f3" with an alarm route and to "f2" without one.
                        String str2 = "f" + (i + (routeSearchResultActivity.hasAlarmRoute ? 1 : 0));
                        Log.i("TrainConnect", "observe: attempting to update ".concat(str2));
                        Fragment fragment = routeSearchResultActivity.getSupportFragmentManager().findFragmentByTag(str2);
                        // The instanceof check also rejects a null lookup, so a missing fragment
                        // only logs a warning.
                        if (fragment instanceof RouteFareFragment) {
                            BannerHost routeStateAdapter2 = ((RouteFareFragment) fragment).adapter;
                            // A STOPPED state clears trainInfo but leaves matchIndex and
                            // currentIndex at their old values.
                            if (routeSearchState2.status != SearchStatus.STOPPED) {
                                routeStateAdapter2.trainInfo = routeSearchState2;
                                String str3 = routeSearchState2.highlightName;
                                for (int i2 = 0; i2 < routeStateAdapter2.item.sections.size(); i2++) {
                                    // The match is on whole comma-separated labels, so "A,B"
                                    // matches highlight "B" but not "A,B". If no section matches,
                                    // both indices keep their previous values.
                                    if (Arrays.asList(routeStateAdapter2.item.sections.get(i2).selectedLabel.split(",")).contains(str3)) {
                                        routeStateAdapter2.matchIndex = i2;
                                        ArrayList arrayList = routeStateAdapter2.item.sections;
                                        int i3;
                                        if (i2 < 0 || i2 >= arrayList.size()) {
                                            i3 = -1;
                                        } else {
                                            // Extend the match over the loaded entries that follow it
                                            i3 = i2;
                                            // For example, if section 3 matches, 4 and 5 are
                                            // loaded and 6 is not, then currentIndex becomes 5. If
                                            // section 4 is not loaded, it stays 3.
                                            for (int i4 = i2 + 1; i4 < arrayList.size() && ((RouteData) arrayList.get(i4)).loaded; i4++) {
                                                i3 = i4;
                                            }
                                        }
                                        if (i3 != -1) {
                                            routeStateAdapter2.currentIndex = i3;
                                            // Only the first matching section counts, and later
                                            // matches are not examined.
                                            break;
                                        } else {
                                            routeStateAdapter2.currentIndex = routeStateAdapter2.matchIndex;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                routeStateAdapter2.trainInfo = null;
                            }
                            // This runs for both the set and the cleared case, so the list redraws
                            // with or without train info.
                            routeStateAdapter2.notifyDataSetChanged();
                        } else {
                            Log.w("TrainConnect", "No valid fragment found to update TrainConnect state.");
                        }
                    }
                }
                return;
            
            default:
                return;
        }
    }
}

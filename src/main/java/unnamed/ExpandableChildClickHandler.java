/*
 * Handles child clicks in expandable lists for several screens, choosing the behaviour by the mode
 * byte fixed at construction. Each mode casts the stored activity to one specific activity type,
 * so the mode and the activity must match or the cast throws ClassCastException. Modes 0 and 3
 * take the picked station and, once the activity's state value is 6, build a search URL from the
 * selected stations and settings and start a new TicketTask. Modes 1 and 2 pick an entry from
 * before or after arrays in shared AppState results and then call showShiftSearchAd. Mode 4
 * requests a diagram, and any other mode may open a train information detail screen. Every path
 * returns true, so the list treats each click as handled.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.commutationsearch.CommutationSelectStation2Activity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.SelectStation2Activity;
import jp.co.draralor.nrkj.routesearch.RouteResultLists;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToLineActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToTimeActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramFromSelectActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationListActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationRailwayDetailActivity;

public final class ExpandableChildClickHandler implements ExpandableListView.OnChildClickListener {

    /**
     * Activity that receives the click and is cast according to mode.
     */
    public final BaseTabActivity tabActivity;
    /**
     * Selects the branch in onChildClick: 0 to 4 pick the fixed cases, and any other value uses
     * the train information list.
     */
    public final byte mode;

    public ExpandableChildClickHandler(BaseTabActivity activity, byte mode) {
        this.mode = mode;
        this.tabActivity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Each case reads a shared static list through groupPosition and childPosition, so those
        // positions must match the list the adapter shows.
        switch (mode) {
            case 0: {
                CommutationSelectStation2Activity csActivity = (CommutationSelectStation2Activity) tabActivity;
                // The picked string is entries[groupPosition].primaryItems[childPosition] of the
                // static routeList, and it is handed to setupTabs before the state is checked.
                csActivity.setupTabs((String) ((RouteResultLists) CommutationSelectStation2Activity.routeList.entries
                        .get(groupPosition)).primaryItems.get(childPosition));
                // Only state 6 starts a search. In any other state the toolbar is just refreshed.
                if (csActivity.stateIndex == 6) {
                    csActivity.busOnly = false;
                    SpotCandidates spotCandidates = csActivity.spotCandidates;
                    String f = spotCandidates.fSelected;
                    String t = spotCandidates.tSelected;
                    String k1 = spotCandidates.k1Selected;
                    String k2 = spotCandidates.k2Selected;
                    String k3 = spotCandidates.k3Selected;
                    String k4 = spotCandidates.k4Selected;
                    // f, t and k1 to k4 are URL-encoded, and each of k1 to k4 is skipped when null
                    // or empty.
                    String sf = "&f=" + MediaUtils.urlEncode(f) + "&t=" + MediaUtils.urlEncode(t);
                    if (k1 != null && !k1.isEmpty()) {
                        sf = sf + "&k1=" + MediaUtils.urlEncode(k1);
                    }
                    if (k2 != null && !k2.isEmpty()) {
                        sf = sf + "&k2=" + MediaUtils.urlEncode(k2);
                    }
                    if (k3 != null && !k3.isEmpty()) {
                        sf = sf + "&k3=" + MediaUtils.urlEncode(k3);
                    }
                    if (k4 != null && !k4.isEmpty()) {
                        sf = sf + "&k4=" + MediaUtils.urlEncode(k4);
                    }
                    // pendingCount indexes the teiki_times string array, so it must be within that
                    // array's length or the lookup throws ArrayIndexOutOfBoundsException.
                    String ttp = "&ttp=" + csActivity.getResources().getStringArray(R.array.teiki_times)[AppSettings.pendingCount];
                    String pendingUrl = AppSettings.pendingUrl;
                    String ob = csActivity.busOnly ? "&ob=0" : "";
                    String routeParams = SettingActivity.buildSearchParams(false, false, false, "", false, false, "", "");
                    String optionParams = SettingActivity.getStpParam();
                    // The URL is built in this order: base search URL, common params, fixed
                    // c=25&p=0, stations, ttp, pendingUrl, ob, route params, then option params.
                    String url = AppSettings.buildSearchUrl(true, true) + AppSettings.getCommonParams() + "&c=25&p=0" + sf
                            + ttp + pendingUrl + ob + routeParams + optionParams;
                    // A new task is created for each search and kept on the activity; request code
                    // 13 marks this search in the task.
                    csActivity.httpTask = new TicketTask(csActivity);
                    csActivity.httpTask.execute(csActivity, url, 13);
                } else {
                    csActivity.updateToolbar();
                }
                return true;
            }
            case 1: {
                FromToLineActivity fromToLineActivity = (FromToLineActivity) tabActivity;

                RouteSearchResult3 searchResult;
                // reverseDirection picks reverseResult; otherwise forwardResult is used.
                if (!fromToLineActivity.reverseDirection) {
                    searchResult = AppState.forwardResult;
                } else {
                    searchResult = AppState.reverseResult;
                }
                int beforeIndex;
                // When checkValidStatus fails, the last entry of the before array is used whatever
                // row was clicked. For example, a before array of length 4 gives index 3. If the
                // result or its before array is null, the clicked row index is used instead.
                if (!TransitUtils.checkValidStatus()) {
                    beforeIndex = searchResult != null && searchResult.before != null ? searchResult.before.length - 1 : childPosition;
                } else {
                    beforeIndex = childPosition;
                }

                RouteEntry3 selectedRoute = null;
                int pageNumber = 0;

                // Group 0 reads the before list, group 2 reads the after list, and group 1 closes
                // the screen. Any other group selects nothing.
                switch (groupPosition) {
                    case 0: {
                        if (searchResult == null) break;

                        RouteEntry3[] beforeArray = searchResult.before;
                        // An index outside the array leaves selectedRoute null, so the click does
                        // nothing more.
                        if (beforeArray == null || beforeArray.length <= beforeIndex) break;
                        selectedRoute = beforeArray[beforeIndex];
                        // A route of type 1 takes originalFirstPath as its page, and any other
                        // type takes originalLastPath.
                        pageNumber = (selectedRoute.type == 1) ? fromToLineActivity.originalFirstPath : fromToLineActivity.originalLastPath;
                        break;
                    }
                    case 2: {
                        if (searchResult == null) break;

                        RouteEntry3[] afterArray = searchResult.after;
                        if (afterArray == null || afterArray.length <= childPosition) break;
                        selectedRoute = afterArray[childPosition];
                        pageNumber = fromToLineActivity.originalFirstPath;
                        break;
                    }
                    case 1: {
                        fromToLineActivity.finish();
                        break;
                    }
                }

                // The selection is written to the activity before showShiftSearchAd, which runs
                // with that state.
                if (selectedRoute != null) {
                    int selectedRouteIndex = searchResult.orgPathNo;
                    fromToLineActivity.timeMode = groupPosition;
                    fromToLineActivity.timeIndex = childPosition;
                    fromToLineActivity.selectedLine = selectedRoute;
                    fromToLineActivity.pageNumber = pageNumber;
                    // This is overwritten only after pageNumber has already read the old
                    // originalFirstPath, so these two steps must stay in this order.
                    fromToLineActivity.originalFirstPath = selectedRouteIndex;

                    BaseTabActivity.showShiftSearchAd(fromToLineActivity, 0, fromToLineActivity, fromToLineActivity.searchDate24, fromToLineActivity.searchTime24);
                }
                return true;
            }
            case 2: {
                FromToTimeActivity fromToTimeActivity = (FromToTimeActivity) tabActivity;

                // The same cached result serves both lists: first for group 0 and second for group
                // 2.
                PlusSearchTimes routeInfo = AppState.fareCache;

                DateTimeSet selectedDateTime = null;

                switch (groupPosition) {
                    case 0: {
                        if (routeInfo == null) break;

                        DateTimeSet[] beforeTimes = routeInfo.first;
                        // A null result, a null array or an out-of-range row leaves
                        // selectedDateTime null, so nothing further happens.
                        if (beforeTimes == null || beforeTimes.length <= childPosition) break;
                        selectedDateTime = beforeTimes[childPosition];
                        break;
                    }
                    case 1: {
                        fromToTimeActivity.finish();
                        break;
                    }
                    case 2: {
                        if (routeInfo == null) break;

                        DateTimeSet[] afterTimes = routeInfo.second;
                        if (afterTimes == null || afterTimes.length <= childPosition) break;
                        selectedDateTime = afterTimes[childPosition];
                        break;
                    }
                }

                if (selectedDateTime != null) {
                    fromToTimeActivity.timeMode = groupPosition;
                    fromToTimeActivity.selectedIndex = childPosition;

                    BaseTabActivity.showShiftSearchAd(fromToTimeActivity, 0, fromToTimeActivity, fromToTimeActivity.searchDate24, fromToTimeActivity.searchTime24);
                }
                return true;
            }
            case 3: {
                SelectStation2Activity stationActivity = (SelectStation2Activity) tabActivity;

                // At stage 6 the previous station is cleared before the newly clicked one is
                // stored.
                if (stationActivity.stage == 6) {
                    stationActivity.clearStation();
                }
                String station = (String) ((RouteResultLists) SelectStation2Activity.currentGroups.entries
                        .get(groupPosition)).primaryItems.get(childPosition);
                stationActivity.storeStation(station);

                if (stationActivity.stage == 6) {
                    stationActivity.busOnly = false;

                    // For a station string starting with "S-", a positive kind value trims it to
                    // its first kind+1 characters. For example, kind 3 turns "S-12345" into
                    // "S-12". A kind of 0 or less keeps the string whole. A kind+1 larger than the
                    // string's length makes substring throw.
                    int wKind = MetadataHelper.getStationKind(stationActivity.searchState.fSelected);
                    int tKind = MetadataHelper.getStationKind(stationActivity.searchState.tSelected);

                    String f;
                    f = stationActivity.searchState.fSelected;
                    if (f.startsWith("S-")) {
                        if (wKind > 0) {
                            f = f.substring(0, wKind + 1);
                        }
                    }

                    String t = stationActivity.searchState.tSelected;
                    if (t.startsWith("S-")) {
                        if (tKind > 0) {
                            t = t.substring(0, tKind + 1);
                        }
                    }
                    String k1 = stationActivity.searchState.k1Selected;
                    String k2 = stationActivity.searchState.k2Selected;
                    String k3 = stationActivity.searchState.k3Selected;
                    String k4 = stationActivity.searchState.k4Selected;
                    String sf = "&f=" + MediaUtils.urlEncode(f) + "&t=" + MediaUtils.urlEncode(t);

                    if (!TextUtils.isEmpty(k1)) {
                        sf = sf + "&k1=" + MediaUtils.urlEncode(k1);
                    }
                    if (!TextUtils.isEmpty(k2)) {
                        sf = sf + "&k2=" + MediaUtils.urlEncode(k2);
                    }
                    if (!TextUtils.isEmpty(k3)) {
                        sf = sf + "&k3=" + MediaUtils.urlEncode(k3);
                    }
                    if (!TextUtils.isEmpty(k4)) {
                        sf = sf + "&k4=" + MediaUtils.urlEncode(k4);
                    }

                    // st defaults to searchDate. When the date and both train fields are all
                    // non-empty, it is replaced by the train date with fixed tm=0400 and ft=0 plus
                    // splid.
                    String st = stationActivity.searchDate;
                    if (!TextUtils.isEmpty(stationActivity.trainSearchDate) && !TextUtils.isEmpty(stationActivity.trainSearchRessya) && !TextUtils.isEmpty(stationActivity.trainSearchRessyaShikibetu)) {
                        Locale.getDefault();
                        st = "&d=" + stationActivity.trainSearchDate + "&tm=0400&ft=0&splid=" + stationActivity.trainSearchRessyaShikibetu;
                    }

                    String sk = SettingActivity.buildSearchParams(stationActivity.seishun18Enabled, stationActivity.busOnly, false, "", false, stationActivity.freepassMode, "", "");

                    int cont;
                    try {
                        // Parsing "61" yields 61, and 38 <= 61, so "&srme=3" is added to the
                        // query.
                        cont = Integer.parseInt("61");
                    } catch (Exception ignored) {
                        cont = -1;
                    }
                    // The query order is c=10&p=0, then the optional srme, stations, date part,
                    // then the setting params.
                    sf = "&c=10&p=0" + (38 <= cont ? "&srme=3" : "") + sf + st + sk;

                    // The request URL ends with etcData. Request code 0 is used.
                    String requestUrl = AppSettings.buildSearchUrl(true, true) + sf + stationActivity.etcData;
                    stationActivity.httpTask = new TicketTask(stationActivity);
                    stationActivity.httpTask.execute(stationActivity, requestUrl, 0);
                } else {
                    // Before stage 6 a click only stores the station and updates the title.
                    stationActivity.updateTitle();
                }
                return true;
            }
            case 4: {
                TrainDiagramFromSelectActivity trainDiagramActivity = (TrainDiagramFromSelectActivity) tabActivity;

                // The same positional lookup as above, here into the static timetableData list.
                String selectedLine = (String) ((RouteResultLists) TrainDiagramFromSelectActivity.timetableData.entries
                        .get(groupPosition)).primaryItems.get(childPosition);
                trainDiagramActivity.requestDiagram(selectedLine, false);

                return true;
            }
            default: {
                // Reached for every mode value other than 0 to 4.
                TrainInformationListActivity infoActivity = (TrainInformationListActivity) tabActivity;

                // When neither the blocked flag nor the feature is set, a click in group 0 is
                // ignored and later groups shift down by one. For example, clicked group 4 reads
                // groups[3] and opens the railway detail.
                if (!TransitUtils.isBlockedFlag() && !DeviceUtils.isFeatureEnabled()) {
                    if (groupPosition == 0) return true;
                    groupPosition--;
                }
                TrainInfoData trainInfoData = (TrainInfoData) TrainInformationListActivity.groups[groupPosition].items.get(childPosition);
                // Entries marked noDetail open nothing, but the click is still reported as
                // handled.
                if (!trainInfoData.noDetail) {
                    Intent intent;
                    // Group 3, after any shift, opens the railway detail screen and other groups
                    // open the general detail screen. Both pass the entry under the key
                    // "TrainInfoData".
                    if (groupPosition == 3) {
                        intent = new Intent(infoActivity.self, TrainInformationRailwayDetailActivity.class);
                        intent.putExtra("TrainInfoData", trainInfoData);
                        infoActivity.startActivity(intent);
                    } else {
                        intent = new Intent(infoActivity.self, TrainInformationDetailActivity.class);
                        intent.putExtra("TrainInfoData", trainInfoData);
                        infoActivity.startActivity(intent);
                    }
                }
                return true;
            }
        }
    }
}

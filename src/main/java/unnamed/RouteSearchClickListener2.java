/*
 * Handles the buttons on a route search result row; mode picks the action and index names the row
 * or section. Each branch works through activityHolder.resultActivity and the route at its
 * currentRouteIndex. Mode 0 opens a fixed web map or a map around the route's last section, and
 * mode 2 opens a door page for a stop. Modes 1 and 3 start a timer, and any other mode opens
 * station search.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public final class RouteSearchClickListener2 implements View.OnClickListener {
    public final int index;
    public final byte mode;
    public final ActivityHolder owner;

    public RouteSearchClickListener2(ActivityHolder activityHolder, int i, byte b) {
        this.mode = b;
        this.owner = activityHolder;
        this.index = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        ActivityHolder activityHolder = this.owner;
        switch (this.mode) {
            case 0: {
                // Flag slot 6 of the holder decides between the fixed web page and a map around
                // the route's end.
                boolean showTowerMap = activityHolder.flags[6];
                RouteSearchResultActivity resultActivity = activityHolder.resultActivity;
                if (showTowerMap) {
                    EventTracker.track("showMitsubishiMap");
                    BaseTabActivity context = resultActivity.self;
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("WEBVIEW_TARGETURL",
                            "https://app.example/scmode/nishishinjyuku2023/parktower/map_pt/");
                    resultActivity.startActivity(intent);
                } else {
                    EventTracker.track("goalStationMap");
                    resultActivity.selectedSectionIndex = i;
                    // Takes the final section of the current route at sections.size() - 1; for a
                    // route with four sections that is index 3.
                    RouteSection lastSection = (RouteSection) ((RouteEntry) resultActivity.searchData.routes
                            .get(resultActivity.currentRouteIndex)).sections
                            .get(((RouteEntry) resultActivity.searchData.routes
                                    .get(resultActivity.currentRouteIndex)).sections.size() - 1);
                    boolean isTypeF = lastSection != null && lastSection.kind.equals("F");
                    // A null last section still runs a search around 0, 0, but then always falls
                    // to the alert, because the map call needs the section's name.
                    MapSearch.searchNear(lastSection != null ? lastSection.posX : 0,
                            lastSection != null ? lastSection.posY : 0);
                    // The outcome is read from the static MapSearch.result after searchNear, so
                    // this read must stay after that call.
                    MapSearchResult result = MapSearch.result;
                    if (result.count > 0 && lastSection != null) {
                        resultActivity.showStationMap(false, null, isTypeF, lastSection.name, "", "", -1, null, null,
                                null);
                    } else {
                        result.message = resultActivity.self.getString(2131952699);
                        TaggedAdapter.showAlert(resultActivity, MapSearch.result.message);
                    }
                }
                break;
            }
            case 1:
                // Mode 1 starts the timer only when neither check returns true; mode 3 starts it
                // without these checks.
                if (!TransitUtils.isBlockedFlag() && !DeviceUtils.isRestricted()) {
                    activityHolder.resultActivity.startTimer(i);
                }
                break;
            case 2: {
                RouteSearchResultActivity resultActivity = activityHolder.resultActivity;
                if (resultActivity != null) {
                    // The index is one past the stop, so index 4 opens stop 3.
                    int sectionIndex = i - 1;
                    RouteSearchData searchData = resultActivity.searchData;
                    // Without search data or a raw result, the click does nothing.
                    if (searchData != null && searchData.rawResult != null) {
                        resultActivity.selectedSectionIndex = sectionIndex;
                        RouteEntry route = (RouteEntry) searchData.routes.get(resultActivity.currentRouteIndex);
                        int pointNumber = route.getStop(sectionIndex).pointNumber;
                        // Walk back to the nearest earlier stop that has a point number
                        if (pointNumber == -1 && sectionIndex > 0) {
                            // Example: clicked stop 3 has -1, stop 2 has -1 and stop 1 has 7, so
                            // point number 7 is used; the loop never goes below stop 0.
                            int previous = sectionIndex;
                            do {
                                RouteEntry currentRoute = (RouteEntry) resultActivity.searchData.routes
                                        .get(resultActivity.currentRouteIndex);
                                previous--;
                                pointNumber = currentRoute.getStop(previous).pointNumber;
                            } while (pointNumber == -1 && previous != 0);
                        }
                        // Reached when the clicked stop and every earlier one down to stop 0 lack
                        // a point number.
                        if (pointNumber == -1) {
                            Toast.makeText(resultActivity.self, 2131952613, 1).show();
                        } else {
                            boolean expanded = resultActivity.viewState.expanded;
                            String baseUrl = ServerUrls.getBaseUrl(true, true);
                            StringBuilder builder = new StringBuilder(baseUrl)
                                    .append(resultActivity.searchData.buildQuery(resultActivity.searchParams, true));
                            Locale locale = Locale.ROOT;
                            int routeNumber = route.routeNumber;
                            // The station number comes from the clicked stop even when the point
                            // number came from an earlier one.
                            int stationNumber = route.getStop(sectionIndex).stationNumber;
                            // The URL is the base URL and the search query, followed by the route
                            // number, point number and station number as parameters.
                            String url = builder.append(StringHelper.join(routeNumber, "&c=10&p=198&srme=3&kn=",
                                    "&pn=", pointNumber, "&sn=").append(stationNumber).toString()).toString();
                            EventTracker.track("Door");
                            new WebLauncher(resultActivity.self).open(WebContentType.DOOR, url);
                        }
                    }
                }
                break;
            }
            case 3:
                activityHolder.resultActivity.startTimer(i);
                break;
            default:
                // Any mode above 3, or a negative one, opens station search for the index.
                activityHolder.resultActivity.openStationSearch(i, true);
                break;
        }
    }
}

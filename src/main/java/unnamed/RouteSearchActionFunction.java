/*
 * Each call runs one action on the route search result screen. It looks up the activity through
 * owner.getResult() at call time and picks the action by the type byte set at construction. Most
 * types call a single activity method. Four cases (11, 13, 14 and any type outside 0 to 16) first
 * log a named event through MetadataHelper.logRouteSearchResult and then start a
 * RouteResultResponseHandler request with the route URL and a RequestType. Type 12 reads the
 * selected route from owner.dataSource at owner.position, and type 10 branches on the device
 * language.
 */
package unnamed;

import java.util.ArrayList;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kotlin Function0 wrapping route result actions; type picks the action, and all return Unit.
 * The actions are the result screen's own (the same its options menu offers).
 */
public final class RouteSearchActionFunction
implements Function0 {
    /**
     * Chooses the branch in invoke. Values 0 to 16 have their own cases, and any other value,
     * negative bytes included, goes to the TINY_OTHER request.
     */
    public final byte type;
    /**
     * Supplies the result activity and, for type 12, the response data and the selected position.
     */
    public final RouteResultDialog owner;

    public RouteSearchActionFunction(RouteResultDialog routeResultDialog, byte by) {
        this.type = by;
        this.owner = routeResultDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            // Cases 0 to 9 and 15 pass straight to one activity method with no extra logic.
            case 0: {
                this.owner.getResult().registerMyRoute();
                return Unit.INSTANCE;
            }
            case 1: {
                this.owner.getResult().sendTravelExpense();
                return Unit.INSTANCE;
            }
            case 2: {
                this.owner.getResult().registerTimer();
                return Unit.INSTANCE;
            }
            case 3: {
                this.owner.getResult().showSendActionDialog();
                return Unit.INSTANCE;
            }
            case 4: {
                this.owner.getResult().setAlarm();
                return Unit.INSTANCE;
            }
            case 5: {
                this.owner.getResult().showCommuterPass();
                return Unit.INSTANCE;
            }
            case 6: {
                this.owner.getResult().returnToSearch();
                return Unit.INSTANCE;
            }
            case 7: {
                this.owner.getResult().openMemoDetail();
                return Unit.INSTANCE;
            }
            case 8: {
                this.owner.getResult().showPushNotificationDialog();
                return Unit.INSTANCE;
            }
            case 9: {
                this.owner.getResult().shareRouteText();
                return Unit.INSTANCE;
            }
            case 10: {
                // Japanese locale gets the mail dialog (short link or copy); others mail the route directly.
                boolean isJapanese = LanguageUtils.isJapanese();
                RouteSearchResultActivity routeSearchResultActivity = this.owner.getResult();
                if (isJapanese) {
                    routeSearchResultActivity.showSendMailDialog();
                } else {
                    routeSearchResultActivity.copyOrMailRoute("", false, false);
                }
                return Unit.INSTANCE;
            }
            case 11: {
                RouteSearchResultActivity routeSearchResultActivity = this.owner.getResult();
                // The event is logged before the URL is built and the request made, so it is
                // recorded even if either of those fails.
                MetadataHelper.logRouteSearchResult("SendLine");
                // Each call builds a new RouteResultResponseHandler, so no request state carries
                // over between calls. Cases 13, 14 and the default differ from this one only in
                // the log name and the RequestType.
                new RouteResultResponseHandler(routeSearchResultActivity.self, routeSearchResultActivity).setStateAndRequest(RequestType.TINY_LINE, routeSearchResultActivity.buildRouteUrl());
                return Unit.INSTANCE;
            }
            case 12: {
                RouteSearchResultActivity routeSearchResultActivity = this.owner.getResult();
                RouteSearchResponse jsonResponse = this.owner.dataSource;
                ArrayList arrayList;
                RouteItem routeItem;
                // When the response or its routes list is null, null is passed on as the route.
                // When routes exist, position must be a valid index or get throws.
                if (jsonResponse != null && (arrayList = jsonResponse.routes) != null) {
                    routeItem = (RouteItem)arrayList.get(this.owner.position);
                } else {
                    routeItem = null;
                }
                routeSearchResultActivity.openJorteIntent(routeItem, "fromIcon");
                return Unit.INSTANCE;
            }
            case 13: {
                RouteSearchResultActivity routeSearchResultActivity = this.owner.getResult();
                MetadataHelper.logRouteSearchResult("SendCalender");
                new RouteResultResponseHandler(routeSearchResultActivity.self, routeSearchResultActivity).setStateAndRequest(RequestType.TINY_CALENDAR, routeSearchResultActivity.buildRouteUrl());
                return Unit.INSTANCE;
            }
            case 14: {
                RouteSearchResultActivity routeSearchResultActivity = this.owner.getResult();
                MetadataHelper.logRouteSearchResult("SendScheduler");
                new RouteResultResponseHandler(routeSearchResultActivity.self, routeSearchResultActivity).setStateAndRequest(RequestType.TINY_SCHEDULER, routeSearchResultActivity.buildRouteUrl());
                return Unit.INSTANCE;
            }
            case 15: {
                this.owner.getResult().startNfcActivity();
                return Unit.INSTANCE;
            }
            case 16: {
                // Quick copy of the route text (both flags true), unlike the non-Japanese branch of type 10.
                this.owner.getResult().copyOrMailRoute("", true, true);
                return Unit.INSTANCE;
            }
            // Reached for any type outside 0 to 16. Like 11, 13 and 14, it logs first and then
            // requests, here with TINY_OTHER.
            default: {
                RouteSearchResultActivity routeSearchResultActivity = this.owner.getResult();
                MetadataHelper.logRouteSearchResult("SendOther");
                new RouteResultResponseHandler(routeSearchResultActivity.self, routeSearchResultActivity).setStateAndRequest(RequestType.TINY_OTHER, routeSearchResultActivity.buildRouteUrl());
                return Unit.INSTANCE;
            }
        }
    }
}

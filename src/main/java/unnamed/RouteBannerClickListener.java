/*
 * Turns a tap on one of several banners in a route search result into an action, chosen by the
 * kind byte fixed at construction. Most branches log an analytics event and then either open a web
 * page through an ACTION_VIEW intent or jump to the result activity's own flows. The two taxi
 * branches and the kind 0 branch share one pattern: book a ride built from route nodes when
 * TransitUtils.isTempFlagOne() holds, else send the user to UserInfoActivity or a membership
 * prompt. URLs come from area JSON via EventUtil or from JSON templates whose placeholders are
 * filled from the tapped route. Failures to open a page end in an alert built from the same string
 * resource.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Locale;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/** Handles taps on the banners of a route search result; {@link #kind} selects which banner was tapped. */
public final class RouteBannerClickListener implements View.OnClickListener {

    // Selects the banner branch run by onClick.
    public final byte kind;
    // Holds the result activity and the search response.
    public final BannerHost host;
    // The route row whose banner was tapped.
    public final RouteItem route;

    /**
     * Stores the three values as given. The kind cannot change afterwards, so each banner needs
     * its own listener instance. The host is only read when a tap happens, so its activity may be
     * null by then, and every branch of onClick checks for that first.
     */
    public RouteBannerClickListener(BannerHost host, RouteItem route, byte kind) {
        this.kind = kind;
        this.host = host;
        this.route = route;
    }

    /** Opens the Atami taxi booking page for the route, or the membership flow when booking isn't available. */
    private final void handleAtamiTaxiTap(View view) {
        RouteItem route = this.route;
        BannerHost host = this.host;
        // With no activity attached, the tap is ignored completely: nothing is logged and nothing
        // opens.
        if (host.activity != null) {
            MetadataHelper.logEventWithLabel("AinoriTaxi", "TapRouteAtami");
            RouteSearchResultActivity activity = host.activity;
            // When this flag holds, a booking page is built and opened. Otherwise control falls
            // through to the EID_EXPIRED check below.
            if (TransitUtils.isTempFlagOne()) {
                try {
                    // Logs the station pair as fromStation, a string resource, then toStation.
                    // This happens before any booking work, so the event is recorded even if no
                    // page opens.
                    MetadataHelper.logEventWithLabel("atamiBanner",
                            activity.searchResult.fromStation + activity.self.getString(2131956044) + activity.searchResult.toStation);
                    // Precondition: route.nodes must not be empty. The first and last nodes bound
                    // the whole route, and only ActivityNotFoundException is caught around this
                    // code.
                    RoutePoint startPnt = (RoutePoint) route.nodes.get(0);
                    RoutePoint endPnt = (RoutePoint) route.nodes.get(route.nodes.size() - 1);
                    // A null result means no node matched the area data. That case books the whole
                    // route in the else branch below.
                    RoutePoint matchingPoint = EventUtil.findMatchingNode(route, EventUtil.getAtamiAreaJson());
                    JSONObject areaJson;
                    String fromPos;
                    String toPos;
                    String dateTime;
                    Intent intent;
                    if (matchingPoint != null) {
                        // The match code tells which part of the route lies in the service area.
                        int matchCode = EventUtil.findNodeIndexMatch(matchingPoint, startPnt, endPnt, EventUtil.getAtamiAreaJson());
                        // Code 0 books from the matched node to the route end, 1 books from the
                        // route start to the matched node's start, 2 books from the route start to
                        // the matched node's end, and 3 books from the matched node's end to the
                        // route end. Any other code leaves the intent null.
                        switch (matchCode) {
                            case 0:
                                areaJson = EventUtil.getAtamiAreaJson();
                                // Each position is a label followed by two nine-digit zero-padded
                                // integers. For example, label A with startLat 123 and startLng 45
                                // gives "A@POS000000123,000000045".
                                fromPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                        matchingPoint.sourceLabel, matchingPoint.startLat, matchingPoint.startLng);
                                toPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                        endPnt.viaName, endPnt.endLat, endPnt.endLng);
                                // hopCount is split as an eight-digit number into 4-2-2 digits,
                                // and modeCode is padded to four digits and split 2-2. For
                                // example, 12345678 and 930 give "1234-56-78 09:30". A hopCount
                                // with fewer than eight digits makes substring throw.
                                dateTime = Integer.toString(matchingPoint.hopCount).substring(0, 4) + "-"
                                        + Integer.toString(matchingPoint.hopCount).substring(4, 6) + "-"
                                        + Integer.toString(matchingPoint.hopCount).substring(6, 8) + " "
                                        + String.format(Locale.getDefault(), "%04d", matchingPoint.modeCode).substring(0, 2) + ":"
                                        + String.format(Locale.getDefault(), "%04d", matchingPoint.modeCode).substring(2, 4);
                                // Passes false as the last argument, as every taxi booking here
                                // does. The kind 0 bus booking passes true.
                                intent = new Intent("android.intent.action.VIEW",
                                        Uri.parse(EventUtil.buildBookingUrl(areaJson, fromPos, toPos, dateTime, false)));
                                break;
                            case 1:
                                // Starts at the route's first node and ends at the matched node's
                                // start position. The time is taken from the first node.
                                areaJson = EventUtil.getAtamiAreaJson();
                                fromPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                        startPnt.sourceLabel, startPnt.startLat, startPnt.startLng);
                                toPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                        matchingPoint.sourceLabel, matchingPoint.startLat, matchingPoint.startLng);
                                dateTime = Integer.toString(startPnt.hopCount).substring(0, 4) + "-"
                                        + Integer.toString(startPnt.hopCount).substring(4, 6) + "-"
                                        + Integer.toString(startPnt.hopCount).substring(6, 8) + " "
                                        + String.format(Locale.getDefault(), "%04d", startPnt.modeCode).substring(0, 2) + ":"
                                        + String.format(Locale.getDefault(), "%04d", startPnt.modeCode).substring(2, 4);
                                intent = new Intent("android.intent.action.VIEW",
                                        Uri.parse(EventUtil.buildBookingUrl(areaJson, fromPos, toPos, dateTime, false)));
                                break;
                            case 2:
                                // Like code 1, but the destination is the matched node's end: its
                                // viaName with endLat and endLng.
                                areaJson = EventUtil.getAtamiAreaJson();
                                fromPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                        startPnt.sourceLabel, startPnt.startLat, startPnt.startLng);
                                toPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                        matchingPoint.viaName, matchingPoint.endLat, matchingPoint.endLng);
                                dateTime = Integer.toString(startPnt.hopCount).substring(0, 4) + "-"
                                        + Integer.toString(startPnt.hopCount).substring(4, 6) + "-"
                                        + Integer.toString(startPnt.hopCount).substring(6, 8) + " "
                                        + String.format(Locale.getDefault(), "%04d", startPnt.modeCode).substring(0, 2) + ":"
                                        + String.format(Locale.getDefault(), "%04d", startPnt.modeCode).substring(2, 4);
                                intent = new Intent("android.intent.action.VIEW",
                                        Uri.parse(EventUtil.buildBookingUrl(areaJson, fromPos, toPos, dateTime, false)));
                                break;
                            case 3:
                                // Starts from the matched node's end position. This is the only
                                // code that takes the time from viaDate and viaTime instead of
                                // hopCount and modeCode.
                                areaJson = EventUtil.getAtamiAreaJson();
                                fromPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                        matchingPoint.viaName, matchingPoint.endLat, matchingPoint.endLng);
                                toPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                        endPnt.viaName, endPnt.endLat, endPnt.endLng);
                                dateTime = Integer.toString(matchingPoint.viaDate).substring(0, 4) + "-"
                                        + Integer.toString(matchingPoint.viaDate).substring(4, 6) + "-"
                                        + Integer.toString(matchingPoint.viaDate).substring(6, 8) + " "
                                        + String.format(Locale.getDefault(), "%04d", matchingPoint.viaTime).substring(0, 2) + ":"
                                        + String.format(Locale.getDefault(), "%04d", matchingPoint.viaTime).substring(2, 4);
                                intent = new Intent("android.intent.action.VIEW",
                                        Uri.parse(EventUtil.buildBookingUrl(areaJson, fromPos, toPos, dateTime, false)));
                                break;
                            default:
                                // A null intent skips startActivity and shows the alert below.
                                intent = null;
                                break;
                        }
                    } else {
                        // With no matched node, the booking covers the full route, from the first
                        // node's start to the last node's end, at the first node's time.
                        areaJson = EventUtil.getAtamiAreaJson();
                        fromPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                startPnt.sourceLabel, startPnt.startLat, startPnt.startLng);
                        toPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                endPnt.viaName, endPnt.endLat, endPnt.endLng);
                        dateTime = Integer.toString(startPnt.hopCount).substring(0, 4) + "-"
                                + Integer.toString(startPnt.hopCount).substring(4, 6) + "-"
                                + Integer.toString(startPnt.hopCount).substring(6, 8) + " "
                                + String.format(Locale.getDefault(), "%04d", startPnt.modeCode).substring(0, 2) + ":"
                                + String.format(Locale.getDefault(), "%04d", startPnt.modeCode).substring(2, 4);
                        intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(EventUtil.buildBookingUrl(areaJson, fromPos, toPos, dateTime, false)));
                    }
                    // The intent is null only when the match code falls outside 0 to 3.
                    if (intent != null) {
                        activity.startActivity(intent);
                        return;
                    }
                    Context ctx = activity.self;
                    // The same string resource is shown when no booking can be built and when no
                    // app can open the URL, so the user sees one message for both.
                    TaggedAdapter.showAlert(ctx, ctx.getString(2131952685));
                    return;
                } catch (ActivityNotFoundException e) {
                    Context ctx = activity.self;
                    TaggedAdapter.showAlert(ctx, ctx.getString(2131952685));
                    return;
                }
            }
            // EID_EXPIRED defaults to false when unset. When it is true, the user is sent to
            // UserInfoActivity and the result activity is finished, so Back does not return to it.
            if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
                activity.startActivity(new Intent(activity, UserInfoActivity.class));
                activity.finish();
                return;
            }
            // Neither condition holds, so the activity shows its membership prompt, passing back
            // its own membershipPromptSource field.
            activity.showMembershipPrompt(activity.membershipPromptSource);
        }
    }

    @Override
    public final void onClick(View v) {
        // Values 0 to 4 select a specific banner. Any other value runs the default branch, so an
        // unexpected kind still behaves as the last taxi banner.
        byte kind = this.kind;
        RouteItem route = this.route;
        BannerHost host = this.host;
        switch (kind) {
            case 0: {
                // Atami shared-ride bus banner
                if (host.activity != null) {
                    // Logged before the flag check, so taps that end in the membership path are
                    // counted too.
                    MetadataHelper.logEventWithLabel("AtamiAinori", "TapRouteAtamiAinori");
                    RouteSearchResultActivity activity = host.activity;
                    if (TransitUtils.isTempFlagOne()) {
                        try {
                            MetadataHelper.logEventWithLabel("atamiAinoriBanner",
                                    activity.searchResult.fromStation + activity.self.getString(2131956044) + activity.searchResult.toStation);
                            // If bus_coms is missing, busComs is null and the loop never runs.
                            // busPnt then stays null and the alert is shown.
                            JSONArray busComs = EventUtil.getAinoriAreaJson().optJSONArray("bus_coms");
                            // First route node whose bus company is listed in the area data
                            RoutePoint busPnt = null;
                            // The outer loop walks the bus_coms entries in order, and the inner
                            // loop scans nodes from the start. A company listed earlier therefore
                            // wins even when a later-listed company appears on an earlier node.
                            // The labelled break stops both loops at the first hit.
                            findBusCom:
                            for (int i = 0; busComs != null && i < busComs.length(); i++) {
                                for (int j = 0; j < route.nodes.size(); j++) {
                                    RoutePoint candidate = (RoutePoint) route.nodes.get(j);
                                    if (busComs.optString(i).equals(candidate.tagSub)) {
                                        busPnt = candidate;
                                        break findBusCom;
                                    }
                                }
                            }
                            Intent intent;
                            if (busPnt == null) {
                                intent = null;
                            } else {
                                JSONObject areaJson = EventUtil.getAinoriAreaJson();
                                // Both ends come from the one matched node: its start label and
                                // coordinates as the origin, and its viaName with end coordinates
                                // as the destination.
                                String fromPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                        busPnt.sourceLabel, busPnt.startLat, busPnt.startLng);
                                String toPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                        busPnt.viaName, busPnt.endLat, busPnt.endLng);
                                // Uses the same 4-2-2 date and 2-2 time split as the taxi
                                // branches, read from the bus node's hopCount and modeCode.
                                String dateTime = Integer.toString(busPnt.hopCount).substring(0, 4) + "-"
                                        + Integer.toString(busPnt.hopCount).substring(4, 6) + "-"
                                        + Integer.toString(busPnt.hopCount).substring(6, 8) + " "
                                        + String.format(Locale.getDefault(), "%04d", busPnt.modeCode).substring(0, 2) + ":"
                                        + String.format(Locale.getDefault(), "%04d", busPnt.modeCode).substring(2, 4);
                                // Passes true, unlike the taxi branches, and reads the kind 0 area
                                // data from getAinoriAreaJson.
                                intent = new Intent("android.intent.action.VIEW",
                                        Uri.parse(EventUtil.buildBookingUrl(areaJson, fromPos, toPos, dateTime, true)));
                            }
                            if (intent != null) {
                                activity.startActivity(intent);
                                return;
                            }
                            Context ctx = activity.self;
                            TaggedAdapter.showAlert(ctx, ctx.getString(2131952685));
                            return;
                        } catch (ActivityNotFoundException e) {
                            Context ctx = activity.self;
                            TaggedAdapter.showAlert(ctx, ctx.getString(2131952685));
                        }
                    } else if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
                        activity.startActivity(new Intent(activity, UserInfoActivity.class));
                        activity.finish();
                    } else {
                        activity.showMembershipPrompt(activity.membershipPromptSource);
                    }
                }
                return;
            }
            case 1:
                // The tapped view is forwarded, but the booking itself reads only this.route and
                // this.host.
                handleAtamiTaxiTap(v);
                return;
            case 2: {
                // This branch reads station names from host.response rather than
                // activity.searchResult, and gets the string resource through AppSettings instead
                // of the activity's context.
                RouteSearchResponse response = host.response;
                if (host.activity != null) {
                    MetadataHelper.logEventWithLabel(
                            "micewareBanner", response.fromStation + AppSettings.getStringRes(2131956044) + response.toStation);
                    // Hands the route's index back to the activity instead of opening any external
                    // page.
                    host.activity.requestPickedRoute(route.index);
                }
                return;
            }
            case 3: {
                // Yoshida Kotsu banner
                if (host.activity != null) {
                    MetadataHelper.logEventWithLabel("YoshidaKotsu", "TapRouteYoshidaKotsu");
                    RouteSearchResultActivity activity = host.activity;
                    // The node is fetched with getFromEnd(1, ...) and may come back null. That
                    // case is handled inside the try below.
                    RoutePoint thePnt = (RoutePoint) CommonUtils.getFromEnd(1, route.nodes);
                    try {
                        JSONObject yoshidaJson = EventUtil.getYoshidaAreaJsonCached();
                        // Missing area data or a missing node ends the tap silently, with no
                        // alert, unlike the other failure paths.
                        if (yoshidaJson == null || thePnt == null) {
                            return;
                        }
                        // A missing "url" object also returns without feedback.
                        JSONObject urlJson = yoshidaJson.optJSONObject("url");
                        if (urlJson == null) {
                            return;
                        }
                        String url = urlJson.optString("android");
                        // Builds the time from five separate node fields. For example, year 1234,
                        // month 5, day 6, hour 7 and minute 8 give "1234-05-06 07:08".
                        String departureTimeFromPoint = String.format(Locale.getDefault(),
                                "%04d-%02d-%02d %02d:%02d", thePnt.viaYear, thePnt.viaMonth, thePnt.viaDay, thePnt.viaHour, thePnt.viaMinute);
                        // String.replace changes every occurrence of a placeholder and leaves the
                        // template unchanged if it is absent. The origin name and the time are
                        // URL-encoded, while the device ID is inserted as returned.
                        Uri uri = Uri.parse(url
                                .replace("{ORIGIN_NODE}", MediaUtils.urlEncode(thePnt.viaName))
                                .replace("{DID}", AppConfig.getDeviceId(false))
                                .replace("{DEPARTURE_DATE_TIME}", MediaUtils.urlEncode(departureTimeFromPoint)));
                        // Only ActivityNotFoundException is caught. It is reported with the shared
                        // alert.
                        activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                        return;
                    } catch (ActivityNotFoundException e) {
                        Context ctx = activity.self;
                        TaggedAdapter.showAlert(ctx, ctx.getString(2131952685));
                    }
                }
                return;
            }
            case 4: {
                // User contribution banner
                if (host.activity != null) {
                    MetadataHelper.logEventWithLabel("UserContribution", "TapRoute");
                    RouteSearchResultActivity activity = host.activity;
                    // isTargetStation decides two things: which node is used, getFromEnd(1, ...)
                    // or the first node, and which label of that node fills {name}. It is
                    // evaluated twice with the same route.
                    RoutePoint thePnt = (RoutePoint) (EventUtil.isTargetStation(route)
                            ? CommonUtils.getFromEnd(1, route.nodes) : route.nodes.get(0));
                    boolean toDestination = EventUtil.isTargetStation(route);
                    try {
                        JSONObject aJson;
                        String pathKey;
                        // Both branches read the same JSON. Only the key differs: "path" when a
                        // JID exists, otherwise "path_nojid".
                        if (AppSettings.hasJid()) {
                            aJson = MetadataHelper.getUserContribution();
                            pathKey = "path";
                        } else {
                            aJson = MetadataHelper.getUserContribution();
                            pathKey = "path_nojid";
                        }
                        String uiStr = aJson.optString(pathKey);
                        // For a target-station route, the node's viaName is sent. Otherwise its
                        // sourceLabel is sent.
                        String stopName = MediaUtils.urlEncode(toDestination ? thePnt.viaName : thePnt.sourceLabel);
                        String lineName = MediaUtils.urlEncode(thePnt.nameText);
                        // {name} and {rosen_name} are URL-encoded. The storage ID and device ID
                        // replace {eid} and {deviceid} as returned.
                        Uri uri = Uri.parse(uiStr
                                .replace("{name}", stopName)
                                .replace("{rosen_name}", lineName)
                                .replace("{eid}", AppSettings.getStorageId())
                                .replace("{deviceid}", AppConfig.getDeviceId(false)));
                        activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                    } catch (Exception e) {
                        Context ctx = activity.self;
                        TaggedAdapter.showAlert(ctx, ctx.getString(2131952685));
                    }
                }
                return;
            }
            default: {
                // Miyakojima taxi banner
                if (host.activity != null) {
                    // This branch follows the same steps as handleAtamiTaxiTap, but logs different
                    // labels and reads the area data from getMiyakoAreaJson.
                    MetadataHelper.logEventWithLabel("AinoriTaxi", "TapRouteMiyakojima");
                    RouteSearchResultActivity activity = host.activity;
                    // Booking runs only when this flag holds. Otherwise the EID_EXPIRED or
                    // membership fallback runs.
                    if (TransitUtils.isTempFlagOne()) {
                        try {
                            MetadataHelper.logEventWithLabel("miyakoBanner",
                                    activity.searchResult.fromStation + activity.self.getString(2131956044) + activity.searchResult.toStation);
                            // Same precondition as the other taxi branch: route.nodes must hold at
                            // least one node.
                            RoutePoint startPnt = (RoutePoint) route.nodes.get(0);
                            RoutePoint endPnt = (RoutePoint) route.nodes.get(route.nodes.size() - 1);
                            // A null match books the whole route in the else branch.
                            RoutePoint matchingPoint = EventUtil.findMatchingNode(route, EventUtil.getMiyakoAreaJson());
                            JSONObject areaJson;
                            String fromPos;
                            String toPos;
                            String dateTime;
                            Intent intent;
                            if (matchingPoint != null) {
                                // The match code tells which part of the route lies in the service area.
                                int matchCode = EventUtil.findNodeIndexMatch(matchingPoint, startPnt, endPnt, EventUtil.getMiyakoAreaJson());
                                // The codes map as in handleAtamiTaxiTap. 0 is matched node to
                                // end, 1 is start to the matched node's start, 2 is start to the
                                // matched node's end, and 3 is the matched node's end to the end.
                                switch (matchCode) {
                                    case 0:
                                        areaJson = EventUtil.getMiyakoAreaJson();
                                        fromPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                                matchingPoint.sourceLabel, matchingPoint.startLat, matchingPoint.startLng);
                                        toPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                                endPnt.viaName, endPnt.endLat, endPnt.endLng);
                                        // The time is taken from the matched node's hopCount and
                                        // modeCode, because the trip starts at that node.
                                        dateTime = Integer.toString(matchingPoint.hopCount).substring(0, 4) + "-"
                                                + Integer.toString(matchingPoint.hopCount).substring(4, 6) + "-"
                                                + Integer.toString(matchingPoint.hopCount).substring(6, 8) + " "
                                                + String.format(Locale.getDefault(), "%04d", matchingPoint.modeCode).substring(0, 2) + ":"
                                                + String.format(Locale.getDefault(), "%04d", matchingPoint.modeCode).substring(2, 4);
                                        intent = new Intent("android.intent.action.VIEW",
                                                Uri.parse(EventUtil.buildBookingUrl(areaJson, fromPos, toPos, dateTime, false)));
                                        break;
                                    case 1:
                                        areaJson = EventUtil.getMiyakoAreaJson();
                                        fromPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                                startPnt.sourceLabel, startPnt.startLat, startPnt.startLng);
                                        toPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                                matchingPoint.sourceLabel, matchingPoint.startLat, matchingPoint.startLng);
                                        // The time comes from the first node, because the trip
                                        // starts at the route start.
                                        dateTime = Integer.toString(startPnt.hopCount).substring(0, 4) + "-"
                                                + Integer.toString(startPnt.hopCount).substring(4, 6) + "-"
                                                + Integer.toString(startPnt.hopCount).substring(6, 8) + " "
                                                + String.format(Locale.getDefault(), "%04d", startPnt.modeCode).substring(0, 2) + ":"
                                                + String.format(Locale.getDefault(), "%04d", startPnt.modeCode).substring(2, 4);
                                        intent = new Intent("android.intent.action.VIEW",
                                                Uri.parse(EventUtil.buildBookingUrl(areaJson, fromPos, toPos, dateTime, false)));
                                        break;
                                    case 2:
                                        areaJson = EventUtil.getMiyakoAreaJson();
                                        fromPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                                startPnt.sourceLabel, startPnt.startLat, startPnt.startLng);
                                        toPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                                matchingPoint.viaName, matchingPoint.endLat, matchingPoint.endLng);
                                        dateTime = Integer.toString(startPnt.hopCount).substring(0, 4) + "-"
                                                + Integer.toString(startPnt.hopCount).substring(4, 6) + "-"
                                                + Integer.toString(startPnt.hopCount).substring(6, 8) + " "
                                                + String.format(Locale.getDefault(), "%04d", startPnt.modeCode).substring(0, 2) + ":"
                                                + String.format(Locale.getDefault(), "%04d", startPnt.modeCode).substring(2, 4);
                                        intent = new Intent("android.intent.action.VIEW",
                                                Uri.parse(EventUtil.buildBookingUrl(areaJson, fromPos, toPos, dateTime, false)));
                                        break;
                                    case 3:
                                        areaJson = EventUtil.getMiyakoAreaJson();
                                        fromPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                                matchingPoint.viaName, matchingPoint.endLat, matchingPoint.endLng);
                                        toPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                                endPnt.viaName, endPnt.endLat, endPnt.endLng);
                                        // Code 3 departs from the matched node's end, so its
                                        // viaDate and viaTime give the time.
                                        dateTime = Integer.toString(matchingPoint.viaDate).substring(0, 4) + "-"
                                                + Integer.toString(matchingPoint.viaDate).substring(4, 6) + "-"
                                                + Integer.toString(matchingPoint.viaDate).substring(6, 8) + " "
                                                + String.format(Locale.getDefault(), "%04d", matchingPoint.viaTime).substring(0, 2) + ":"
                                                + String.format(Locale.getDefault(), "%04d", matchingPoint.viaTime).substring(2, 4);
                                        intent = new Intent("android.intent.action.VIEW",
                                                Uri.parse(EventUtil.buildBookingUrl(areaJson, fromPos, toPos, dateTime, false)));
                                        break;
                                    default:
                                        // An unknown code leaves the intent null, which leads to
                                        // the alert.
                                        intent = null;
                                        break;
                                }
                            } else {
                                // With no matched node, the trip covers the full route at the
                                // first node's time.
                                areaJson = EventUtil.getMiyakoAreaJson();
                                fromPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                        startPnt.sourceLabel, startPnt.startLat, startPnt.startLng);
                                toPos = String.format(Locale.getDefault(), "%s@POS%09d,%09d",
                                        endPnt.viaName, endPnt.endLat, endPnt.endLng);
                                dateTime = Integer.toString(startPnt.hopCount).substring(0, 4) + "-"
                                        + Integer.toString(startPnt.hopCount).substring(4, 6) + "-"
                                        + Integer.toString(startPnt.hopCount).substring(6, 8) + " "
                                        + String.format(Locale.getDefault(), "%04d", startPnt.modeCode).substring(0, 2) + ":"
                                        + String.format(Locale.getDefault(), "%04d", startPnt.modeCode).substring(2, 4);
                                intent = new Intent("android.intent.action.VIEW",
                                        Uri.parse(EventUtil.buildBookingUrl(areaJson, fromPos, toPos, dateTime, false)));
                            }
                            // When an intent exists, it is started and the method returns. A null
                            // intent falls through to the alert.
                            if (intent != null) {
                                activity.startActivity(intent);
                                return;
                            }
                            Context ctx = activity.self;
                            TaggedAdapter.showAlert(ctx, ctx.getString(2131952685));
                            return;
                        } catch (ActivityNotFoundException e) {
                            Context ctx = activity.self;
                            TaggedAdapter.showAlert(ctx, ctx.getString(2131952685));
                        }
                    } else if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
                        activity.startActivity(new Intent(activity, UserInfoActivity.class));
                        activity.finish();
                    } else {
                        activity.showMembershipPrompt(activity.membershipPromptSource);
                    }
                }
                return;
            }
        }
    }
}

/*
 * Click handler that turns a route search result into one of many follow-up actions: opening a
 * booking or web page, launching another screen, or requesting a taxi route. The type byte given
 * at construction picks a branch in onClick. Each branch reads fields of the RouteData, builds a
 * URL or an Intent from them, starts it through the activity held by BannerHost, and logs
 * analytics labels through MetadataHelper. Where an external app must handle a VIEW intent, a
 * missing handler is caught and reported with an alert. Case 28 hands its request to a coroutine
 * instead of starting anything directly.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.bicycle.BicycleMapActivity;
import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.other.WCarnaviWebViewActivity;
import jp.co.draralor.nrkj.routesearch.BusNorikataActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity;

public final class RouteActionClickListener implements View.OnClickListener {
    /**
     * Supplies the activity or context each branch acts on; most branches read holder.activity and
     * stop early when it is null.
     */
    public final BannerHost holder;
    /**
     * Source of every name, coordinate, code and URL fragment the branches use.
     */
    public final RouteData route;
    /**
     * Selects the branch in onClick; values 0 to 28 have their own case, and anything else runs
     * the default map branch.
     */
    public final byte type;

    public RouteActionClickListener(BannerHost bannerHost, RouteData routeData, byte b) {
        this.type = b;
        this.holder = bannerHost;
        this.route = routeData;
    }

    @Override
    public final void onClick(View view) {
        // Each case reads holder.activity afresh. Branches that test it for null do nothing when
        // it is missing, while branches that call getClass() on it or use it directly fail with a
        // NullPointerException instead.
        switch (this.type) {
            case 0: {
                BannerHost bannerHost = this.holder;
                RouteSearchResultActivity activity = bannerHost.activity;
                if (activity != null) {
                    RouteData routeData = this.route;
                    // Formats each end as its label, @POS, then two nine-digit zero-padded
                    // numbers; label A at 1234, 56789 gives A@POS000001234,000056789.
                    String fromText = String.format(Locale.getDefault(), "%s@POS%09d,%09d", routeData.sourceLabel, routeData.startLat, routeData.startLng);
                    String toText = String.format(Locale.getDefault(), "%s@POS%09d,%09d", routeData.viaName, routeData.endLat, routeData.endLng);
                    Locale.getDefault();
                    // hopCount is read as an eight-digit number and split into its first four,
                    // next two and last two digits, joined by dashes; fewer than eight digits
                    // makes substring throw.
                    String year = Integer.toString(this.route.hopCount).substring(0, 4);
                    String month = Integer.toString(this.route.hopCount).substring(4, 6);
                    String day = Integer.toString(this.route.hopCount).substring(6, 8);
                    // modeCode is padded to four digits, so 930 becomes 0930 and gives hour 09 and
                    // minute 30; the final text is the dashed part, a space, then hour:minute.
                    String hour = String.format(Locale.getDefault(), "%04d", Integer.valueOf(this.route.modeCode)).substring(0, 2);
                    String minute = String.format(Locale.getDefault(), "%04d", Integer.valueOf(this.route.modeCode)).substring(2, 4);
                    activity.openAtamiBooking(fromText, toText, CommonUtils.appendFour(ListUtils.concatAll(year, "-", month, "-", day), " ", hour, ":", minute));
                    // Both analytics labels are logged after the booking call, and only when the
                    // activity was present.
                    MetadataHelper.logEventWithLabel("RouteSearchResult", "searchAtami");
                    MetadataHelper.logEventWithLabel("AinoriTaxi", "TapRouteAtami");
                }
                return;
            }
            // Builds the same texts as case 0 but opens the Miyako booking and logs its own labels.
            case 1: {
                BannerHost bannerHost = this.holder;
                RouteSearchResultActivity activity = bannerHost.activity;
                if (activity != null) {
                    RouteData routeData = this.route;
                    String fromText = String.format(Locale.getDefault(), "%s@POS%09d,%09d", routeData.sourceLabel, routeData.startLat, routeData.startLng);
                    String toText = String.format(Locale.getDefault(), "%s@POS%09d,%09d", routeData.viaName, routeData.endLat, routeData.endLng);
                    Locale.getDefault();
                    String year = Integer.toString(this.route.hopCount).substring(0, 4);
                    String month = Integer.toString(this.route.hopCount).substring(4, 6);
                    String day = Integer.toString(this.route.hopCount).substring(6, 8);
                    String hour = String.format(Locale.getDefault(), "%04d", Integer.valueOf(this.route.modeCode)).substring(0, 2);
                    String minute = String.format(Locale.getDefault(), "%04d", Integer.valueOf(this.route.modeCode)).substring(2, 4);
                    activity.openMiyakoBooking(fromText, toText, CommonUtils.appendFour(ListUtils.concatAll(year, "-", month, "-", day), " ", hour, ":", minute));
                    MetadataHelper.logEventWithLabel("RouteSearchResult", "SearchMiyako2");
                    MetadataHelper.logEventWithLabel("AinoriTaxi", "TapRouteMiyakojima");
                }
                return;
            }
            case 2: {
                BannerHost bannerHost = this.holder;
                BaseTabActivity activity = bannerHost.activity;
                String memo = this.route.memoText;
                activity.getClass();
                MetadataHelper.logEventWithLabel("Orix", "TapRoute");
                AppSettings.openUrl(activity.self, ApiUrls.buildCommandUrl("orix_carshare", "&" + memo));
                return;
            }
            // Same texts and booking call as case 0; the first logged label is spelled with a
            // capital S here.
            case 3: {
                BannerHost bannerHost = this.holder;
                RouteSearchResultActivity activity = bannerHost.activity;
                if (activity != null) {
                    RouteData routeData = this.route;
                    String fromText = String.format(Locale.getDefault(), "%s@POS%09d,%09d", routeData.sourceLabel, routeData.startLat, routeData.startLng);
                    String toText = String.format(Locale.getDefault(), "%s@POS%09d,%09d", routeData.viaName, routeData.endLat, routeData.endLng);
                    Locale.getDefault();
                    String year = Integer.toString(this.route.hopCount).substring(0, 4);
                    String month = Integer.toString(this.route.hopCount).substring(4, 6);
                    String day = Integer.toString(this.route.hopCount).substring(6, 8);
                    String hour = String.format(Locale.getDefault(), "%04d", Integer.valueOf(this.route.modeCode)).substring(0, 2);
                    String minute = String.format(Locale.getDefault(), "%04d", Integer.valueOf(this.route.modeCode)).substring(2, 4);
                    activity.openAtamiBooking(fromText, toText, CommonUtils.appendFour(ListUtils.concatAll(year, "-", month, "-", day), " ", hour, ":", minute));
                    MetadataHelper.logEventWithLabel("RouteSearchResult", "SearchAtami");
                    MetadataHelper.logEventWithLabel("AinoriTaxi", "TapRouteAtami");
                }
                return;
            }
            // Cases 4 to 7 hand the whole route to an activity method without any local
            // formatting; cases 4 and 5 pass an empty second argument.
            case 4: {
                BannerHost bannerHost = this.holder;
                RouteSearchResultActivity activity = bannerHost.activity;
                if (activity != null) {
                    activity.openRouteLink(this.route, "");
                }
                return;
            }
            case 5: {
                BannerHost bannerHost = this.holder;
                RouteSearchResultActivity activity = bannerHost.activity;
                if (activity != null) {
                    activity.openRouteInBrowser(this.route, "");
                }
                return;
            }
            case 6: {
                BannerHost bannerHost = this.holder;
                RouteSearchResultActivity activity = bannerHost.activity;
                if (activity != null) {
                    activity.openBannerLink(this.route);
                }
                return;
            }
            // Identical to case 6.
            case 7: {
                BannerHost bannerHost = this.holder;
                RouteSearchResultActivity activity = bannerHost.activity;
                if (activity != null) {
                    activity.openBannerLink(this.route);
                }
                return;
            }
            case 8: {
                BannerHost bannerHost = this.holder;
                Context context = bannerHost.activity;
                if (context != null) {
                    // The link base from ApiUrls gets a command and the route's own query fragment
                    // appended. If no app handles the VIEW intent, an alert built from a string
                    // resource is shown and the exception goes no further.
                    String url = ApiUrls.getLinkUrl() + "&cmd=kyushusmp&" + this.route.kyushuUrl;
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        TaggedAdapter.showAlert(context, context.getString(R.string.text_13042d));
                    }
                }
                return;
            }
            case 9: {
                BannerHost bannerHost = this.holder;
                Context context = bannerHost.activity;
                if (context != null) {
                    String storageId = AppSettings.getStorageId();
                    // Uses the third station code as the query fragment, and appends the eid
                    // parameter only when a storage id exists, so an empty id adds nothing.
                    String url = ApiUrls.getLinkUrl() + "&cmd=busbook_and" + "&" + this.route.stationCodes[2] + (TextUtils.isEmpty(storageId) ? "" : ListUtils.concat("&eid=", storageId));
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        TaggedAdapter.showAlert(context, context.getString(R.string.text_13042d));
                    }
                }
                return;
            }
            case 10: {
                BannerHost bannerHost = this.holder;
                Context context = bannerHost.activity;
                if (context != null) {
                    String ticketPath = this.route.startLatText;
                    // Nothing happens, not even logging, when the route has no ticket path.
                    if (!TextUtils.isEmpty(ticketPath)) {
                        MetadataHelper.logEventWithLabel("searchResultTicketAction", ticketPath);
                        MetadataHelper.logEventWithLabel("MobileTicket", "TapRoute");
                        Intent intent = new Intent(context, MaaSTicketActivity.class);
                        RideTicketLocationCallback ticketSession = TicketFileManager.ticketSession;
                        String settingValue = AppSettings.settingValue;
                        // The target URL is the ticket host, then the path, then a fixed page,
                        // then the query from TicketFileManager.buildQueryParams().
                        intent.putExtra("WEBVIEW_TARGETURL", "https://ticket.railapp.example" + ticketPath + "index.html?sitein=bnr_app_kekka&" + TicketFileManager.buildQueryParams());
                        context.startActivity(intent);
                    }
                }
                return;
            }
            case 11: {
                MetadataHelper.logRouteSearchResult("bicycleMap");
                // Unlike most branches, this one does not test activity for null; it uses
                // holder.context to build the intent and holder.activity to start it.
                Intent intent = new Intent(this.holder.context, BicycleMapActivity.class);
                // Both ends are formatted by DeviceUtils.formatPoint and URL-encoded before
                // buildSearchUrl gets them, together with the fixed flags and mode 3.
                intent.putExtra("PARAM_URL", AppUtils.buildSearchUrl(MediaUtils.urlEncode(DeviceUtils.formatPoint(this.route.startLat, this.route.startLng, this.route.sourceLabel)), MediaUtils.urlEncode(DeviceUtils.formatPoint(this.route.endLat, this.route.endLng, this.route.viaName)), false, 3, true, false));
                this.holder.activity.startActivity(intent);
                return;
            }
            case 12: {
                BannerHost bannerHost = this.holder;
                RouteSearchResultActivity activity = bannerHost.activity;
                if (activity != null) {
                    // Cases 12, 27 and 23 share openKnowrouteBooking and differ only in the mode
                    // argument: 0, 1 and 2.
                    EventUtil.openKnowrouteBooking(this.route, activity, 0);
                }
                return;
            }
            case 13: {
                BannerHost bannerHost = this.holder;
                Context context = bannerHost.activity;
                if (context != null) {
                    Intent intent = new Intent(context, WCarnaviWebViewActivity.class);
                    String note = this.route.totalNote;
                    intent.putExtra("WEBVIEW_TARGETURL", ApiUrls.getLinkUrl() + "&cmd=mic_numazu&svc=and&" + note);
                    // Opens the web view with its browser controller layout turned off.
                    intent.putExtra("BROWSER_CONTROLLER_LAYOUT", false);
                    context.startActivity(intent);
                    MetadataHelper.logEventWithLabel("RouteSearchResult", "Carnavi");
                }
                return;
            }
            case 14:
                // Cases 14 and 15 do the same thing and use activity without a null test.
                this.holder.activity.showEkinet(this.route);
                return;
            case 15:
                this.holder.activity.showEkinet(this.route);
                return;
            case 16: {
                BannerHost bannerHost = this.holder;
                BaseTabActivity activity = bannerHost.activity;
                String path = this.route.pathDescription;
                // getClass() acts as a null check, so a missing activity throws before anything is
                // logged.
                activity.getClass();
                MetadataHelper.logEventWithLabel("TokaiEx", "TapRoute");
                // Unlike cases 17 to 21, this branch builds the link by hand from the link base
                // instead of using buildCommandUrl.
                AppSettings.openUrl(activity.self, ApiUrls.getLinkUrl() + "&cmd=tokai_ex_and&" + path);
                return;
            }
            case 17: {
                BannerHost bannerHost = this.holder;
                BaseTabActivity activity = bannerHost.activity;
                String lang = this.route.langCode;
                activity.getClass();
                MetadataHelper.logEventWithLabel("Odakyu", "TapRoute");
                AppSettings.openUrl(activity.self, ApiUrls.buildCommandUrl("odakyu", lang));
                return;
            }
            case 18: {
                BannerHost bannerHost = this.holder;
                BaseTabActivity activity = bannerHost.activity;
                String detail = this.route.detailText;
                activity.getClass();
                MetadataHelper.logEventWithLabel("Emot", "TapRoute");
                AppSettings.openUrl(activity.self, ApiUrls.buildCommandUrl("emot", detail));
                return;
            }
            case 19: {
                BannerHost bannerHost = this.holder;
                BaseTabActivity activity = bannerHost.activity;
                String detailSub = this.route.detailSub;
                activity.getClass();
                MetadataHelper.logEventWithLabel("E5489", "TapRoute");
                AppSettings.openUrl(activity.self, ApiUrls.buildCommandUrl("e5489", detailSub));
                return;
            }
            case 20: {
                // Cases 20 and 21 log before touching the activity, so the tap is recorded even
                // when activity is null and the following call then throws.
                MetadataHelper.logEventWithLabel("HachijoDemandTaxi", "Tap");
                BannerHost bannerHost = this.holder;
                BaseTabActivity activity = bannerHost.activity;
                String ticketUrl = this.route.ticketUrl;
                AppSettings.openUrl(activity.self, ApiUrls.buildCommandUrl("hachijo_demand", ticketUrl));
                return;
            }
            case 21: {
                MetadataHelper.logEventWithLabel("NamieSmartMobility", "Tap");
                BannerHost bannerHost = this.holder;
                BaseTabActivity activity = bannerHost.activity;
                String shareUrl = this.route.shareUrl;
                AppSettings.openUrl(activity.self, ApiUrls.buildCommandUrl("namie_demand", shareUrl));
                return;
            }
            case 22: {
                BannerHost bannerHost = this.holder;
                Context context = bannerHost.activity;
                // There is no null test here; getClass() throws on a missing context before the
                // link is built.
                context.getClass();
                String url = ApiUrls.getLinkUrl() + "&cmd=kintetsuapl" + "&" + this.route.kintetsuUrl;
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    TaggedAdapter.showAlert(context, context.getString(R.string.text_13042d));
                }
                return;
            }
            case 23: {
                BannerHost bannerHost = this.holder;
                RouteSearchResultActivity activity = bannerHost.activity;
                if (activity != null) {
                    EventUtil.openKnowrouteBooking(this.route, activity, 2);
                }
                return;
            }
            case 24: {
                BannerHost bannerHost = this.holder;
                Context context = bannerHost.activity;
                // Passes the route's name and both end labels as filter extras to the information
                // list.
                String filter = this.route.nameText;
                RouteData routeData = this.route;
                String fromName = routeData.sourceLabel;
                String toName = routeData.viaName;
                context.getClass();
                MetadataHelper.logRouteSearchResult("showDraralorLive");
                Intent intent = new Intent(context, UnifiedInformationListActivity.class);
                intent.putExtra("DraralorLiveResultFilter", filter);
                intent.putExtra("DraralorLiveResultFilterFromName", fromName);
                intent.putExtra("DraralorLiveResultFilterToName", toName);
                context.startActivity(intent);
                return;
            }
            case 25: {
                BannerHost bannerHost = this.holder;
                Context context = bannerHost.activity;
                if (context != null) {
                    MetadataHelper.logRouteSearchResult("Busnorikata");
                    MetadataHelper.logEventWithLabel("Busnorikata", this.route.nameText);
                    Intent intent = new Intent(context, BusNorikataActivity.class);
                    intent.putExtra("title", this.route.nameText);
                    // The extras carry route fields under the keys the bus screen is given;
                    // hourCount goes in as door and altLabelIndex as method.
                    intent.putExtra("door", this.route.hourCount);
                    intent.putExtra("means", this.route.itemFlags);
                    intent.putExtra("method", this.route.altLabelIndex);
                    intent.putExtra("timing", this.route.subTypeFlags);
                    context.startActivity(intent);
                }
                return;
            }
            case 26: {
                BannerHost bannerHost = this.holder;
                Context context = bannerHost.activity;
                if (context != null) {
                    MetadataHelper.logRouteSearchResult("Busloc");
                    MetadataHelper.logEventWithLabel("Busloc", this.route.nameText);
                    Intent intent = new Intent(context, BuslocSearchActivity.class);
                    // SET_ROUTE is always false from this branch.
                    intent.putExtra("FROM_STATION", this.route.sourceLabel);
                    intent.putExtra("TO_STATION", this.route.viaName);
                    intent.putExtra("ROSEN_NAME", this.route.nameText);
                    intent.putExtra("RESHA_NAME", this.route.zoneName);
                    intent.putExtra("BUS_COMPANY", this.route.tagSub);
                    intent.putExtra("SET_ROUTE", false);
                    context.startActivity(intent);
                }
                return;
            }
            case 27: {
                BannerHost bannerHost = this.holder;
                RouteSearchResultActivity activity = bannerHost.activity;
                if (activity != null) {
                    EventUtil.openKnowrouteBooking(this.route, activity, 1);
                }
                return;
            }
            case 28: {
                RouteSearchResultActivity activity = this.holder.activity;
                if (activity != null) {
                    String[] fromSections = this.route.startPointFields;
                    String fromName;
                    String fromPoint;
                    // An end-point array with at least five entries holds the label at index 2 and
                    // raw coordinates at indexes 3 and 4; a shorter or null array falls back to
                    // the route's stored coordinates and plain label.
                    if (fromSections != null && fromSections.length > 4) {
                        // Raw values are divided by 3,600,000 to get degrees (126000000 becomes
                        // 35.0), passed through AppState's normalizers, then multiplied back and
                        // truncated to int for formatPoint.
                        double lat = Double.parseDouble(fromSections[3]) / 3600000.0d;
                        double lng = Double.parseDouble(this.route.startPointFields[4]) / 3600000.0d;
                        int latMillis = (int) (AppState.normalizeLat(lat, lng) * 3600000.0d);
                        int lngMillis = (int) (AppState.normalizeLng(lat, lng) * 3600000.0d);
                        // The display name places field 2 between two string resources, after the
                        // label.
                        fromName = this.route.sourceLabel + activity.getString(R.string.text_130fd3) + this.route.startPointFields[2] + activity.getString(R.string.text_130fd4);
                        fromPoint = DeviceUtils.formatPoint(latMillis, lngMillis, this.route.sourceLabel);
                    } else {
                        RouteData routeData = this.route;
                        fromPoint = DeviceUtils.formatPoint(routeData.startLat, routeData.startLng, routeData.sourceLabel);
                        fromName = this.route.sourceLabel;
                    }
                    String[] toSections = this.route.endPointFields;
                    String toPoint;
                    String toName;
                    if (toSections != null && toSections.length > 4) {
                        double lat = Double.parseDouble(toSections[3]) / 3600000.0d;
                        double lng = Double.parseDouble(this.route.endPointFields[4]) / 3600000.0d;
                        toPoint = DeviceUtils.formatPoint((int) (AppState.normalizeLat(lat, lng) * 3600000.0d), (int) (AppState.normalizeLng(lat, lng) * 3600000.0d), this.route.viaName);
                        toName = this.route.viaName + activity.getString(R.string.text_130fd3) + this.route.endPointFields[2] + activity.getString(R.string.text_130fd4);
                    } else {
                        RouteData routeData = this.route;
                        toPoint = DeviceUtils.formatPoint(routeData.endLat, routeData.endLng, routeData.viaName);
                        toName = this.route.viaName;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // Formatting the clock as Hmm gives 905 for 9:05 and 2310 for 23:10, so the
                    // flag passed to buildSearchUrl is true from 22:00 through 5:00.
                    int hourMinute = Integer.parseInt(new SimpleDateFormat("Hmm", Locale.getDefault()).format(Long.valueOf(currentTimeMillis)));
                    try {
                        String navUrl = AppUtils.buildSearchUrl(MediaUtils.urlEncode(fromPoint), MediaUtils.urlEncode(toPoint), hourMinute <= 500 || hourMinute >= 2200, 1, false, true);
                        // The request runs in a coroutine launched on a scope built from
                        // Defaults3.DEFAULT, and RouteRequestContinuation receives the summary
                        // action, the four texts and the URL.
                        RouteSummaryAction summaryAction = new RouteSummaryAction(activity, activity.self, (byte) 0);
                        TextFields textFields = new TextFields();
                        textFields.first = fromName;
                        textFields.second = toName;
                        textFields.third = fromPoint;
                        textFields.fourth = toPoint;
                        CoroutineLauncher.launch(CoroutineScopes.scopeOf(Defaults3.DEFAULT), null, null, new RouteRequestContinuation(summaryAction, textFields, navUrl), 3);
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                    MetadataHelper.logEventWithLabel("RouteSearchResult", "SearchTaxiPath");
                }
                return;
            }
            default: {
                MetadataHelper.logEventWithLabel("AsahikawaUM", "Tap");
                BannerHost bannerHost = this.holder;
                Context context = bannerHost.activity;
                // Runs for any type above 28 and has no null guard; getClass() throws on a missing
                // context.
                context.getClass();
                // Stored coordinates are divided by 3,600,000 to give decimal degrees for the map
                // query.
                double startLat = this.route.startLat / 3600000.0d;
                double startLon = this.route.startLng / 3600000.0d;
                double goalLat = this.route.endLat / 3600000.0d;
                double goalLon = this.route.endLng / 3600000.0d;
                String searchUrl = ApiUrls.searchJsonUrl;
                String mapUrl = "";
                try {
                    // If signing throws, the exception is logged and mapUrl keeps its initial
                    // value, which is still handed to the VIEW intent.
                    mapUrl = AppUtils3.signUrl("https://map.universal-maas.com/ja/v1/view/map?start_lat=" + startLat + "&start_lon=" + startLon + "&goal_lat=" + goalLat + "&goal_lon=" + goalLon + "&display_level=11111");
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mapUrl)));
                } catch (ActivityNotFoundException e) {
                    TaggedAdapter.showAlert(context, context.getString(R.string.text_13042d));
                }
                return;
            }
        }
    }
}

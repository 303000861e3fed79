/*
 * Handles a tap on a route banner: onClick switches on the type byte fixed at construction, and
 * each branch logs an event through MetadataHelper and then opens a screen or link. The data for
 * that comes from the BannerHost (context, activity, route response, promotion objects) or from
 * static state such as ComparisonStrings.activeBanner and the campaign fields read in case 4. Most
 * branches that start an external or in-app activity catch ActivityNotFoundException and show an
 * alert with string text_13042d instead.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.NS5GDialogActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;

import org.json.JSONObject;

public final class BannerClickListener implements View.OnClickListener {
    public final BannerHost host;
    /**
     * Selects the branch in onClick: 0 through 8 have their own cases, and every other value,
     * negatives included, takes the default branch.
     */
    public final byte type;

    public BannerClickListener(BannerHost bannerHost, byte type) {
        this.type = type;
        this.host = bannerHost;
    }

    @Override
    public final void onClick(View view) {
        Context context;
        byte bannerType = this.type;
        // Case 2 and case 4 use this as the in-app page viewer when no more specific screen
        // applies.
        Class<WebViewActivity> webViewClass = WebViewActivity.class;
        BannerHost host = this.host;
        switch (bannerType) {
            case 0:
                // Passes the fixed id 51 and the host context to TransitUtils.startLpActivity;
                // this branch logs no event.
                TransitUtils.startLpActivity(51, host.context);
                return;
            case 1:
                context = host.context;
                RouteSearchResponse response = host.response;
                try {
                    // The event label joins the route's fromCode and toCode around string
                    // text_13114c.
                    MetadataHelper.logEventWithLabel("kyotoBanner", response.fromCode + AppSettings.getStringRes(R.string.text_13114c) + response.toCode);
                    // Opens a fixed page in an external viewer; if no app handles ACTION_VIEW, the
                    // catch shows alert text_13042d.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://transit-app.example/appli/kyotows/")));
                } catch (ActivityNotFoundException e) {
                    TaggedAdapter.showAlert(context, AppSettings.getStringRes(R.string.text_13042d));
                }
                return;
            case 2:
                String separator = "?";
                Context bannerContext = host.context;
                try {
                    // Every case-2 tap is logged first, under the active banner's category with
                    // "TapRoute" plus its event, before any routing.
                    MetadataHelper.logEventWithLabel(ComparisonStrings.activeBanner.category, "TapRoute" + ComparisonStrings.activeBanner.extras.optString("event"));
                    // Code 201 with an empty or missing event (optString gives an empty string)
                    // sets AREA_MODE_NS5G and opens the dialog activity with the code as ID; code
                    // 201 with any other event falls through to the checks below.
                    if (ComparisonStrings.activeBanner.code.equals("201") && ComparisonStrings.activeBanner.extras.optString("event").equals("")) {
                        AppSettings.saveBoolean("AREA_MODE_NS5G", true);
                        Intent intent = new Intent(bannerContext, NS5GDialogActivity.class);
                        intent.putExtra("ID", ComparisonStrings.activeBanner.code);
                        bannerContext.startActivity(intent);
                    } else if (ComparisonStrings.activeBanner.code.equals("203")) {
                        Intent themeIntent = new Intent(bannerContext, ThemeApiActivity.class);
                        themeIntent.putExtra("DRESSUPID", Integer.toString(ComparisonStrings.activeBanner.extras.optInt("theme_id")));
                        bannerContext.startActivity(themeIntent);
                    } else if (ComparisonStrings.activeBanner.code.equals("204")) {
                        Intent themeIntent = new Intent(bannerContext, ThemeApiActivity.class);
                        themeIntent.putExtra("DRESSUPID", Integer.toString(ComparisonStrings.activeBanner.extras.optInt("theme_id")));
                        bannerContext.startActivity(themeIntent);
                    } else if (ComparisonStrings.activeBanner.extras.optInt("theme_id") > 0) {
                        Intent themeIntent = new Intent(bannerContext, ThemeApiActivity.class);
                        themeIntent.putExtra("DRESSUPID", Integer.toString(ComparisonStrings.activeBanner.extras.optInt("theme_id")));
                        bannerContext.startActivity(themeIntent);
                    } else {
                        Intent webIntent;
                        // Mode events load in ThemeWebViewActivity with the camera and GPS extras
                        // set to true; other events use WebViewActivity.
                        if (ComparisonStrings.activeBanner.extras.optString("event").equals("Mode")) {
                            webIntent = new Intent(bannerContext, ThemeWebViewActivity.class);
                            webIntent.putExtra("WEB_CAMERA_OK", true);
                            webIntent.putExtra("WEB_GPS_OK", true);
                        } else {
                            webIntent = new Intent(bannerContext, webViewClass);
                        }
                        // A missing url key yields an empty string, not null, so the string
                        // building below still runs.
                        String pageUrl = ComparisonStrings.activeBanner.extras.optString("url");
                        if (ComparisonStrings.activeBanner.extras.optString("event").equals("Mode")) {
                            // Location goes in as query parameters: a url without '?' gets
                            // "?lat=", one that already has a query gets "&lat=", so "page?a=1"
                            // becomes "page?a=1&lat=…&lon=…".
                            if (pageUrl.contains(separator)) {
                                separator = "&";
                            }
                            StringBuilder urlBuilder = new StringBuilder().append(pageUrl).append(separator).append("lat=");
                            // Coordinates are read from the shared TransitUtils.latitudeMicro and
                            // longitudeMicro fields and formatted by LocationTracker.
                            urlBuilder.append(LocationTracker.formatLatitude(TransitUtils.latitudeMicro));
                            urlBuilder.append("&lon=");
                            urlBuilder.append(LocationTracker.formatLongitude(TransitUtils.longitudeMicro));
                            String targetUrl = urlBuilder.toString();
                            webIntent.putExtra("WEBVIEW_TITLE", ComparisonStrings.activeBanner.title);
                            webIntent.putExtra("WEBVIEW_TARGETURL", targetUrl);
                            // When the boolean preference named by event_key is already true, the
                            // page opens at once; otherwise a dialog built from the extras' title,
                            // message and button texts is shown first, and its positive button is
                            // handed webIntent through DialogClickHandler.
                            if (AppSettings.getBoolean2(ComparisonStrings.activeBanner.extras.optString("event_key"), false)) {
                                bannerContext.startActivity(webIntent);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(bannerContext);
                                builder.setTitle(ComparisonStrings.activeBanner.extras.optString("title"));
                                builder.setMessage(ComparisonStrings.activeBanner.extras.optString("message"));
                                builder.setPositiveButton(ComparisonStrings.activeBanner.extras.optString("positive_button"), new DialogClickHandler(host, webIntent, (byte) 0));
                                builder.setNegativeButton(ComparisonStrings.activeBanner.extras.optString("negative_button"), new ButtonClickListener2((byte) 8));
                                builder.show();
                            }
                        } else {
                            // Non-Mode pages get only the target url, with no WEBVIEW_TITLE extra.
                            webIntent.putExtra("WEBVIEW_TARGETURL", pageUrl);
                            bannerContext.startActivity(webIntent);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    TaggedAdapter.showAlert(bannerContext, AppSettings.getStringRes(R.string.text_13042d));
                }
                return;
            case 3:
                context = host.context;
                RouteSearchResponse aioiResponse = host.response;
                try {
                    // Logs twice, a route label built as in case 1 and then a fixed TapRoute
                    // event; the link comes from a remote config string looked up by key.
                    MetadataHelper.logEventWithLabel("aioiBannerBanner", aioiResponse.fromCode + AppSettings.getStringRes(R.string.text_13114c) + aioiResponse.toCode);
                    MetadataHelper.logEventWithLabel("AioiBanner", "TapRoute");
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(MetadataHelper.getRemoteString("aioi_route_banner_url"))));
                } catch (ActivityNotFoundException e) {
                    TaggedAdapter.showAlert(context, AppSettings.getStringRes(R.string.text_13042d));
                }
                return;
            case 4:
                Context sompoContext = host.context;
                MetadataHelper.logEventWithLabel("SompoBanner", "TapRoute");
                // An in-app campaign url opens inside the app, in MaaSTicketActivity when
                // AppSettings.isTicketUrl accepts it and otherwise in WebViewActivity; only the
                // external-viewer path below is wrapped in the catch.
                if (SompoCampaign.inApp) {
                    Intent sompoIntent = new Intent(sompoContext, AppSettings.isTicketUrl(SompoCampaign.url) ? MaaSTicketActivity.class : webViewClass);
                    sompoIntent.putExtra("WEBVIEW_TARGETURL", SompoCampaign.url);
                    sompoContext.startActivity(sompoIntent);
                    return;
                }
                try {
                    sompoContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(SompoCampaign.url)));
                } catch (ActivityNotFoundException e) {
                    TaggedAdapter.showAlert(sompoContext, AppSettings.getStringRes(R.string.text_13042d));
                }
                return;
            case 5:
                MetadataHelper.logEventWithLabel("AIConBanner", "TapRoute");
                // The intent is built with host.context but started from host.activity, so with a
                // null activity the tap is logged and nothing opens.
                Intent conciergeIntent = new Intent(host.context, ThemeWebViewActivity.class);
                conciergeIntent.putExtra("WEBVIEW_TARGETURL", "https://appli.transit-app.example/scmode/nishishinjyuku2024/aiconcierge/");
                Context activity = host.activity;
                if (activity != null) {
                    activity.startActivity(conciergeIntent);
                    return;
                }
                return;
            case 6:
                // Cases 6, 7, 8 and the default branch do nothing, not even logging, when
                // host.activity is null.
                if (host.activity != null) {
                    MetadataHelper.logEventWithLabel("TokaiKotsu", "TapRouteTokaiKotsu");
                    RouteSearchResultActivity resultActivity = host.activity;
                    try {
                        // The link is the "android" entry of the "url" object in the Tokai Kotsu
                        // area json. Case 7 reads the same entry from the Yamaguchi area json.
                        JSONObject urls = EventUtil.getTokaiKotsuAreaJsonCached().optJSONObject("url");
                        resultActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(urls.optString("android"))));
                    } catch (ActivityNotFoundException e) {
                        // The alert here uses the activity's own context field and reads
                        // text_13042d with getString instead of AppSettings.
                        Context activityContext = resultActivity.context;
                        TaggedAdapter.showAlert(activityContext, activityContext.getString(R.string.text_13042d));
                    }
                    return;
                }
                return;
            case 7:
                if (host.activity != null) {
                    MetadataHelper.logEventWithLabel("YamaguchiKotsu", "TapRouteYamaguchiKotsu");
                    RouteSearchResultActivity resultActivity = host.activity;
                    try {
                        JSONObject urls = EventUtil.getYamaguchiAreaJsonCached().optJSONObject("url");
                        resultActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(urls.optString("android"))));
                    } catch (ActivityNotFoundException e) {
                        Context activityContext = resultActivity.context;
                        TaggedAdapter.showAlert(activityContext, activityContext.getString(R.string.text_13042d));
                    }
                    return;
                }
                return;
            case 8:
                if (host.activity != null) {
                    // Case 8 and the default branch differ only in the promotion object,
                    // locationPromo here and routePromo there; its firebase_key forms the event
                    // name "Tap_<key>", and openServiceLink receives the whole object.
                    MetadataHelper.logEventWithLabel("RoutePromotionBanner", "Tap_" + host.locationPromo.optString("firebase_key"));
                    host.activity.openServiceLink(host.locationPromo);
                    return;
                }
                return;
            default:
                if (host.activity != null) {
                    MetadataHelper.logEventWithLabel("RoutePromotionBanner", "Tap_" + host.routePromo.optString("firebase_key"));
                    host.activity.openServiceLink(host.routePromo);
                    return;
                }
                return;
        }
    }
}

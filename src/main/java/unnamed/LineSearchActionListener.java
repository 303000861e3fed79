/*
 * One click handler shared by many buttons of LineSearchActivity, with the action byte choosing
 * the branch. Link branches build a URL from ApiUrls.getLinkUrl plus a "&cmd=" value and a query
 * string held by the activity, then open it in a browser and finish. Shift-search branches build a
 * query with ListUtils.buildQuery and either finish with it or park it on the activity. Other
 * branches open the information list or the seat-change screen, return an exception URL, or hand
 * off to an airport conversion. Every branch reads its inputs from the activity's fields.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.ChangeSeatActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.LineSearchActivity;
import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity;

public final class LineSearchActionListener implements View.OnClickListener {
    public final byte action;
    public final LineSearchActivity activity;

    public LineSearchActionListener(LineSearchActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String str;
        LineSearchActivity activity = this.activity;
        // Values 0–10 have their own case, and any other value opens the anadpUrl booking link.
        switch (this.action) {
            case 0: {
                boolean flag = LineSearchActivity.sDisplayFlag;
                // Without seatSearchEnabled the click does nothing. With it, the station filters
                // are formatted and the information list replaces this screen.
                if (activity.seatSearchEnabled) {
                    MetadataHelper.logEventWithLabel("PlusSearch", "liveComposeAction");
                    Intent intent = new Intent(activity, UnifiedInformationListActivity.class);
                    intent.putExtra("DraralorLiveResultFilter", MetadataHelper.formatStation(activity.line, false));
                    intent.putExtra("DraralorLiveResultFilterFromName", MetadataHelper.formatStation(activity.fromStation, false));
                    intent.putExtra("DraralorLiveResultFilterToName", MetadataHelper.formatStation(activity.toStation, false));
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
                return;
            }
            case 1: {
                boolean flag = LineSearchActivity.sDisplayFlag;
                String storageId = AppSettings.getStorageId();
                // Link URL shape is getLinkUrl + "&cmd=jalpsa" + "&" + jaldpUrl, followed by
                // "&eid=<storage id>" only when a storage id exists.
                StringBuilder builder = new StringBuilder(ApiUrls.getLinkUrl().concat("&cmd=jalpsa"));
                builder.append("&").append(activity.jaldpUrl);
                builder.append(!TextUtils.isEmpty(storageId) ? ListUtils.concat("&eid=", storageId) : "");
                String url = builder.toString();
                // If no app handles ACTION_VIEW, the activity stays open and only an alert is
                // shown.
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    activity.finish();
                    return;
                } catch (ActivityNotFoundException e) {
                    TaggedAdapter.showAlert(activity, activity.getString(R.string.error_no_web_browser));
                    return;
                }
            }
            case 2: {
                boolean flag = LineSearchActivity.sDisplayFlag;
                // Same browser hand-off as case 1, but with the kyushuUrl query and no "&eid="
                // part.
                String url = ApiUrls.getLinkUrl().concat("&cmd=kyushusmp") + "&" + activity.kyushuUrl;
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    activity.finish();
                    return;
                } catch (ActivityNotFoundException e) {
                    TaggedAdapter.showAlert(activity, activity.getString(R.string.error_no_web_browser));
                    return;
                }
            }
            case 3: {
                boolean flag = LineSearchActivity.sDisplayFlag;
                // Same browser hand-off, using the kintetsuUrl query and again no storage id.
                String url = (ApiUrls.getLinkUrl().concat("&cmd=kintetsuapl") + "&" + activity.kintetsuUrl);
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    activity.finish();
                    return;
                } catch (ActivityNotFoundException e) {
                    TaggedAdapter.showAlert(activity, activity.getString(R.string.error_no_web_browser));
                    return;
                }
            }
            case 4: {
                boolean flag = LineSearchActivity.sDisplayFlag;
                String storageId = AppSettings.getStorageId();
                // Built like case 1, with cmd busbook_and and the busBookUrl query, and the
                // storage id appended when present.
                StringBuilder builder = new StringBuilder(ApiUrls.getLinkUrl().concat("&cmd=busbook_and"));
                builder.append("&").append(activity.busBookUrl);
                builder.append(!TextUtils.isEmpty(storageId) ? ListUtils.concat("&eid=", storageId) : "");
                String url = builder.toString();
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    activity.finish();
                    return;
                } catch (ActivityNotFoundException e) {
                    TaggedAdapter.showAlert(activity, activity.getString(R.string.error_no_web_browser));
                    return;
                }
            }
            case 5: {
                boolean flag = LineSearchActivity.sDisplayFlag;
                MetadataHelper.logEventWithLabel("PlusSearch", "fromtoAction");
                int i;
                try {
                    // Parsing the literal "61" yields 61, which is not below 38, so "&srme=3" is
                    // the suffix that gets used. The catch and the empty-suffix branch are not
                    // reached.
                    i = Integer.parseInt("61");
                } catch (Exception e) {
                    i = -1;
                }
                if (38 > i) {
                    str = "";
                } else {
                    str = "&srme=3";
                }
                Locale locale = Locale.ROOT;
                int keiro = activity.keiro;
                int firstPath = activity.originalFirstPath;
                // Result code 13 carries a query with p=120 and the original first path, and ends
                // with "&zn=5&m=1".
                activity.finishWithResultUrl(13, ListUtils.buildQuery(keiro, "&c=10&p=120", str, "&kn=", "&pn=").append(firstPath).append("&zn=5&m=1").toString());
                // The cached forward and reverse results are cleared after the result is handed
                // back, so the next search does not reuse them.
                AppState.forwardResult = null;
                AppState.reverseResult = null;
                return;
            }
            case 6: {
                boolean flag = LineSearchActivity.sDisplayFlag;
                MetadataHelper.logEventWithLabel("PlusSearch", "afterAction");
                MetadataHelper.logRouteSearchResult("LineSearchAfterTime");
                int i;
                try {
                    i = Integer.parseInt("61");
                } catch (Exception e) {
                    i = -1;
                }
                if (38 > i) {
                    str = "";
                } else {
                    str = "&srme=3";
                }
                String registrationParam = SettingActivity.getRegistrationParam();
                Locale locale = Locale.ROOT;
                int keiro = activity.keiro;
                int firstPath = activity.originalFirstPath;
                int originalPath = activity.originalPath;
                // The later-time query uses p=130 and the original first path, followed by the
                // registration parameter and "&opn=" with originalPath.
                activity.pendingResultUrl = ListUtils.buildQuery(keiro, "&c=10&p=130", str, "&kn=", "&pn=").append(firstPath).append(registrationParam).append("&opn=").append(originalPath).toString();
                // The URL and code 14 are stored on the activity instead of finishing here.
                // showShiftSearchAd then runs with the activity passed twice and the search date
                // and time.
                activity.resultCode = 14;
                BaseTabActivity.showShiftSearchAd(activity, 0, activity, activity.searchDate24, activity.searchTime24);
                return;
            }
            case 7: {
                boolean flag = LineSearchActivity.sDisplayFlag;
                MetadataHelper.logEventWithLabel("PlusSearch", "beforeAction");
                MetadataHelper.logRouteSearchResult("LineSearchBeforeTime");
                int i;
                try {
                    i = Integer.parseInt("61");
                } catch (Exception e) {
                    i = -1;
                }
                if (38 > i) {
                    str = "";
                } else {
                    str = "&srme=3";
                }
                String registrationParam = SettingActivity.getRegistrationParam();
                Locale locale = Locale.ROOT;
                int keiro = activity.keiro;
                int lastPath = activity.originalLastPath;
                int originalPath = activity.originalPath;
                // The earlier-time variant uses p=140 and the original last path instead of the
                // first path, and stores result code 15.
                activity.pendingResultUrl = ListUtils.buildQuery(keiro, "&c=10&p=140", str, "&kn=", "&pn=").append(lastPath).append(registrationParam).append("&opn=").append(originalPath).toString();
                activity.resultCode = 15;
                BaseTabActivity.showShiftSearchAd(activity, 0, activity, activity.searchDate24, activity.searchTime24);
                return;
            }
            case 8: {
                boolean flag = LineSearchActivity.sDisplayFlag;
                // Nothing happens unless a seat is available.
                if (!activity.seatAvailable) {
                    return;
                }
                // When the status check passes, the seat-change screen opens, unless the service
                // config count is 0 or below, in which case only a data-changing alert appears.
                if (TransitUtils.checkValidStatus()) {
                    if (AppState.serviceConfig.count <= 0) {
                        TaggedAdapter.showAlert(activity, activity.getString(R.string.datachanging));
                        return;
                    }
                    // Copies the current search state into the extras, so ChangeSeatActivity can
                    // repeat the search: URL, route keys, stations, line, pass and bus-only flags,
                    // date, time, type and free-pass mode.
                    Intent intent = new Intent(activity, ChangeSeatActivity.class);
                    intent.putExtra("url", activity.url);
                    intent.putExtra("RouteHistoryPref", activity.routeHistoryPref);
                    intent.putExtra("Keiro", activity.keiro);
                    intent.putExtra("Path", activity.path);
                    intent.putExtra("from", activity.fromStation);
                    intent.putExtra("to", activity.toStation);
                    intent.putExtra("line", activity.line);
                    intent.putExtra("SEISHUN18_ENABLED", activity.seishun18Enabled);
                    intent.putExtra("ZIPANGU_ENABLED", activity.zipanguEnabled);
                    intent.putExtra("BUSONLY_ENABLED", activity.busOnlyEnabled);
                    intent.putExtra("plussearch_date", activity.plussearchDate);
                    intent.putExtra("plussearch_time", activity.searchTime);
                    intent.putExtra("plussearch_type", activity.plussearchType);
                    intent.putExtra("STATE_FREEPASS_MODE", activity.freepassMode);
                    activity.startActivity(intent);
                    return;
                }
                // When the status check fails, this screen finishes with code 38, and the extras
                // carry the seat help URL and page title.
                String helpUrl = activity.self.getString(R.string.help_url_seat24);
                String lpTitle = activity.self.getString(R.string.seat24_title);
                Intent intent = new Intent();
                activity.setResult(38, intent);
                intent.putExtra("PlusMode_HelpUrl", helpUrl);
                intent.putExtra("PlusMode_LpTitle", lpTitle);
                activity.finish();
                return;
            }
            case 9: {
                boolean flag = LineSearchActivity.sDisplayFlag;
                // Runs only when the activity holds an exception.
                if (activity.hasException) {
                    MetadataHelper.logEventWithLabel("PlusSearch", "exceptionAction");
                    Intent intent = new Intent();
                    String tokenParam = ListUtils.concat("&c=10&p=195&tok=", activity.exception);
                    StringBuilder resultUrl = new StringBuilder();
                    resultUrl.append(AppSettings.buildSearchUrl(true, true));
                    // result_url is the search base from buildSearchUrl(true, true), then the
                    // activity URL, then "&c=10&p=195&tok=" with the exception value. It is
                    // returned with code 27.
                    intent.putExtra("result_url", resultUrl.append(activity.url).append(tokenParam).toString());
                    activity.setResult(27, intent);
                    activity.finish();
                    return;
                }
                return;
            }
            case 10: {
                boolean flag = LineSearchActivity.sDisplayFlag;
                // Checks run in this order: an isAnaCarrier train with the matching service
                // finishes with 28; otherwise an isJalAirline train with its service finishes with
                // 29; otherwise a non-empty skylinerLink opens in a browser; otherwise nothing
                // happens.
                if (NetworkCarrierUtils.isAnaCarrier(activity.train) && NetworkCarrierUtils.isAnaService()) {
                    activity.finishWithAirportConversion(28);
                    return;
                } else if (NetworkCarrierUtils.isJalAirline(activity.train) && NetworkCarrierUtils.isJalService()) {
                    activity.finishWithAirportConversion(29);
                    return;
                } else if (!TextUtils.isEmpty(activity.skylinerLink)) {
                    MetadataHelper.logEventWithLabel("PlusSearch", "SkyLinerTicketButton");
                    // Built like the other link branches, with cmd ksiap and the skylinerLink
                    // query.
                    String url = (ApiUrls.getLinkUrl() + "&cmd=ksiap") + "&" + activity.skylinerLink;
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        activity.finish();
                        return;
                    } catch (ActivityNotFoundException e) {
                        TaggedAdapter.showAlert(activity, activity.getString(R.string.error_no_web_browser));
                        return;
                    }
                } else {
                    return;
                }
            }
            default: {
                boolean flag = LineSearchActivity.sDisplayFlag;
                String storageId = AppSettings.getStorageId();
                StringBuilder builder = new StringBuilder(ApiUrls.getLinkUrl() + "&cmd=anpap");
                builder.append("&").append(activity.anadpUrl);
                builder.append(!TextUtils.isEmpty(storageId) ? ListUtils.concat("&eid=", storageId) : "");
                String url = builder.toString();
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    activity.finish();
                    return;
                } catch (ActivityNotFoundException e) {
                    TaggedAdapter.showAlert(activity, activity.getString(R.string.error_no_web_browser));
                    return;
                }
            }
        }
    }
}

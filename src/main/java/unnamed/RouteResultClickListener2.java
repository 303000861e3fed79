/*
 * Handles taps on the route search result screen: one listener class serves many buttons, and the
 * byte given to the constructor picks a branch of onClick. Each branch reads the shared BannerHost
 * (its activity, context, item and response) at click time, then starts a screen, opens a link,
 * sends a request or shows a dialog. Most branches do nothing when the host's activity is null.
 * Action codes outside 0 to 28 reach a default branch, which passes 35 and the host context to
 * TransitUtils.startLpActivity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.PhoneAuthActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.live.LiveComposeActivity;
import jp.co.draralor.nrkj.routesearch.DateTimeActivity3;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.setting.UnitedSettingRouteActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

/**
 * One instance is made per button. Because every action shares this class, a new button needs a
 * new action code and a matching case in onClick.
 */
public final class RouteResultClickListener2 implements View.OnClickListener {
    /**
     * The action code is final, so an instance always runs the same branch of onClick.
     */
    public final byte action;
    /**
     * Branches read these host fields when the tap happens, not at construction, so they see
     * whatever activity, item and response the host holds at that moment.
     */
    public final BannerHost target;
    /**
     * Values 0 to 28 of the byte have their own branch; any other value takes the default branch.
     */
    public RouteResultClickListener2(BannerHost target, byte b) {
        this.action = b;
        this.target = target;
    }
    @Override
    public final void onClick(View v) {
        // Only action 9 uses this, as the copy index when the eligible station names are turned
        // into an array for the choice dialog.
        int i = 0;
        switch (action) {
            case 0: {
                Context activity = target.activity;
                if (activity != null) {
                    // Appends a fixed command parameter, starting with an ampersand, to the link
                    // URL.
                    String linkUrl = ApiUrls.getLinkUrl().concat("&cmd=fda_and");
                    try {
                        Uri link = Uri.parse(linkUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, link);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                        // Thrown when no installed app can handle the VIEW intent; the user then
                        // sees an error alert instead of the launch failing.
                        TaggedAdapter.showAlert(activity, activity.getString(R.string.error_app_not_found));
                    }
                }
                return;
            }
            case 1:
                RouteSearchResultActivity activity0 = target.activity;
                if (activity0 != null) {
                    // Builds a comparison-list request from the search base URL. The from and to
                    // codes are normalized and URL-encoded, while the date and time texts are
                    // appended as they are.
                    String url = new StringBuilder(AppSettings.buildSearchUrl(true, true))
                            .append("&c=240&p=0&f=").append(MediaUtils.urlEncode(MetadataHelper.normalizeSuffix(activity0.searchResult.fromCode)))
                            .append("&t=").append(MediaUtils.urlEncode(MetadataHelper.normalizeSuffix(activity0.searchResult.toCode)))
                            .append("&d=").append(activity0.searchResult.dateText)
                            .append("&tm=").append(activity0.searchResult.timeText).toString();
                    MetadataHelper.logRouteSearchResult("ComparisonList");
                    // A new task replaces the activity's httpTask field. The 127 passed with it
                    // differs from the 126 that action 28 passes for its booking request.
                    activity0.httpTask = new TicketTask(activity0);
                    activity0.httpTask.execute(activity0, url, Integer.valueOf(127));
                }
                return;
            case 2:
                RouteSearchResultActivity activity6 = target.activity;
                if (activity6 != null) {
                    // Passes the host's item and the label "fromBanner" as the second argument.
                    activity6.openJorteIntent(target.item, "fromBanner");
                }
                return;
            case 3: {
                Context activity7 = target.context;
                // This branch uses the host context instead of the activity, so it does not read
                // target.activity.
                Intent intent = new Intent(activity7, ThemeWebViewActivity.class);
                intent.putExtra("WEBVIEW_TARGETURL", "https://appli.example/snow_miku2024/app.html");
                activity7.startActivity(intent);
                return;
            }
            case 4:
                RouteSearchResultActivity activity9 = target.activity;
                if (activity9 != null) {
                    // Requests the route by the route number stored in the host item.
                    activity9.requestPickedRoute(target.item.routeNo);
                }
                return;
            case 5:
                if (target.activity != null) {
                    // The tap event is logged before the link is opened, so it is recorded even if
                    // starting the activity throws.
                    MetadataHelper.logEventWithLabel("Noraza", "Tap");
                    Uri url2 = Uri.parse("http://bit.ly/SHORT_LINK_ID");
                    Intent mIntent2 = new Intent(Intent.ACTION_VIEW, url2);
                    target.activity.startActivity(mIntent2);
                }
                return;
            case 6:
                if (target.activity != null) {
                    MetadataHelper.logEventWithLabel("automobility", "Tap");
                    RouteSearchResultActivity activity = target.activity;
                    Intent intent = new Intent(activity, PhoneAuthActivity.class);
                    // The service title string is passed as the SERVICE extra.
                    intent.putExtra("SERVICE", activity.getString(R.string.title_plus_automobility));
                    // Launched through phoneAuthLauncher, so the result returns to that launcher's
                    // callback rather than onActivityResult.
                    activity.phoneAuthLauncher.launch(intent);
                }
                return;
            case 7:
                RouteSearchResultActivity activity11 = target.activity;
                if (activity11 != null) {
                    // Action 17 makes the same call with 1 in place of 0. Both pass the host's
                    // activity and the date and time texts of the host's response.
                    BaseTabActivity.showShiftSearchAd(activity11, 0, target.activity, target.response.dateText, target.response.timeText);
                }
                return;
            case 8:
                RouteSearchResultActivity activity14 = target.activity;
                if (activity14 != null) {
                    activity14.setAlarm();
                }
                return;
            case 9:
                RouteSearchResultActivity activity15 = target.activity;
                if (activity15 != null) {
                    // Number of sections in the route being shown. The loop below stops at the
                    // first section that passes the notification check.
                    int size = activity15.searchResult.routes.get(activity15.currentRouteIndex).sections.size();
                    int i3 = 0;
                    while (true) {
                        if (i3 >= size) {
                            // This is reached only when no section passed the check, so the user
                            // is told that a time notification cannot be set.
                            Dialog dialog = new AlertDialog.Builder(activity15).setTitle(R.string.title_notification).setMessage(R.string.msg_time_notify_error).setPositiveButton(R.string.action_close, null).setCancelable(true).create();
                            // The dialog is created in any case but only shown while the activity
                            // is not finishing.
                            if (!activity15.isFinishing()) {
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            }
                            break;
                        }
                        RouteData section = activity15.getRouteItem(i3);
                        // A section qualifies when its time is non-negative, its mode code is
                        // positive, its range kind is neither "E" nor "N", and its run count is
                        // not 2. The loop below repeats this test for every section.
                        if (section.timeMinutes >= 0 && section.modeCode > 0 && !section.rangeKind.equals("E") && !section.rangeKind.equals("N") && section.runCount != 2) {
                            // With one section there is nothing to choose, so the timer starts on
                            // section 0 directly.
                            if (size == 1) {
                                activity15.startTimer(0);
                                break;
                            }
                            // slist holds the names shown to the user and idlist holds, at the
                            // same positions, the section indexes they stand for.
                            ArrayList slist = new ArrayList();
                            ArrayList<Integer> idlist = new ArrayList<>();
                            for (int j = 0; j < size; j++) {
                                RouteData candidate = activity15.getRouteItem(j);
                                if (candidate.timeMinutes >= 0 && candidate.modeCode > 0 && !candidate.rangeKind.equals("E") && !candidate.rangeKind.equals("N") && candidate.runCount != 2) {
                                    slist.add(MetadataHelper.formatStationName(candidate.sourceLabel, true));
                                    idlist.add(j);
                                }
                            }
                            // Example: if sections 0 and 2 of three qualify, idlist is [0, 2] and
                            // a two-item dialog opens. If only section 2 qualified, idlist would
                            // be [2] and the timer would start on section 2 without asking.
                            if (slist.size() == 1) {
                                activity15.startTimer(idlist.get(0));
                            } else {
                                if (slist.size() > 1) {
                                    int n = slist.size();
                                    String[] items = new String[n];
                                    while (i < n) {
                                        items[i] = (String) slist.get(i);
                                        i++;
                                    }
                                    // The dialog items and idlist share positions. idlist is
                                    // handed to DialogActionListener3 together with code 12.
                                    Dialog dialog2 = new AlertDialog.Builder(activity15).setTitle(activity15.getString(R.string.title_notification)).setIcon(R.drawable.icon).setItems(items, new DialogActionListener3(activity15, idlist, (byte) 12)).setNegativeButton(activity15.getString(R.string.action_cancel), null).create();
                                    if (!activity15.isFinishing()) {
                                        dialog2.setCanceledOnTouchOutside(true);
                                        dialog2.show();
                                    }
                                } else {
                                    Dialog dialog3 = new AlertDialog.Builder(activity15).setTitle(R.string.title_notification).setMessage(R.string.msg_time_notify_error).setPositiveButton(R.string.action_close, null).setCancelable(true).create();
                                    if (!activity15.isFinishing()) {
                                        dialog3.setCanceledOnTouchOutside(true);
                                        dialog3.show();
                                    }
                                }
                            }
                            return;
                        }
                        i3++;
                    }
                }
                return;
            case 10:
                RouteSearchResultActivity activity16 = target.activity;
                if (activity16 != null) {
                    activity16.showRouteNameDialog();
                }
                return;
            case 11:
                Context activity17 = target.activity;
                if (activity17 != null) {
                    MetadataHelper.logEventWithLabel("AinoriTaxi", "TapRouteAtamiMovie");
                    Uri url1 = Uri.parse(activity17.getString(R.string.ainori_Taxi_AtamiMovie));
                    Intent mIntent1 = new Intent(Intent.ACTION_VIEW, url1);
                    activity17.startActivity(mIntent1);
                }
                return;
            case 12:
                RouteSearchResultActivity activity18 = target.activity;
                if (activity18 != null) {
                    activity18.openStageSelect();
                    return;
                }
                return;
            case 13:
                RouteSearchResultActivity activity19 = target.activity;
                if (activity19 != null) {
                    activity19.startNfcActivity();
                    return;
                }
                return;
            case 14:
                RouteSearchResultActivity activity20 = target.activity;
                if (activity20 == null) {
                    return;
                }
                // Builds a plain-text description of the current route for a feedback form. The
                // header line gives the from code, each non-empty via code and the to code, each
                // of the first ones followed by a separator string. Then come the date, the time,
                // a departure or first-train label and the route ordinal.
                StringBuilder sb = new StringBuilder();
                RouteItem routeItem = activity20.searchResult.routes.get(activity20.currentRouteIndex);
                sb.append(activity20.searchResult.fromCodeEncoded).append(activity20.getString(R.string.msg_separate_small));
                // Each of the four via codes is added only when it is non-empty, so unused via
                // slots add no extra separator.
                if (!TextUtils.isEmpty(activity20.searchResult.via1CodeEncoded)) {
                    sb.append(activity20.searchResult.via1CodeEncoded).append(activity20.getString(R.string.msg_separate_small));
                }
                if (!TextUtils.isEmpty(activity20.searchResult.via2CodeEncoded)) {
                    sb.append(activity20.searchResult.via2CodeEncoded).append(activity20.getString(R.string.msg_separate_small));
                }
                if (!TextUtils.isEmpty(activity20.searchResult.via3CodeEncoded)) {
                    sb.append(activity20.searchResult.via3CodeEncoded).append(activity20.getString(R.string.msg_separate_small));
                }
                if (!TextUtils.isEmpty(activity20.searchResult.via4CodeEncoded)) {
                    sb.append(activity20.searchResult.via4CodeEncoded).append(activity20.getString(R.string.msg_separate_small));
                }
                int position = activity20.viewPager.getCurrentItem();
                // The route ordinal comes from the pager position. With hasAlarmRoute (phones) page 0
                // is the route list and page n shows route n, with 0 printed as 1; otherwise page n
                // shows route n + 1, so position 3 gives "第4経路".
                sb.append(activity20.searchResult.toCodeEncoded).append(" ").append(activity20.searchResult.dateText).append(" ").append(activity20.searchResult.timeText).append(activity20.searchResult.ftswFlag == 0 ? activity20.getString(R.string.msg_departure_full) : activity20.getString(R.string.msg_first_train)).append(" ").append("第").append(activity20.hasAlarmRoute ? (position == 0 ? 1 : position) : position + 1).append("経路");
                // When a plus search parameter is set, a note built from three string resources is
                // added to the header line.
                if (!TextUtils.isEmpty(activity20.searchResult.plusSearchParam)) {
                    sb.append(" ").append(activity20.getString(R.string.dialog_search_plus)).append(activity20.getString(R.string.title_usage_instructions)).append(activity20.getString(R.string.provisional));
                }
                sb.append("\n");
                // An optional status line follows the header. An empty status adds nothing, not
                // even a blank line.
                String statusMessage = activity20.buildStatusMessage(false);
                if (!TextUtils.isEmpty(statusMessage)) {
                    sb.append(statusMessage).append("\n");
                }
                // Each section adds three lines. The first has the hop count, mode code and source
                // label with the departure label. The second has the zone name. The third has the
                // stop and distance counts and the via name with the first-train label. Sections
                // are separated by a newline, but none follows the last one.
                for (int j = 0; j < routeItem.sections.size(); j++) {
                    RouteData section = routeItem.sections.get(j);
                    sb.append(section.hopCount).append(" ").append(section.modeCode).append(" ").append(section.sourceLabel).append(activity20.getString(R.string.msg_departure_full)).append("\n").append(section.zoneName).append("\n").append(section.stopCount).append(" ").append(section.distanceCount).append(" ").append(section.viaName).append(activity20.getString(R.string.msg_first_train));
                    if (j < routeItem.sections.size() - 1) {
                        sb.append("\n");
                    }
                }
                String sb2 = sb.toString();
                String str2 = AppSettings.baseUrl;
                // Support information, fetched with false as the argument, goes into a second form
                // field.
                String str3 = FaqMessageActivity.getSupportInfo(false);
                String formUrl;
                // When neither text is present, the form opens without any prefilled fields.
                if (TextUtils.isEmpty(sb2) && TextUtils.isEmpty(str3)) {
                    formUrl = "https://docs.google.com/forms/d/e/FORM_ID/viewform";
                } else {
                    // Prefill the feedback form with the route text and the support info
                    String routeEntry = !TextUtils.isEmpty(sb2) ? CommonUtils.appendEncoded(sb2, new StringBuilder("entry.1153871085=")) : "";
                    // Each field is URL-encoded after its field key. A field that is empty becomes
                    // an empty string, so it adds nothing.
                    String infoEntry = !TextUtils.isEmpty(str3) ? CommonUtils.appendEncoded(str3, new StringBuilder("entry.1844987141=")) : "";
                    // The fields are joined after the question mark. The ampersand goes before the
                    // info field only when the route field is non-empty. With both fields the URL
                    // reads "viewform?routeField&infoField"; with only support info it reads
                    // "viewform?infoField".
                    formUrl = StringUtils2.concatWith("https://docs.google.com/forms/d/e/FORM_ID/viewform?", routeEntry).concat(!TextUtils.isEmpty(routeEntry) ? "&".concat(infoEntry) : infoEntry).toString();
                }
                Uri mUrl = Uri.parse(formUrl);
                Intent mIntent = new Intent(Intent.ACTION_VIEW, mUrl);
                activity20.startActivity(mIntent);
                return;
            case 15:
                RouteSearchResultActivity activity24 = target.activity;
                if (activity24 != null) {
                    activity24.showPushNotificationDialog();
                    return;
                }
                return;
            case 16:
                RouteSearchResultActivity activity25 = target.activity;
                // Runs only when the result and its plus search parameter both exist; otherwise
                // the tap does nothing.
                if (activity25 != null && activity25.searchResult != null && activity25.searchResult.plusSearchParam != null) {
                    int routeNum = activity25.searchResult.routes.get(activity25.currentRouteIndex).routeNo;
                    // Example: for route number 2 the suffix starts
                    // "&c=10&p=80&srme=3&kn=2&zn=5&m=1&ldt=", where 5 comes from 3 + 2. The date
                    // and time parameters follow, joined with no separator.
                    StringBuilder append = new StringBuilder("&c=10&p=80&srme=3&kn=").append(routeNum).append("&zn=").append(3 + 2).append("&m=1&ldt=");
                    RouteSearchResponse ldt = activity25.searchResult;
                    String dataUrl = append.append(ldt.dateParam).append(ldt.timeParam).toString();
                    boolean selected = activity25.searchCondition.selected;
                    // The full URL is the search base, then the result's URL rebuilt from
                    // currentUrl, then the suffix built above.
                    String url = new StringBuilder(AppSettings.buildSearchUrl(true, true)).append(activity25.searchResult.buildUrl(activity25.currentUrl, true)).append(dataUrl).toString();
                    MetadataHelper.logRouteSearchResult("FromToTime");
                    // A new handler is created for each tap and is given the request type
                    // FROM_TO_TIME along with the URL.
                    new RouteResultResponseHandler(activity25.self, activity25).setStateAndRequest(RequestType.FROM_TO_TIME, url);
                    return;
                }
                return;
            case 17:
                RouteSearchResultActivity activity27 = target.activity;
                if (activity27 != null) {
                    BaseTabActivity.showShiftSearchAd(activity27, 1, target.activity, target.response.dateText, target.response.timeText);
                    return;
                }
                return;
            case 18:
                RouteSearchResultActivity activity28 = target.activity;
                if (activity28 != null) {
                    activity28.openDateTimeSetting(false);
                    return;
                }
                return;
            case 19:
                RouteSearchResultActivity activity29 = target.activity;
                if (activity29 != null) {
                    activity29.requestResearch("", "", true, 0, false);
                    return;
                }
                return;
            case 20:
                RouteSearchResultActivity activity30 = target.activity;
                if (activity30 != null) {
                    activity30.returnToSearch();
                }
                return;
            case 21:
                RouteSearchResultActivity activity31 = target.activity;
                if (activity31 != null) {
                    MetadataHelper.logRouteSearchResult("SearchSetting");
                    Intent intent = new Intent(activity31, UnitedSettingRouteActivity.class);
                    // Keys 0 and 5 of DateTimeActivity3.PARAM_KEYS carry the formatted from and to
                    // stations. The MODE extra is set to MODE_ROUTE_SEARCH.
                    intent.putExtra(DateTimeActivity3.PARAM_KEYS[0], MetadataHelper.formatStation(activity31.searchResult.fromCode, true));
                    intent.putExtra(DateTimeActivity3.PARAM_KEYS[5], MetadataHelper.formatStation(activity31.searchResult.toCode, true));
                    intent.putExtra("MODE", "MODE_ROUTE_SEARCH");
                    // The result of the settings screen returns through settingsLauncher.
                    activity31.settingsLauncher.launch(intent);
                }
                return;
            case 22:
                for (TimeEntry timeEntry : target.item.timeEntries) {
                    byte unused7 = timeEntry.flag;
                }
                Context activity32 = target.activity;
                if (activity32 != null) {
                    RouteItem liveItem = target.item;
                    // The current time is read once, so every comparison below uses the same
                    // instant.
                    long currentTimeMillis = System.currentTimeMillis();
                    // Holds at most three stations, in route order, around the user's position on
                    // the route.
                    ArrayList<String> stations = new ArrayList<>();
                    // entries.get(0) is read first, so this branch needs at least one time entry.
                    ArrayList<TimeEntry> entries = liveItem.timeEntries;
                    String[] stationNames = null;
                    String lineName;
                    String toStation;
                    // Pick up to three stations on the line the user is currently on or about to board
                    search:
                    {
                        // Before the first departure, the first station is taken. The second and
                        // third entries are added when they are on the same line as the first and
                        // are not flagged 1.
                        if (currentTimeMillis < entries.get(0).departureTime) {
                            stations.add(entries.get(0).stationName);
                            if (entries.size() > 1 && entries.get(0).lineName.equals(entries.get(1).lineName)
                                    && entries.get(1).flag != 1) {
                                stations.add(entries.get(1).stationName);
                            }
                            if (entries.size() > 2 && entries.get(0).lineName.equals(entries.get(2).lineName)
                                    && entries.get(2).flag != 1) {
                                stations.add(entries.get(2).stationName);
                            }
                            stationNames = stations.toArray(new String[0]);
                            lineName = entries.get(0).lineName;
                            toStation = entries.get(0).destinationName;
                        } else if (currentTimeMillis < ListUtils.fromEnd(1, entries).arrivalTime) {
                            // Between the first departure and the arrival of the
                            // ListUtils.fromEnd(1, entries) entry, the first entry not flagged 1
                            // whose departure is still ahead marks the user's place. If the entry
                            // just before it is flagged 1, that earlier entry supplies the line
                            // and destination instead.
                            for (int j = 0; j < entries.size(); j++) {
                                if (entries.get(j).flag != 1 && currentTimeMillis < entries.get(j).departureTime) {
                                    TimeEntry current = (j > 0 && entries.get(j - 1).flag == 1) ? entries.get(j - 1) : entries.get(j);
                                    lineName = current.lineName;
                                    toStation = current.destinationName;
                                    // Walks back from j, inserting at the front to keep route
                                    // order, then forward from j + 1, stopping once three stations
                                    // are collected. Only entries on the same line and not flagged
                                    // 1 count. Example: with same-line entries 1 to 4 and j = 3,
                                    // the walk back yields [1, 2, 3] and the forward walk adds
                                    // nothing.
                                    for (int k = j; k >= 0 && stations.size() < 3; k--) {
                                        if (entries.get(k).lineName.equals(lineName) && entries.get(k).flag != 1) {
                                            stations.add(0, entries.get(k).stationName);
                                        }
                                    }
                                    for (int k = j + 1; k < entries.size() && stations.size() < 3; k++) {
                                        if (entries.get(k).lineName.equals(lineName) && entries.get(k).flag != 1) {
                                            stations.add(entries.get(k).stationName);
                                        }
                                    }
                                    stationNames = stations.toArray(new String[0]);
                                    break search;
                                }
                            }
                            // No departure lies ahead, so no line or destination is set and no
                            // prefill is given.
                            toStation = null;
                            lineName = null;
                        } else if (currentTimeMillis < ListUtils.fromEnd(1, entries).arrivalTime + 600000L) {
                            // For ten minutes (600000 ms) after that arrival, the
                            // ListUtils.fromEnd(2, entries) entry supplies the single station, the
                            // line and the destination.
                            stations.add(ListUtils.fromEnd(2, entries).stationName);
                            stationNames = stations.toArray(new String[0]);
                            lineName = ListUtils.fromEnd(2, entries).lineName;
                            toStation = ListUtils.fromEnd(2, entries).destinationName;
                        } else {
                            // Later than that, the live screen opens with no route data.
                            toStation = null;
                            lineName = null;
                        }
                    }
                    Intent startApp = new Intent(activity32, LiveComposeActivity.class);
                    // The prefill extras are set only when stations, line and destination are all
                    // present; otherwise LiveComposeActivity opens without them.
                    if (stationNames != null && stationNames.length > 0 && !TextUtils.isEmpty(lineName) && !TextUtils.isEmpty(toStation)) {
                        startApp.putExtra("FROMSEARCHRESULT", true);
                        startApp.putExtra("FROMSEARCHRESULTSTATION", stationNames);
                        startApp.putExtra("FROMSEARCHRESULTROSEN", lineName);
                        startApp.putExtra("FROMSEARCHRESULTTOSTATION", toStation);
                    }
                    MetadataHelper.logRouteSearchResult("LivePost");
                    activity32.startActivity(startApp);
                }
                return;
            case 23:
                RouteSearchResultActivity activity34 = target.activity;
                if (activity34 != null) {
                    MetadataHelper.logRouteSearchResult("ShareDialog");
                    RouteSearchResponse responseObject = activity34.searchResult;
                    int position2 = activity34.currentRouteIndex;
                    // The activity, the result and the current route index travel to the dialog in
                    // one Serializable argument under the key "data".
                    RouteResultDialog dialog = new RouteResultDialog();
                    Bundle bundle = new Bundle();
                    ResultDialogArgs args = new ResultDialogArgs();
                    args.activity = activity34;
                    args.response = responseObject;
                    args.position = position2;
                    bundle.putSerializable("data", args);
                    dialog.setArguments(bundle);
                    // The dialog is shown through the activity's support fragment manager with an
                    // empty tag.
                    dialog.show(activity34.getSupportFragmentManager(), "");
                }
                return;
            case 24:
                RouteSearchResultActivity activity35 = target.activity;
                if (activity35 != null) {
                    activity35.registerMyRoute();
                }
                return;
            case 25:
                RouteSearchResultActivity activity36 = target.activity;
                if (activity36 != null) {
                    activity36.openMemoDetail();
                }
                return;
            case 26:
                target.activity.openAdLink();
                return;
            case 27:
                // Makes the same call as action 26, but only when neither the blocked flag nor the
                // restricted-device check is true.
                if (!TransitUtils.isBlockedFlag() && !DeviceUtils.isRestrictedDevice()) {
                    target.activity.openAdLink();
                }
                return;
            case 28:
                RouteSearchResultActivity activity38 = target.activity;
                if (activity38 != null) {
                    String fromStation1 = target.response.fromCodeEncoded;
                    RouteItem mitem = target.item;
                    // A booking request is built only when there is a host item and the result
                    // includes an airport route.
                    if (mitem != null && activity38.searchResult.hasAirportRoute) {
                        StringBuilder append0 = new StringBuilder("sdate=")
                                .append(activity38.searchResult.searchDate);
                        // The tag holds the search date and then the departure and arrival codes
                        // joined with no separator. It uses the item's own codes when both are
                        // non-empty, and otherwise the result-wide departure and arrival
                        // parameters. The tag is stored in the activity's pendingTag field before
                        // any of the steps below.
                        activity38.pendingTag = append0
                                .append((!TextUtils.isEmpty(mitem.departureCode) && !TextUtils.isEmpty(mitem.arrivalCode)) ? mitem.departureCode.concat(mitem.arrivalCode) : activity38.searchResult.departureParam.concat(activity38.searchResult.arrivalParam))
                                .toString();
                        // Adds a product parameter taken from TicketFileManager.shopTypes[1].
                        activity38.pendingTag += "&product=" + TicketFileManager.shopTypes[1];
                        // The stored id is appended only when one exists.
                        if (AppSettings.hasStorageId()) {
                            activity38.pendingTag += "&eid=" + AppSettings.getStorageId();
                        }
                        MetadataHelper.logEventWithLabel("DraralorTravel", "Airline Request");
                        // There are three outcomes. With the temp flag set, the booking URL built
                        // from the tag is requested at once with 126. When the EID_EXPIRED setting
                        // is true, the user info screen opens and this activity finishes.
                        // Otherwise a confirmation dialog is shown, given the activity's
                        // previousActivity.
                        if (TransitUtils.isTempFlagOne()) {
                            activity38.httpTask = new TicketTask(activity38);
                            activity38.httpTask.execute(activity38, TicketFileManager.getTravelBookingUrl(activity38.pendingTag), Integer.valueOf(126));
                        } else if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
                            activity38.startActivity(new Intent(activity38, UserInfoActivity.class));
                            activity38.finish();
                        } else {
                            activity38.showConfirmDialog(activity38.previousActivity);
                        }
                    }
                }
                return;
            default:
                // Any action code without its own case above reaches here.
                TransitUtils.startLpActivity(35, target.context);
                return;
        }
    }
}

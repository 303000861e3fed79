package jp.co.draralor.nrkj.routesearch;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.widget.Toast;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.MultiInformationActivity;
import unnamed.MediaUtils;
import unnamed.AbstractCompletable;
import unnamed.LanguageUtils;
import unnamed.RouteSearchResponse;
import unnamed.ComparisonStrings;
import unnamed.TicketTask;
import unnamed.SerializableRecord;
import unnamed.CoroutineErrorHandler;
import unnamed.RouteMenuClickListener3;
import unnamed.StringUtils;
import unnamed.RouteItem;
import unnamed.ResultCallback5;
import unnamed.RouteData;
import unnamed.SheetStateUpdater;
import unnamed.AppHelper;
import unnamed.DialogClickListener3;
import unnamed.CommonUtils;
import unnamed.RouteFormatter;
import unnamed.ApiUrls;
import unnamed.TransitUtils;
import unnamed.StringBuilderUtils;
import unnamed.AppSettings;
import unnamed.Checks;
import unnamed.RouteResultResponseHandler;
import unnamed.ListUtils;
import unnamed.TaggedAdapter;
import unnamed.RequestType;
import unnamed.MetadataHelper;
import unnamed.StringUtils2;

/**
 * Route search result screen: acts on the selected route (index currentRouteIndex into
 * searchResult.routes) to fetch line info, share, mail, copy or add it to a calendar, and
 * re-search earlier or later; it also receives TTS init and tab callbacks.
 */
public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, ResultCallback5 {

    public int maxRetries = 3;

    public RouteSearchResponse searchResult;
    public int currentRouteIndex = 0;
    public boolean facilityMode;
    public Timer autoScrollTimer = null;

    public SheetStateUpdater resultAdapter;
    public SerializableRecord pagerAdapter2;

    public String cachedUrl;
    public String areaUrl;
    public String areaFinishedUrl;

    public String[] routeSpeechLines;
    public String[] routeNotices;
    public String[] routeWarnings;
    public String arrivalLabel;
    public boolean dialogShown;

    @Override
    public final void onTabResult(int tabIndex) {
        // Tab 0 searches for an earlier departure; every other index goes to the later-time
        // search.
        if (tabIndex == 0) {
            searchBeforeTime();
        } else {
            openAfterTimeSearch();
        }
    }

    /**
     * itemIndex is the position of the tapped row among the info categories that have items
     * (train, rosen, koji, bus, in that order), so empty categories take no index.
     */
    public final void openTrainInfo(int itemIndex) {
        RouteItem routeItem = this.searchResult.routes.get(this.currentRouteIndex);
        int[] counts = new int[5];
        counts[0] = routeItem.trainCount;
        counts[1] = routeItem.rosenCount;
        counts[2] = routeItem.kojiCount;
        counts[3] = routeItem.busAlerts.size();
        int[] thresholds = new int[5];
        boolean ukaiFlag = false;

        // Keeps the flag of the last train entry only; it stays false when there are no train
        // entries.
        for (int j = 0; j < counts[0]; j++) {
            ukaiFlag = routeItem.ukaiFlags.get(j);
        }

        // 各種別の表示位置 = それより前にある件数ありの種別の数
        for (int j = 0; j < 5; j++) {
            if ((counts[j] > 0) && (j < 0)) {
                thresholds[0]++;
            }
            if ((counts[j] > 0) && (j < 1)) {
                thresholds[1]++;
            }
            if ((counts[j] > 0) && (j < 2)) {
                thresholds[2]++;
            }
            if ((counts[j] > 0) && (j < 3)) {
                thresholds[3]++;
            }
        }

        // 鉄道
        if ((counts[0] > 0) && (itemIndex == thresholds[0])) {
            // The three arrays are fields and are rebuilt for each category, so they always hold
            // the last category opened.
            this.routeSpeechLines = new String[counts[0]];
            this.routeNotices = new String[counts[0]];
            this.routeWarnings = new String[counts[0]];

            for (int j = 0; j < counts[0]; j++) {
                this.routeSpeechLines[j] = routeItem.railwayNames.get(j);
                // Type "A" adds p=30 and "F" adds p=60; any other type sends c=70 with no p.
                if (routeItem.railwayTypes.get(j).equals("A")) {
                    this.routeNotices[j] = "&c=70&p=30";
                } else if (routeItem.railwayTypes.get(j).equals("F")) {
                    this.routeNotices[j] = "&c=70&p=60";
                } else {
                    this.routeNotices[j] = "&c=70";
                }
                this.routeWarnings[j] = "";
            }
            // A single line is fetched directly as request type 19; several lines go to the
            // multi-info screen, which also receives the search conditions needed to build its own
            // requests.
            if (counts[0] == 1) {
                httpTask = new TicketTask(this);
                httpTask.execute(this, CommonUtils.appendEncoded(this.routeSpeechLines[0], StringUtils2.concatBuilder("" + this.routeNotices[0], "&r=")), 19);
            } else {
                Intent intent = new Intent(self, MultiInformationActivity.class);
                intent.putExtra("train_info_date", this.searchResult.searchDate);
                intent.putExtra("train_view_type", 0);
                intent.putExtra("train_info_railway_type", this.routeNotices);
                intent.putExtra("train_info_railway_name", this.routeSpeechLines);
                intent.putExtra("url", this.searchResult.buildUrl(this.cachedUrl, true));
                intent.putExtra("RouteHistoryPref", this.cachedUrl);
                intent.putExtra("SEISHUN18_ENABLED", this.pagerAdapter2.enabled);
                intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(this.pagerAdapter2.note));
                intent.putExtra("BUSONLY_ENABLED", this.pagerAdapter2.visible);
                intent.putExtra("plussearch_date", this.pagerAdapter2.title);
                intent.putExtra("plussearch_time", this.pagerAdapter2.url);
                intent.putExtra("plussearch_type", this.pagerAdapter2.count);
                intent.putExtra("train_info_ukai", ukaiFlag);
                intent.putExtra("STATE_FREEPASS_MODE", this.pagerAdapter2.archived);
                startActivity(intent);
            }
            return;
        }

        // 路線
        if ((counts[1] > 0) && (itemIndex == thresholds[1])) {
            String multiRoute = "";
            boolean hasEmptyName = false;
            // Joins the names with commas, e.g. "X" and "Y" give "X,Y". It stops at the first
            // empty name; the comma check is still right because every name before the break was
            // non-empty.
            for (int j = 0; j < counts[1]; j++) {
                if (routeItem.rosenNames.get(j).length() > 0) {
                    if (j > 0) {
                        multiRoute = multiRoute.concat(",");
                    }
                    multiRoute = multiRoute + routeItem.rosenNames.get(j);
                } else {
                    hasEmptyName = true;
                    break;
                }
            }

            this.routeSpeechLines = new String[counts[1]];
            this.routeNotices = new String[counts[1]];
            this.routeWarnings = new String[counts[1]];

            for (int j = 0; j < counts[1]; j++) {
                this.routeSpeechLines[j] = routeItem.rosenCodes.get(j);
                this.routeNotices[j] = getString(R.string.route_rosen_info_l);
                this.routeWarnings[j] = routeItem.rosenNames.get(j);
            }
            // Any empty name drops the name list and falls back to the codes: one code is
            // requested directly, and several open the multi-info screen with view type 1.
            if (hasEmptyName) {
                if (counts[1] == 1) {
                    StringBuilder builder = new StringBuilder("&c=75&ri=1&p=rosen&r=");
                    CommonUtils.appendPair(routeItem.rosenCodes.get(0), "&d=", builder);
                    httpTask = new TicketTask(this);
                    httpTask.execute(this, builder.append(routeItem.routeId).toString(), 20);
                } else {
                    Intent intent = new Intent(self, MultiInformationActivity.class);
                    intent.putExtra("train_info_date", this.searchResult.searchDate);
                    intent.putExtra("train_view_type", 1);
                    intent.putExtra("train_info_railway_type", this.routeNotices);
                    intent.putExtra("train_info_railway_name", this.routeSpeechLines);
                    startActivity(intent);
                }
            } else {
                // All names were present, so a single ji= request covers every line, e.g.
                // "&c=75&ri=1&ji=X,Y&d=" followed by the routeId.
                httpTask = new TicketTask(this);
                httpTask.execute(this, StringUtils2.concatThreeBuilder("&c=75&ri=1&ji=", multiRoute, "&d=").append(routeItem.routeId).toString(), 20);
            }
            return;
        }

        // 工事
        if ((counts[2] > 0) && (itemIndex == thresholds[2])) {
            String multiRoute = "";
            boolean hasEmptyName = false;

            // Same rule as the rosen case: stop at the first empty name and fall back to codes.
            for (int j = 0; j < counts[2]; j++) {
                if (routeItem.kojiNames.get(j).length() > 0) {
                    if (j > 0) {
                        multiRoute = multiRoute.concat(",");
                    }
                    multiRoute = multiRoute + routeItem.kojiNames.get(j);
                } else {
                    hasEmptyName = true;
                    break;
                }
            }

            this.routeSpeechLines = new String[counts[2]];
            this.routeNotices = new String[counts[2]];
            this.routeWarnings = new String[counts[2]];

            for (int j = 0; j < counts[2]; j++) {
                this.routeSpeechLines[j] = routeItem.kojiCodes.get(j);
                this.routeNotices[j] = getString(R.string.route_koji_info_l);
                // Unlike the rosen case, the third array holds the koji sub codes, not the names.
                this.routeWarnings[j] = routeItem.kojiSubCodes.get(j);
            }
            if (hasEmptyName) {
                if (counts[2] == 1) {
                    StringBuilder builder = new StringBuilder("&c=75&ri=1&p=koji&r=");
                    CommonUtils.appendPair(routeItem.kojiCodes.get(0), "&d=", builder);
                    httpTask = new TicketTask(this);
                    httpTask.execute(this, builder.append(routeItem.routeId).toString(), 20);
                } else {
                    Intent intent = new Intent(self, MultiInformationActivity.class);
                    intent.putExtra("train_info_date", this.searchResult.searchDate);
                    intent.putExtra("train_view_type", 2);
                    intent.putExtra("train_info_railway_type", this.routeNotices);
                    intent.putExtra("train_info_railway_name", this.routeSpeechLines);
                    startActivity(intent);
                }
            } else {
                httpTask = new TicketTask(this);
                httpTask.execute(this, StringUtils2.concatThreeBuilder("&c=75&ri=1&ji=", multiRoute, "&d=").append(routeItem.routeId).toString(), 20);
            }
            return;
        }

        // バス
        if ((counts[3] > 0) && (itemIndex == thresholds[3])) {
            // Several bus alerts open the multi-info screen with the alert codes passed as
            // bus_info_gtfs_rt_id. Exactly one is fetched directly as request type 137; counts[3]
            // > 0 guarantees that get(0) exists.
            if (routeItem.busAlerts.size() > 1) {
                this.routeSpeechLines = new String[counts[3]];
                this.routeNotices = new String[counts[3]];
                this.routeWarnings = new String[counts[3]];

                for (int j = 0; j < counts[3]; j++) {
                    this.routeSpeechLines[j] = routeItem.busAlerts.get(j).name;
                    this.routeNotices[j] = getString(R.string.app_bus_gtfs_rt_error);
                    this.routeWarnings[j] = routeItem.busAlerts.get(j).code;
                }

                Intent intent = new Intent(self, MultiInformationActivity.class);
                intent.putExtra("train_info_date", this.searchResult.searchDate);
                intent.putExtra("train_view_type", 3);
                intent.putExtra("train_info_railway_type", this.routeNotices);
                intent.putExtra("train_info_railway_name", this.routeSpeechLines);
                intent.putExtra("bus_info_gtfs_rt_id", this.routeWarnings);
                startActivity(intent);
            } else {
                StringBuilder builder = new StringBuilder(AppSettings.buildSearchUrl(true, true)).append(AppSettings.buildRailModeParam())
                        .append("&c=270&p=10&id=").append(routeItem.busAlerts.get(0).code).append("&rtBusRosen=");
                httpTask = new TicketTask(this);
                httpTask.execute(this, CommonUtils.appendEncoded(routeItem.busAlerts.get(0).name, builder), 137);
            }
            return;
        }

    }

    /**
     * Runs when either argument is usable. A non-empty linkHash wins; otherwise routeData is used,
     * and the condition ensures it is non-null in that case.
     */
    public final void openRouteLink(RouteData routeData, String linkHash) {
        if ((routeData != null) || (!TextUtils.isEmpty(linkHash))) {
            Locale locale = Locale.ROOT;
            String urlPrefix = "&cmd=anana&";
            String linkUrl = CommonUtils.concat3(ApiUrls.getLinkUrl(), urlPrefix, TextUtils.isEmpty(linkHash) ? routeData.arriveTimeZone : linkHash);
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(linkUrl));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                TaggedAdapter.showAlert(this, getString(R.string.app_intent));
            }
        }
    }

    // ルート共有

    public final void shareRouteText() {
        String destinationStation;
        String travelTime;

        MetadataHelper.logRouteSearchResult("ArriveOther");
        RouteItem selectedRoute = this.searchResult.routes.get(this.currentRouteIndex);
        // The destination comes from the last section, so the route needs segmentCount >= 1 or
        // get(-1) throws.
        int lastSectionIndex = selectedRoute.segmentCount - 1;
        RouteData lastSection = selectedRoute.routeSections.get(lastSectionIndex);
        destinationStation = MetadataHelper.formatStationName(lastSection.viaName, true) + " ";
        travelTime = RouteFormatter.formatSegmentLabel(lastSection.rangeKind, lastSection.startIndex, "", true, false, lastSection.distanceCount);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareText = destinationStation
                + getString(R.string.app_arrive_other_route, travelTime);

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(shareIntent);
    }

    // 路線検索へ

    public final void openRouteSearch() {
        Intent intent = new Intent(this, RouteSearchActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing search screen is brought back
        // and the screens above it are closed.
        intent.addFlags(67108864);
        // The area list is loaded lazily; it must be loaded before isEmpty() is called below.
        if (ComparisonStrings.areaList == null) {
            ComparisonStrings.loadAreaList();
        }
        intent.putExtra("STATE_TO_AREAMODE", !ComparisonStrings.areaList.isEmpty());
        intent.putExtra("AreaUrl", this.areaUrl);
        intent.putExtra("AreaFinishedUrl", this.areaFinishedUrl);
        intent.putExtra("STATE_NOTACTION", true);
        startActivity(intent);
    }

    // カレンダーに登録

    public final void addToCalendar(String shareURL, boolean sendFlag) {
        RouteItem currentRouteItem = this.searchResult.routes.get(this.currentRouteIndex);
        Calendar beginCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        StringBuilder sb = new StringBuilder(RouteFormatter.formatSearchConditions(this.searchResult.fromCodeEncoded, this.searchResult.via1CodeEncoded, this.searchResult.via2CodeEncoded, this.searchResult.via3CodeEncoded, this.searchResult.via4CodeEncoded, this.searchResult.toCodeEncoded, false));
        boolean seishun18Enabled = this.pagerAdapter2.enabled;
        String message = sb.append(RouteFormatter.formatTimeCondition(MetadataHelper.nullToEmpty(this.pagerAdapter2.note), this.searchResult.freePassName, seishun18Enabled)).toString();
        boolean icFareRoute = RouteFormatter.isIcFareRoute(currentRouteItem);
        boolean useIcFare = icFareRoute && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false);

        String fareSummary = RouteFormatter.formatFareSummary(currentRouteItem.fareSummary);
        String mainLine = RouteFormatter.formatRouteTitle(currentRouteItem);
        String fareStr0 = RouteFormatter.formatFare(useIcFare ? currentRouteItem.fareIc : currentRouteItem.fareBase, currentRouteItem);
        if (currentRouteItem.isSpecialFare()) {
            fareStr0 = getString(R.string.app_fare_special_hint) + fareStr0;
        }

        String fareLabel = StringBuilderUtils.concat(getString(useIcFare ? R.string.app_ic_linefare : R.string.app_linefare), "\n");

        // 経由駅
        String viaDisp;
        if (!AppSettings.getBoolPrefByRes(R.string.pref_route_hide_key, R.string.pref_route_hide_def)) {
            viaDisp = this.buildDetailText();
        } else {
            viaDisp = this.buildSummaryText();
        }

        // Only the first section sets the start and only the last sets the end. When there are no
        // sections, both calendars keep the current time. Seconds and milliseconds are not reset,
        // so they keep the value they had when getInstance() was called.
        for (int j = 0; j < currentRouteItem.segmentCount; j++) {
            RouteData section = currentRouteItem.routeSections.get(j);
            if (j == 0) {
                // hopCount and stopCount pack the date as year*10000 + month*100 + day. modeCode
                // and distanceCount pack the time as hhmm, e.g. 1745 gives hour 17 and minute 45.
                beginCalendar.set(section.hopCount / 10000,
                        StringUtils.extractField(section.hopCount, 10000, 100, 1),
                        section.hopCount % 100,
                        section.modeCode / 100,
                        section.modeCode % 100);
            }

            if (j == currentRouteItem.segmentCount - 1) {
                endCalendar.set(section.stopCount / 10000,
                        StringUtils.extractField(section.stopCount, 10000, 100, 1),
                        section.stopCount % 100,
                        section.distanceCount / 100,
                        section.distanceCount % 100);
            }
        }

        // Picks the Japanese or English heading by UI language; the fixed app page is used when no
        // share URL is given.
        String shareText = StringUtils.joinStrings(getString(LanguageUtils.isJapanese() ? R.string.app_draralor_route_ja : R.string.app_draralor_route_en), "\n",
                !TextUtils.isEmpty(shareURL) ? shareURL : "https://appli.routefinder.example/norikae/index.html", "\n");
        String routeText = this.buildShareText("\n", " ", false);
        String spacer = getString(R.string.route_mail_spacer);
        String spacer2 = getString(R.string.route_mail_spacer);
        String history = getString(R.string.app_history);
        StringBuilder mailBuilder = ListUtils.newBuilder(routeText, "\n", fareSummary, spacer, mainLine);
        StringUtils.appendStrings(mailBuilder, spacer2, fareStr0, "\n", history);
        String mailText = CommonUtils.appendFour(mailBuilder, "\n", fareLabel, viaDisp, shareText);

        try {
            // sendFlag opens an event editor by MIME type; otherwise the insert goes through the
            // CalendarContract events URI. Both carry the same title, times and description.
            if (sendFlag) {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("title", getString(R.string.action_save_schedule) + " " + message);
                intent.putExtra("description", mailText);
                intent.putExtra("beginTime", beginCalendar.getTimeInMillis());
                intent.putExtra("endTime", endCalendar.getTimeInMillis());
                startActivity(intent);
            } else {
                startActivity(new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra("beginTime", beginCalendar.getTimeInMillis())
                        .putExtra("endTime", endCalendar.getTimeInMillis())
                        .putExtra("description", mailText)
                        .putExtra("title", getString(R.string.action_save_schedule) + " " + message));
            }
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_error);
            builder.setMessage(R.string.app_nocalendar_error);
            builder.setPositiveButton(R.string.app_to_play_store, new RouteMenuClickListener3(this, (byte) 8));
            builder.setNegativeButton(R.string.dialog_cancel2, new DialogClickListener3((byte) 5));
            // Skips the dialog while the activity is finishing, because showing it on a closing
            // window would fail.
            if (!isFinishing()) {
                builder.show();
            }
        }
    }

    // 前
    public final void searchBeforeTime() {
        // Does nothing until a result with plus-search parameters exists.
        if (this.searchResult != null && this.searchResult.plusSearchParam != null) {
            MetadataHelper.logRouteSearchResult("BeforeTime");
            String registrationId = SettingActivity.getRegistrationParam();
            Locale locale = Locale.ROOT;
            String routeCode = this.searchResult.routes.get(currentRouteIndex).routeCode;
            String separator = "&c=10&p=100&srme=" + "3" + "&kn=";
            String routeParam = StringUtils.concatPair(routeCode, separator);
            boolean optionFlag = this.pagerAdapter2.optionFlag;
            String searchUrl = AppSettings.buildSearchUrl(true, true)
                    + this.searchResult.buildUrl(this.cachedUrl, true)
                    + routeParam
                    + registrationId;
            httpTask = new TicketTask(this);
            // Request type 0 is the earlier-time search; its result comes back through the
            // TicketTask callback.
            httpTask.execute(this, searchUrl, 0);
        }
    }

    public final void openJorteIntent(RouteItem selectedRoute, String source) {
        if (!TextUtils.isEmpty(source)) {
            // The analytics label gets "_jorteKey" only when a JORTE_KEY is stored.
            String r = source.concat(!TextUtils.isEmpty(AppSettings.getStringOrDefault("JORTE_KEY", "")) ? "_jorteKey" : "");
            MetadataHelper.logEventWithLabel("Jorte", r);
        }

        boolean useIcFare = false;
        // The hhmm part is zero-padded to four digits and seconds "00" are added, e.g. modeCode
        // 930 becomes "093000" after the packed date.
        String startDateTime = selectedRoute.getSegment(0).hopCount +
                String.format(Locale.getDefault(), "%04d", selectedRoute.getSegment(0).modeCode) +
                "00";
        String endDateTime = selectedRoute.getSegment(selectedRoute.segmentCount - 1).stopCount +
                String.format(Locale.getDefault(), "%04d", selectedRoute.getSegment(selectedRoute.segmentCount - 1).distanceCount) +
                "00";
        String startStation = RouteFormatter.formatSearchConditions(this.searchResult.fromCodeEncoded, this.searchResult.via1CodeEncoded, this.searchResult.via2CodeEncoded, this.searchResult.via3CodeEncoded, this.searchResult.via4CodeEncoded, this.searchResult.toCodeEncoded, false);
        String title = getString(R.string.action_save_schedule);
        boolean noJorteKey = TextUtils.isEmpty(AppSettings.getStringOrDefault("JORTE_KEY", ""));
        String u = null;
        // ftswFlag 0 sends depart, or origin when the time is "0400". Any other flag sends arrive,
        // or terminate with tm=2759 when the time is "0359".
        if (this.searchResult.ftswFlag == 0) {
            if (this.searchResult.timeText.equals("0400")) {
                u = "&dateType=origin"
                        + "&tm=0400";
            } else {
                u = "&dateType=depart"
                        + "&tm=" + this.searchResult.timeText;
            }
        } else {
            if (this.searchResult.timeText.equals("0359")) {
                u = "&dateType=terminate"
                        + "&tm=2759";
            } else {
                u = "&dateType=arrive"
                        + "&tm=" + this.searchResult.timeText;
            }
        }
        StringBuilder linkBuilder = new StringBuilder("https://touch.routefinder.example/sp/nrkj?type=r&f=");
        CommonUtils.appendPair(this.searchResult.fromCode, "&t=", linkBuilder);
        CommonUtils.appendPair(this.searchResult.toCode, "&d=", linkBuilder);
        String linkUrl = StringUtils2.joinBuilder(linkBuilder, this.searchResult.searchDate, u, "&id=jorte");
        // IC fare is used only for fareType 1 routes with the IC display setting on; the fare
        // parameter and the fare label follow the same choice.
        if (selectedRoute.fareType == 1 && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)) {
            useIcFare = true;
        }

        String fareSummary = RouteFormatter.formatFareSummary(selectedRoute.fareSummary);
        String routeTitle = RouteFormatter.formatRouteTitle(selectedRoute);
        String fareText = RouteFormatter.formatFare(useIcFare ? selectedRoute.fareIc : selectedRoute.fareBase, selectedRoute);
        String fareDisp = selectedRoute.isSpecialFare() ? getString(R.string.app_fare_special_hint) + fareText : fareText;
        String fareLabel = StringBuilderUtils.concat(getString(useIcFare ? R.string.app_ic_linefare : R.string.app_linefare), "\n\n");

        // 経由駅をフルで出すか畳むかは乗換案内の設定依存
        String viaDisp;
        if (!AppSettings.getBoolPrefByRes(R.string.pref_route_hide_key, R.string.pref_route_hide_def)) {
            viaDisp = this.buildDetailText();
        } else {
            viaDisp = this.buildSummaryText();
        }

        String routeText = buildShareText("\n", " ", false);
        String spacer = getString(R.string.route_mail_spacer);
        String spacer2 = getString(R.string.route_mail_spacer);
        String history = getString(R.string.app_history);
        StringBuilder descriptionBuilder = ListUtils.newBuilder(routeText, "\n", fareSummary, spacer, routeTitle);
        StringUtils.appendStrings(descriptionBuilder, spacer2, fareDisp, "\n", history);
        String description = StringUtils2.joinBuilder(descriptionBuilder, "\n", fareLabel, viaDisp);

        StringBuilder eventBuilder = new StringBuilder();
        eventBuilder.append(getString(R.string.app_jorte));
        eventBuilder.append("addEvent?title=");
        // Every free-text value is URL-encoded because it is placed inside the query of the event
        // URL.
        eventBuilder.append(MediaUtils.urlEncode(title));
        StringUtils.appendStrings(eventBuilder, "&dtstart=", startDateTime, "&dtend=", endDateTime);
        String eventUrl = eventBuilder.append("&location=").append(MediaUtils.urlEncode(startStation))
                .append("&description=").append(MediaUtils.urlEncode(description))
                .append("&fare=").append(useIcFare ? selectedRoute.fareIc : selectedRoute.fareBase)
                .append("&link=").append(MediaUtils.urlEncode(linkUrl))
                .append("&lname=").append(MediaUtils.urlEncode(getString(R.string.app_norikae)))
                .append("&stype=routefinder&atype=travel").toString();
        // The key is appended only when one is stored, matching the analytics label above.
        String jorteUrl = !noJorteKey
                ? StringUtils2.concatBuilder(eventUrl, "&key=").append(AppSettings.getStringOrDefault("JORTE_KEY", "")).toString()
                : eventUrl;
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(jorteUrl));
            startActivity(link);

        } catch (ActivityNotFoundException e) {
            AppHelper.logException(e);
            TaggedAdapter.showAlert(self, this.getString(R.string.app_nojorte_error));
        } catch (Exception e2) {
            AppHelper.logException(e2);
            TaggedAdapter.showAlert(self, this.getString(R.string.log_open_jorte_error));
        }
    }

    public final void openCoupon() {
        boolean loggedIn = TransitUtils.checkValidStatus();
        // Login state is sent as 1 or 0.
        final int loginFlag = loggedIn ? 1 : 0;
        String query = Checks.buildFacilityParam(
                loginFlag,
                "BMI300_TRV5000_PSP300",
                AppSettings.getStringPrefWithDefault(0, "result_facility_latitude"),
                AppSettings.getStringPrefWithDefault(0, "result_facility_longitude"));
        // Reset before the request so the response handler can show its dialog again.
        this.dialogShown = false;
        RouteResultResponseHandler response = new RouteResultResponseHandler(self);
        response.setStateAndRequest(RequestType.COUPON, query);
    }

    // ルートをメール共有
    public final void copyOrMailRoute(String shareURL, boolean bCopy, boolean bQuickCopy) {
        RouteItem selectedRoute = this.searchResult.routes.get(this.currentRouteIndex);

        String fareSummary = RouteFormatter.formatFareSummary(selectedRoute.fareSummary);
        String routeTitle = RouteFormatter.formatRouteTitle(selectedRoute);
        String fareText = RouteFormatter.formatFare(selectedRoute.fareType == 1 && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)
                ? selectedRoute.fareIc : selectedRoute.fareBase, selectedRoute);
        String fareDisp = selectedRoute.isSpecialFare() ? getString(R.string.app_fare_special_hint) + fareText : fareText;
        String fareLabel = StringBuilderUtils.concat(getString(selectedRoute.fareType == 1 && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)
                ? R.string.app_ic_linefare : R.string.app_linefare), "\n\n");

        String viaDisp;
        if (!AppSettings.getBoolPrefByRes(R.string.pref_route_hide_key, R.string.pref_route_hide_def)) {
            viaDisp = this.buildDetailText();
        } else {
            viaDisp = this.buildSummaryText();
        }

        // Quick copy leaves off the trailing newline because the text goes straight to the
        // clipboard and is never mailed.
        String shareText = StringUtils.joinStrings(getString(R.string.app_draralor_route_en), "\n",
                !TextUtils.isEmpty(shareURL) ? shareURL : "https://appli.routefinder.example/norikae/index.html", bQuickCopy ? "" : "\n");
        String routeText = this.buildShareText("\n", " ", false);
        String spacer = getString(R.string.route_mail_spacer);
        String spacer2 = getString(R.string.route_mail_spacer);
        String history = getString(R.string.app_history);
        StringBuilder mailBuilder = ListUtils.newBuilder(routeText, "\n", fareSummary, spacer, routeTitle);
        StringUtils.appendStrings(mailBuilder, spacer2, fareDisp, "\n", history);
        String mailText = CommonUtils.appendFour(mailBuilder, "\n", fareLabel, viaDisp, shareText);


        // A missing clipboard service is skipped, not treated as an error.
        if (bCopy) { //クリップボードにコピー
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (cm != null) {
                ClipData clipdata = ClipData.newPlainText("", mailText);
                cm.setPrimaryClip(clipdata);
            }
            // Quick copy ends here with a toast and never opens the mail app.
            if (bQuickCopy) {
                Toast.makeText(self, R.string.app_copy_clip_message, Toast.LENGTH_LONG).show();
                return;
            }
        }

        try {
            // メールアプリへ
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, buildShareText(" ", " ", true));
            // After a normal copy the mail body is left empty, since the text is already on the
            // clipboard; the subject is always set.
            intent.putExtra(Intent.EXTRA_TEXT, bCopy ? "" : mailText);
            Intent chooser_intent = Intent.createChooser(intent, "");
            startActivity(chooser_intent);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_error);
            builder.setMessage(R.string.route_email_param_error);
            builder.setNeutralButton(R.string.app_senddata_close, new DialogClickListener3((byte) 8));
            if (!isFinishing()) {
                builder.show();
            }
        }
    }

    // 停止
    public final void cancelTimers() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
        autoScrollTimer = null;

        if (resultAdapter != null) {
            // The task may be null, for example before it has started, so it is checked before
            // cancel.
            AbstractCompletable adapterTask = (CoroutineErrorHandler) resultAdapter.task;
            if (adapterTask != null) {
                adapterTask.cancel(null);
            }
        }
        resultAdapter = null;
    }
}

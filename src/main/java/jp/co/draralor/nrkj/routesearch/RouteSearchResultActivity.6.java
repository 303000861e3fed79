package jp.co.draralor.nrkj.routesearch;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.game.noutrain.StageSelectActivity;
import jp.co.draralor.nrkj.memo.MemoDetailActivity;
import unnamed.MediaUtils;
import unnamed.RouteBannerCoroutine;
import unnamed.RouteSearchResponse;
import unnamed.TicketTask;
import unnamed.IntentLauncher;
import unnamed.SerializableRecord;
import unnamed.ListHolder2;
import unnamed.MemoContract;
import unnamed.StringUtils;
import unnamed.RouteItem;
import unnamed.ResultCallback5;
import unnamed.RouteData;
import unnamed.AppDialogClickListener;
import unnamed.AppHelper;
import unnamed.DialogClickListener3;
import unnamed.CoroutineScopes;
import unnamed.CommonUtils;
import unnamed.CoroutineDispatchers;
import unnamed.Defaults3;
import unnamed.ContinuationOwner;
import unnamed.RouteFormatter;
import unnamed.IoDispatcher2;
import unnamed.AdController;
import unnamed.RouteTextRunnable;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.StationEntry;
import unnamed.Checks;
import unnamed.RouteResultResponseHandler;
import unnamed.ListUtils;
import unnamed.AdRouteController;
import unnamed.RequestType;
import unnamed.MetadataHelper;
import unnamed.CoroutineLauncher;

public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, ResultCallback5 {
    public static boolean contentSelected;
    public static String cachedGoalName;
    public static String cachedStartName;
    public static String cachedSearchDate;
    public static String cachedSearchTime;
    public static String cachedViaName;
    public static boolean hasSavedRoute;

    public SerializableRecord pagerAdapter2; 
    public boolean dialogShown; 
    public RouteSearchResponse searchResult;
    public int currentRouteIndex = 0;
    public String arrivalLabel;
    public final IntentLauncher activityLauncher2;

    public String currentUrl;
    public String areaMode2;
    public AdRouteController adBannerHelper;
    public boolean facilityMode;
    public String cachedUrl;

    /** 経路の路線・駅名を渡してゲームのステージ選択を開く **/
    public final void openStageSelect() {
        RouteItem section = searchResult.routes.get(currentRouteIndex);
        ArrayList<String> typeText = new ArrayList<String>();
        ArrayList<String> lineText = new ArrayList<String>();
        ArrayList<String> stationText = new ArrayList<String>();
        // Each section adds its start station, then every intermediate stop, then its end station.
        // The section name and line label are repeated for each station so all three lists grow in
        // step.
        for (int i = 0; i < section.sections.size(); i++) {
            RouteData item = section.getSection(i);
            typeText.add(MetadataHelper.trimStationTitle(item.nameText));
            lineText.add("#40" + item.timeLabel);
            stationText.add(MetadataHelper.trimStationTitle(item.sourceLabel));
            for (int j = 0; j < item.stepList.size(); j++) {
                typeText.add(MetadataHelper.trimStationTitle(item.nameText));
                lineText.add("#40" + item.timeLabel);
                stationText.add(MetadataHelper.trimStationTitle(item.stepList.get(j).stationName));
            }
            typeText.add(MetadataHelper.trimStationTitle(item.nameText));
            lineText.add("#40" + item.timeLabel);
            stationText.add(MetadataHelper.trimStationTitle(item.viaName));
        }
        // Collapse back-to-back repeats of the same station, such as a transfer station that ends
        // one section and starts the next. The element is removed at the same index in all three
        // lists so their entries stay aligned.
        for (int i = 1; i < typeText.size(); i++) {
            if (stationText.get(i - 1).equals(stationText.get(i))) {
                typeText.remove(i);
                lineText.remove(i);
                stationText.remove(i);
            }
        }
        MetadataHelper.logRouteSearchResult("playGame");
        Intent intent = new Intent(this, StageSelectActivity.class);
        intent.putExtra("ROSENNAME", typeText);
        intent.putExtra("LINECOLOR", lineText);
        intent.putExtra("STATIONNAME", stationText);
        startActivity(intent);
    }

    public final void showMessage(int requestId) {
        TransitUtils.startLpActivity(requestId, self);
    }

    /** 保存済みの dateserial を読み出す **/
    public final void loadDateSerial() {
        try {
            FileInputStream fileInputStream = openFileInput("dateserial");
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            // On any failure the error is only logged and pagerAdapter2 keeps whatever it held
            // before.
            pagerAdapter2 = (SerializableRecord) objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    /** メモ画面を開く **/
    public final void openMemoDetail() {

        // 登録済件数を取得
        ContentResolver cr = getContentResolver();
        RouteSearchResponse resultData = searchResult;

        // 検索日の月が当月から何か月前かを求める
        int rangeStartMonth = 0;
        if (resultData.isDateInRange()) {
            Calendar today = Calendar.getInstance();
            int resultMonth = -1;
            try {
                resultMonth = Integer.parseInt(resultData.searchDate);
            } catch (Exception e) {
            }
            // Dividing a yyyyMMdd value by 100 drops the day and leaves yyyyMM. A failed parse
            // leaves -1, which becomes 0 and matches no month, so rangeStartMonth stays 0.
            resultMonth = resultMonth / 100;
            // Calendar.MONTH is zero-based, hence the +1 when building yyyyMM. Only the current
            // month and the two before it are recognised; any older month keeps offset 0.
            if (resultMonth == today.get(Calendar.YEAR) * 100 + today.get(Calendar.MONTH) + 1) {
                // 0カ月後が同じカレンダ
                rangeStartMonth = 0;
            } else {
                today.set(Calendar.MONTH, today.get(Calendar.MONTH) - 1);
                if (resultMonth == today.get(Calendar.YEAR) * 100 + today.get(Calendar.MONTH) + 1) {
                    // -1カ月後が同じカレンダ
                    rangeStartMonth = -1;
                } else {
                    today.set(Calendar.MONTH, today.get(Calendar.MONTH) - 1);
                    if (resultMonth == today.get(Calendar.YEAR) * 100 + today.get(Calendar.MONTH) + 1) {
                        // -2カ月後が同じカレンダ
                        rangeStartMonth = -2;
                    }
                }
            }
        }
        Calendar today = Calendar.getInstance();
        // The day is moved to the 1st before the month shift. Otherwise, on days 29 to 31,
        // shifting into a shorter month would spill over into the following month.
        today.set(Calendar.DAY_OF_MONTH, 1);
        today.set(Calendar.MONTH, today.get(Calendar.MONTH) + rangeStartMonth);
        String ym = String.format(Locale.JAPAN, "%d%02d", today.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(today, Calendar.MONTH, 1));
        // The filter covers day 01 through the month's real last day (28 to 31 from
        // getActualMaximum). The date column is compared as a plain yyyyMMdd number.
        String where = "date >= " + ym + "01 AND date <= " + ym + today.getActualMaximum(Calendar.DAY_OF_MONTH);
        Cursor cursor = cr.query(MemoContract.CONTENT_URI, null, where, null, "date desc");
        // If the query returns no cursor, the count stays 0.
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        if (resultData.isDateInRange()) {

            // 20件保存していたら生やさない
            if (TransitUtils.checkValidStatus() || count < 20) {

                // メモ画面を開いて情報をセット
                int selectIndex = currentRouteIndex;
                RouteItem section = searchResult.routes.get(selectIndex);
                Intent i = new Intent(this, MemoDetailActivity.class);
                i.putExtra("id", 0);
                i.putExtra("date", resultData.formatSearchDate(true, false));
                i.putExtra("fromstation", resultData.fromCodeEncoded);
                i.putExtra("tostation", resultData.toCodeEncoded);
                i.putExtra("remainingdays", 20 - count);
                if (section.hasPass()) {
                    // The IC fare is used only when priceMode is 1 and the IC-fare setting is on.
                    // Whether the route has a pass decides only the comment text.
                    if (section.priceMode == 1 && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)) {
                        i.putExtra("cost", section.fareWithIc); // ICカードを考慮
                        i.putExtra("comment", getString(2131956242));
                    } else {
                        i.putExtra("cost", section.fare);
                        i.putExtra("comment", getString(2131956242));
                    }
                } else {
                    if (section.priceMode == 1 && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)) {
                        i.putExtra("cost", section.fareWithIc); // ICカードを考慮
                        i.putExtra("comment", "");
                    } else {
                        i.putExtra("cost", section.fare);
                        i.putExtra("comment", "");
                    }
                }

                i.putExtra("mode", 1);
                i.putExtra("round", 0);
                int date = -1;
                try {
                    date = Integer.parseInt(resultData.searchDate);
                } catch (Exception e) {
                }
                int year = date / 10000;
                int month = StringUtils.extractMonth(date, 10000, 100, 1);
                int day = date % 100;
                Calendar searchDate = Calendar.getInstance();
                searchDate.set(year, month, day);
                // The date is rebuilt through Calendar and re-encoded as a yyyyMMdd int. Eight
                // digits fit within int.
                i.putExtra("date4memo", Integer.parseInt(String.format(Locale.JAPAN, "%d%02d%02d", searchDate.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(searchDate, Calendar.MONTH, 1), searchDate.get(Calendar.DAY_OF_MONTH))));

                int time = -1;
                try {
                    time = Integer.parseInt(resultData.searchTime);
                } catch (Exception e) {
                }
                i.putExtra("time", time);
                String departureTime = ((TextView) this.findViewById(R.id.TextViewTabHeader1)).getText().toString();
                i.putExtra("TextViewTabHeader1", departureTime);

                startActivity(i);
            } else {
                // Over the limit, a blocked flag shows the "20 saved" dialog; otherwise LP screen
                // 24 opens.
                if (TransitUtils.isBlockedFlag()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    builder.setMessage("20件保存済みです。");
                    builder.setPositiveButton(2131954178, new AppDialogClickListener((byte) 25));
                    // The dialog is skipped while the activity is finishing, because showing it
                    // then would fail on a window that is going away.
                    if (!isFinishing()) {
                        builder.show();
                    }
                } else {
                    TransitUtils.startLpActivity(24, self);
                }
            }
        } else {

            // 登録できない日付のダイアログ
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setMessage(2131953634);
            builder.setPositiveButton(2131954178, new DialogClickListener3((byte) 1));
            // The same finishing check applies here.
            if (!isFinishing()) {
                builder.show();
            }
        }
    }

    public final void requestRouteData(boolean isFavorite, boolean serverSidePreference) {
        if (AppSettings.checkPlayServices(this)) {
            // Both flags are stored statically before the request so they outlive this call.
            hasSavedRoute = isFavorite;
            contentSelected = serverSidePreference;

            String query = "";
            // With no registration ID, a request of type 64 is sent with an empty URL, and the
            // route is not sent.
            if (TextUtils.isEmpty(AppSettings.getRegistrationId())) {
                // 登録IDが空の場合はパラメータなしで要求
                httpTask = new TicketTask(this);
                httpTask.execute(getApplicationContext(), "", 64);
                return;
            }

            TicketTask task = httpTask = new TicketTask(this);
            Context context = getApplicationContext();
            StringBuilder url = new StringBuilder(AppSettings.buildPushUrl(0));
            StringBuilder rails = new StringBuilder();
            RouteSearchResponse resultData = this.searchResult;
            if (resultData != null) {
                ArrayList<RouteItem> routes = resultData.routes;
                if (routes != null && routes.size() > 0) {
                    RouteItem section = searchResult.routes.get(currentRouteIndex);
                    if (section != null) {
                        ArrayList<RouteData> sections = section.sections;
                        if (sections.size() > 0) {
                            for (int i = 0; i < sections.size(); i++) {
                                RouteData item = sections.get(i);
                                // Sections that lack a name, source or via label are left out of
                                // Rails.
                                if (!TextUtils.isEmpty(item.nameText) && !TextUtils.isEmpty(item.sourceLabel)
                                        && !TextUtils.isEmpty(item.viaName)) {
                                    if (i > 0) {
                                        rails.append("|");
                                    }
                                    rails.append(item.nameText);
                                    rails.append(",");
                                    rails.append(item.sourceLabel);
                                    rails.append(",");
                                    rails.append(item.viaName);
                                    rails.append(",");
                                    // The hop count is followed directly by the mode code,
                                    // zero-padded to four digits, so 930 becomes "0930". The stop
                                    // count and distance count are paired the same way below.
                                    rails.append(item.hopCount);
                                    rails.append(String.format(Locale.JAPAN, "%04d", item.modeCode));
                                    rails.append(",");
                                    rails.append(item.stopCount);
                                    rails.append(String.format(Locale.JAPAN, "%04d", item.distanceCount));
                                }
                            }
                            // The query is built only when the selected route has at least one
                            // section; otherwise the base URL is sent without it. PeriodId and
                            // ContentId are 1 when the matching flag is true and 2 when it is
                            // false.
                            query = "?Uid=" + MediaUtils.urlEncode(AppSettings.getRegistrationId()) + "&OsId=5&Rails=" + MediaUtils.urlEncode(rails.toString()) + "&PeriodId=" + (isFavorite ? 1 : 2) + "&ContentId=" + (serverSidePreference ? 1 : 2);
                        }
                    }
                }
            }
            task.execute(context, url.append(query).append(SettingActivity.getQueryParams()).toString(), 69);
        }
    }

    public final void buildResultUrl() {
        String startCode = MetadataHelper.formatStation(searchResult.fromCode, false);
        String goalCode = MetadataHelper.formatStation(searchResult.toCode, false);
        String via1 = MetadataHelper.formatStation(searchResult.via1Code, false);
        String via2 = MetadataHelper.formatStation(searchResult.via2Code, false);
        String via3 = MetadataHelper.formatStation(searchResult.via3Code, false);
        String via4 = MetadataHelper.formatStation(searchResult.via4Code, false);
        String routeText = RouteFormatter.formatRoute(startCode, via1, via2, via3, via4, goalCode, true);

        // The existing stp value from currentUrl is carried into the new URL, and "1" is used when
        // none is present.
        String[] params = currentUrl.split("&");
        String savedStart = "1";
        for (String p : params) {
            if (p.contains("stp")) {
                savedStart = p.split("=")[1];
            }
        }
        String fromPart = ListUtils.concat("&f=", MediaUtils.urlEncode(MetadataHelper.shortenSuffix(searchResult.fromCode)));
        String toPart = ListUtils.concat("&t=", MediaUtils.urlEncode(MetadataHelper.shortenSuffix(searchResult.toCode)));
        String via1Part = ListUtils.concat("&k1=", MediaUtils.urlEncode(searchResult.via1Code));
        String via2Part = ListUtils.concat("&k2=", MediaUtils.urlEncode(searchResult.via2Code));
        String via3Part = ListUtils.concat("&k3=", MediaUtils.urlEncode(searchResult.via3Code));
        String via4Part = ListUtils.concat("&k4=", MediaUtils.urlEncode(searchResult.via4Code));
        String startPart = ListUtils.concat("&stp=", savedStart);
        StringBuilder searchParams = ListUtils.concatBuilder(AppSettings.buildSearchUrl(true, true), SettingActivity.getQueryParams(),
                "&c=110&p=" + ("40"),
                fromPart, toPart);
        StringUtils.appendAll(searchParams, via1Part, via2Part, via3Part, via4Part);
        searchParams.append(startPart);
        cachedUrl = searchParams.toString();

        final String routeDetail = routeText;
        // The route text is posted to the main looper so the runnable always runs on the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(new RouteTextRunnable(this, routeDetail, (byte) 0));
    }

    public final void registerMyRoute() {
        MetadataHelper.logRouteSearchResult("RegistrationMyRoute");

        String fromStation = searchResult.fromCode;
        String farthest = searchResult.via1CodeEncoded;
        String middleItti = searchResult.via2CodeEncoded;
        String middleNi = searchResult.via3CodeEncoded;
        String middleSan = searchResult.via4CodeEncoded;
        String toStation = searchResult.toCodeEncoded;
        // All six checks must pass for the route to count as registrable.
        boolean hasRoute = ListHolder2.isValid(fromStation)
                && ListHolder2.isNotEmpty(farthest) && ListHolder2.isNotEmpty(middleItti)
                && ListHolder2.isNotEmpty(middleNi) && ListHolder2.isNotEmpty(middleSan)
                && ListHolder2.isValid(toStation);

        // With a valid status the URL is rebuilt directly. Otherwise, with a storage ID, a dialog
        // task in mode 5 is shown; without one, LP screen 9 opens.
        if (hasRoute && TransitUtils.checkValidStatus()) {
            buildResultUrl();
        } else {
            if (hasRoute && AppSettings.hasStorageId()) {

                Locale l = Locale.ROOT;
                String url = CommonUtils.concat3(AppSettings.buildSearchUrl(true, true),
                        SettingActivity.getQueryParams(),
                        "&c=80" +
                                "&sort=0");

                ContinuationOwner calendarTask = new ContinuationOwner(self);
                calendarTask.mode = 5;
                calendarTask.url = url;
                calendarTask.listener = this;
                calendarTask.show();

            } else {
                TransitUtils.startLpActivity(9, this);
            }
        }
    }

    /** Viewのキャッシュ情報を解放 **/
    public final void clearViewCache() {

        AdRouteController adHelper = adBannerHelper;
        // The state map is cleared, the store released and the ad views removed. The field is then
        // nulled, so a second call does nothing.
        if (adHelper != null) {
            ((HashMap) adHelper.state).clear();
            ((AdController) adHelper.store).release();
            LinearLayout adContainer = (LinearLayout) ((WeakReference) adHelper.container).get();
            // The weak reference can already be cleared, in which case there are no views to
            // remove.
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            adBannerHelper = null;
        }
    }

    /** クーポン一覧を開く
     * fi パラメータがあれば施設IDで指定
     * 無ければ座標で指定
     **/
    public final void openCouponList() {
        String[] params = lastUrl.split("&");
        String toStation = searchResult.toCodeEncoded;
        int couponType = TransitUtils.checkValidStatus() ? 1 : 0;
        int index = currentRouteIndex;
        int latitude = 0;
        int longitude = 0;
        if (index < searchResult.routes.size()) {
            RouteItem section = searchResult.routes.get(index);
            // Uses the final section of the selected route, that is, the destination side.
            RouteData item = section.sections.get(section.sectionCount - 1);
            toStation = item.nameText;
            String targetName = item.viaName;
            // Keys are split on ':' into station name and line. Every name match overwrites the
            // coordinates, and the loop stops early only when the line also matches; otherwise the
            // last name match wins.
            for (StationEntry td : searchResult.stationList) {
                String[] code = td.key.split(":");
                if (code.length >= 1) {
                    if (code[0].equals(targetName)) {
                        latitude = td.lat;
                        longitude = td.lon;
                        if (code.length >= 2 && code[1].equals(toStation)) {
                            break;
                        }
                    }
                }
            }
        }

        String stationNo = "";
        // This span is the default, used when the URL carries no spn parameter.
        String span = "TRV3000_BMI1000_PSP2000";
        int lat = 0;
        int lon = 0;
        for (String p : params) {
            String[] v = p.split("=");
            if (v.length >= 2) {
                String key = v[0];
                String value = v[1];
                if (key.equals("fi")) {
                    stationNo = value;
                } else if (key.equals("lat")) {
                    lat = Integer.parseInt(value);
                } else if (key.equals("lon")) {
                    lon = Integer.parseInt(value);
                } else if (key.equals("title")) {
                    try {
                        URLDecoder.decode(value, "UTF-8");
                    } catch (Exception e) {
                    }
                } else if (key.equals("spn")) {
                    span = value;
                }
            }
        }

        String couponUrl;

        // パラメータに座標があれば優先
        if (lat > 0 && lon > 0) {
            latitude = lat;
            longitude = lon;
        }

        // fi があれば施設ID指定
        if (!stationNo.isEmpty()) {
            couponUrl = String.format(Locale.JAPAN, "%s%s%d%s%d%s%s", Checks.resolvePath("/data/coupon_list"),
                    "&fr=", 1, "&pm=", couponType, "&fi=", stationNo);
            facilityMode = true;
        } else {
            // 座標指定
            AppSettings.saveInt(latitude, "result_facility_latitude");
            AppSettings.saveInt(longitude, "result_facility_longitude");
            couponUrl = Checks.buildCouponUrl(couponType, span, latitude, longitude);
            facilityMode = false;
        }

        new RouteResultResponseHandler(self).setStateAndRequest(RequestType.COUPON, couponUrl);
    }

    public final void fetchStationInfo(String fi) {
        RouteResultResponseHandler handler = new RouteResultResponseHandler(this.self, this);
        IoDispatcher2 dispatcher = Defaults3.ioDispatcher;
        CoroutineLauncher.launch(CoroutineScopes.scopeOf(CoroutineDispatchers.dispatcher), null, null,
                new RouteBannerCoroutine(fi, handler, null, (byte) 3), 3);
    }

    /** 日時選択へ **/
    public final void openDateTimeSetting(boolean isBenefit) {
        MetadataHelper.logRouteSearchResult("Research");
        RouteItem section = searchResult.routes.get(currentRouteIndex);
        int resultStartResult;
        String resultTimeEncoded2;
        // With sortMode 2 the arrival at the end of the last section is used. Otherwise the
        // departure at the start of the first section is used.
        if (TransitUtils.sortMode == 2) {
            RouteData tempTime = section.sections.get(section.sectionCount - 1);
            resultStartResult = tempTime.stopCount;
            // The time is padded to four digits as HHmm, so 905 becomes "0905" and is split into
            // hour 09 and minute 05.
            resultTimeEncoded2 = String.format(Locale.JAPAN, "%04d", tempTime.distanceCount);
        } else {
            RouteData tempTime = section.sections.get(0);
            resultStartResult = tempTime.hopCount;
            resultTimeEncoded2 = String.format(Locale.JAPAN, "%04d", tempTime.modeCode);
        }
        // The departure or arrival value must have at least 8 digits, read as yyyyMMdd and split
        // 4/2/2. With fewer digits, substring throws.
        RouteSearchResultActivity.cachedStartName = Integer.toString(resultStartResult).substring(0, 4);
        RouteSearchResultActivity.cachedGoalName = Integer.toString(resultStartResult).substring(4, 6);
        RouteSearchResultActivity.cachedViaName = Integer.toString(resultStartResult).substring(6, 8);
        RouteSearchResultActivity.cachedSearchDate = resultTimeEncoded2.substring(0, 2);
        RouteSearchResultActivity.cachedSearchTime = resultTimeEncoded2.substring(2, 4);

        Intent intent = new Intent(this, DateTimeActivity3.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // pagerAdapter2 is read without a null check, so loadDateSerial must have filled it before
        // this runs.
        intent.putExtra("SEISHUN18_ENABLED", pagerAdapter2.enabled);
        if (!TextUtils.isEmpty(MetadataHelper.nullToEmpty(pagerAdapter2.note))) {
            intent.putExtra("ZIPANGU_ENABLED", true);
        }
        intent.putExtra("INTENT_PARAM_FROM_SEARCH_RESULT", true);
        int year = -1, month = -1, day = -1, search_hour = -1, search_miniute = -1;
        try {
            year = Integer.parseInt(RouteSearchResultActivity.cachedStartName);
        } catch (Exception e) {
        }
        try {
            month = Integer.parseInt(RouteSearchResultActivity.cachedGoalName);
        } catch (Exception e) {
        }
        try {
            day = Integer.parseInt(RouteSearchResultActivity.cachedViaName);
        } catch (Exception e) {
        }
        try {
            search_hour = Integer.parseInt(RouteSearchResultActivity.cachedSearchDate);
        } catch (Exception e) {
        }
        try {
            search_miniute = Integer.parseInt(RouteSearchResultActivity.cachedSearchTime);
        } catch (Exception e) {
        }
        intent.putExtra("INTENT_PARAM_DATE_YEAR", year);
        // The month is sent one lower than parsed, so 3 becomes 2, matching the zero-based month
        // that Calendar uses.
        intent.putExtra("INTENT_PARAM_DATE_MONTH", month - 1);
        intent.putExtra("INTENT_PARAM_DATE_DAY", day);
        intent.putExtra("INTENT_PARAM_SEARCH_HOUR", search_hour);
        intent.putExtra("INTENT_PARAM_SEARCH_MINIUTE", search_miniute);
        intent.putExtra("STATE_FREEPASS_MODE", pagerAdapter2.archived);
        intent.putExtra("AreaModeOption", areaMode2);
        intent.putExtra("LIST_BA", isBenefit);
        activityLauncher2.launch(intent);
    }

    /**
     * 再検索を要求
     *
     * @param date        日付
     * @param time        時刻
     * @param searchNow   trueの時は現在時刻で再検索 (&bg=1)、falseの時は日付・時刻・種別を指定
     * @param searchType  検索種別 (ft)
     * @param executeNow  trueの時は要求種別158で実行
     */
    public final void requestResearch(String date, String time, boolean searchNow, int searchType, boolean executeNow) {
        RouteSearchResponse movingSearch = searchResult;
        // Nothing is requested when there is no result or it carries no plus-search parameter.
        if (movingSearch != null && movingSearch.plusSearchParam != null) {
            String registrationParam = SettingActivity.getRegistrationParam();

            boolean pinned = pagerAdapter2.pinned;
            int version = -1;
            try {
                // The version is parsed from a fixed "61", so 38 <= version always holds and
                // "&srme=3" is always appended.
                version = Integer.parseInt("61");
            } catch (Exception e) {
            }
            String adOption = 38 <= version ? "&srme=3" : "";
            Locale l = Locale.ROOT;
            String adParam = CommonUtils.concat3("&c=" + ("10") + "&p=" + ("0"), adOption, "&xpd=" + 0);

            // 再検索
            StringBuilder url = new StringBuilder(AppSettings.buildSearchUrl(true, true));
            // The parts are appended in order: base, search query, then either "&bg=1" for now or
            // date, time and type, then currentUrl, ad parameters and registration parameters.
            url.append(movingSearch.buildSearchQuery()).append(searchNow ? "&bg=1" : String.format(Locale.JAPAN, "&d=%s&tm=%s&ft=%d", date, time, searchType)).append(currentUrl).append(adParam).append(registrationParam);
            httpTask = new TicketTask(this);
            // The request type is 158 when executeNow is true and 0 otherwise.
            httpTask.execute(this, url.toString(), executeNow ? 158 : 0);
            MetadataHelper.logRouteSearchResult(searchNow ? "nowResearch" : "researchAction");
        }
    }

}

package jp.co.draralor.nrkj.routesearch;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.os.BaseBundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import jp.co.draralor.nrkj.alarm.AlarmBackgroundService2;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.config.SettingActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.RouteSearchResponse;
import unnamed.SerializableRecord;
import unnamed.RouteItem;
import unnamed.ResultCallback5;
import unnamed.RouteData;
import unnamed.AppHelper;
import unnamed.DeviceUtils;
import unnamed.RouteFormatter;
import unnamed.AppState;
import unnamed.TransitUtils;
import unnamed.StringBuilderUtils;
import unnamed.AppSettings;
import unnamed.ListUtils;
import unnamed.MetadataHelper;
import unnamed.AnimationUtils2;

//ルート検索
public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, ResultCallback5 {
    public ImageView resultImageView;
    public RouteSearchResponse searchResult;
    public SerializableRecord searchCondition;
    public String searchDate;
    public String searchTime;
    public int searchType;
    public String auxText;
    public int auxValue;
    /**
     * Search-settings string, or the saved RouteHistoryPref when the result was reopened from
     * history.
     */
    public String cachedUrl;
    /**
     * Stays null unless the remote config parses into a non-empty object.
     */
    public JSONObject trainConnectConfig = null;
    /**
     * View index: 0 time, 1 easy, 2 cost; anything else, including the default 3, means recommend.
     */
    public int selectView = 3;
    /**
     * Route shown for an alarm; reset to 0 when it is not less than the route count.
     */
    public int alarmRouteIndex = 0;
    public String searchOption;
    public String optionCode;
    /**
     * 61 by default; otherwise the bundle's RouteHistoryCgiVer when given, or -1 if that is not a
     * number.
     */
    public int historyCgiVer;
    public boolean statusFlag;

    /**
     * Loads the route result once: it handles an alarm launch, picks the cached file for the view,
     * and settles date, time and type. It then stores the search condition, records station and
     * route history, and marks train-connect routes.
     */
    public final void loadSearchResult() {
        int ver = -1;
        int routeCgiVer = -1;
        try {
            // Both defaults parse the constant "61", so they are 61 unless a history version
            // overrides them.
            routeCgiVer = Integer.parseInt("61");
        } catch (Exception e) {
        }
        int defaultVer = -1;
        try {
            defaultVer = Integer.parseInt("61");
        } catch (Exception e) {
        }
        historyCgiVer = defaultVer;
        // This runs only while searchResult is null; once a result is loaded, later calls change
        // nothing.
        if (searchResult == null) {
            final BaseBundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A history entry's CGI version replaces the default for both loading and
                // historyCgiVer. For example, "58" gives 58, while text that is not a number gives
                // -1.
                if (bundle.containsKey("RouteHistoryCgiVer")) {
                    String cgiVerText = bundle.getString("RouteHistoryCgiVer");
                    try {
                        ver = Integer.parseInt(cgiVerText);
                    } catch (Exception e) {
                    }
                    historyCgiVer = ver;
                    routeCgiVer = ver;
                }
                if (bundle.containsKey("ALARM_ROUTE")) {
                    alarmRouteIndex = bundle.getInt("ALARM_ROUTE");
                }
                // When launched by an alarm, the sound, the speech engine and the notification
                // with id 1 are stopped before the result is shown.
                if (bundle.getBoolean("ALARM_MODE")) {
                    AppConfig.stopAlarmSound();
                    TextToSpeech textToSpeech = AppConfig.textToSpeech;
                    if (textToSpeech != null) {
                        textToSpeech.shutdown();
                    }
                    int notificationId = AlarmBackgroundService2.DEFAULT_ID;
                    String alarmType = bundle.getString("ALARM_TYPE");
                    NotificationManager notificationmanager = (NotificationManager) getSystemService("notification");
                    notificationmanager.cancel(1);
                    AlarmManager alarmmanager = (AlarmManager) getSystemService("alarm");
                    // A broadcast PendingIntent built from this launch intent is cancelled. It is
                    // also removed from AlarmManager when that service is available.
                    PendingIntent pendingintent = PendingIntent.getBroadcast(getApplicationContext(), 0, getIntent(), 0xc000000);
                    pendingintent.cancel();
                    if (alarmmanager != null) {
                        alarmmanager.cancel(pendingintent);
                    }
                    // The alarm's stored setting is removed and a flag under its name plus "_stop"
                    // is set; e.g. type "a1" writes "a1_stop" = true.
                    AppSettings.removePref(alarmType);
                    AppSettings.saveBoolean(alarmType + "_stop", true);
                }
            }
            searchResult = new RouteSearchResponse();
            String noSeparator = "";
            // SELECTVIEW picks one cached result file: 1 easy, 2 cost, 0 time, anything else
            // recommend. If that file exists it is read back, either as JSON or through
            // saveRouteFile. Otherwise it is seeded from route_search_success and loaded.
            if (bundle != null && bundle.containsKey("SELECTVIEW")) {
                selectView = bundle.getInt("SELECTVIEW");
                if (bundle.getInt("SELECTVIEW") == 1) {
                    if(AppState.loadStream("filename_result_easy")!=null){
                        BufferedInputStream loadStream= AppState.loadStream("filename_result_easy");
                        if(loadStream==null){
                            searchResult = null;
                        }else {
                            try {
                                String json = AppState.readStream(loadStream);
                                //JSONデータが存在している場合は変換
                                if (MetadataHelper.isJsonResponse(json)) {
                                    AppState.applyJsonResponse(new JSONObject(json));
                                } else {
                                    // Non-JSON content goes through saveRouteFile, which receives
                                    // a newly opened stream on the same file.
                                    AppState.saveRouteFile(AppState.loadStream("filename_result_easy"), routeCgiVer, "");
                                }
                            } catch (JSONException e) {
                                AppHelper.logException(e);
                            }
                            // searchResult is taken from AppState.routeSearch even when parsing
                            // threw, so in that case it holds whatever AppState held before.
                            searchResult = AppState.routeSearch;
                        }
                    }
                    else {
                        AppState.markSaved(AppState.loadStream("route_search_success"), "filename_result_easy");
                        searchResult = AppState.loadRoute(routeCgiVer, "");
                    }
                } else if (bundle.getInt("SELECTVIEW") == 2) {
                    if(AppState.loadStream("filename_result_cost")!=null){
                        BufferedInputStream loadStream= AppState.loadStream("filename_result_cost");
                        if(loadStream==null){
                            searchResult = null;
                        }else {
                            String json= AppState.readStream(loadStream);
                            try {
                                //Jsonデータが存在している場合は変換
                                if (MetadataHelper.isJsonResponse(json)) {
                                    AppState.applyJsonResponse(new JSONObject(json));
                                } else {
                                    AppState.saveRouteFile(AppState.loadStream("filename_result_cost"), routeCgiVer, "");
                                }
                            } catch (JSONException e) {
                                AppHelper.logException(e);
                            }
                            searchResult = AppState.routeSearch;
                        }
                    }
                    else {
                        AppState.markSaved(AppState.loadStream("route_search_success"), "filename_result_cost");
                        searchResult = AppState.loadRoute(routeCgiVer, "");
                    }
                } else if (bundle.getInt("SELECTVIEW") == 0) {
                    if(AppState.loadStream("filename_result_time")!=null){
                        BufferedInputStream loadStream= AppState.loadStream("filename_result_time");
                        if(loadStream==null){
                            searchResult = null;
                        }else {
                            try {
                                String json= AppState.readStream(loadStream);
                                //Jsonデータが存在している場合は変換
                                if (MetadataHelper.isJsonResponse(json)) {
                                    AppState.applyJsonResponse(new JSONObject(json));
                                } else {
                                    AppState.saveRouteFile(AppState.loadStream("filename_result_time"), routeCgiVer, "");
                                }
                            } catch (JSONException e) {
                                AppHelper.logException(e);
                            }
                            searchResult = AppState.routeSearch;
                        }
                    }
                    else {
                        AppState.markSaved(AppState.loadStream("route_search_success"), "filename_result_time");
                        searchResult = AppState.loadRoute(routeCgiVer, "");
                    }
                } else {
                    if(AppState.loadStream("filename_result_recommend")!=null){
                        BufferedInputStream loadStream= AppState.loadStream("filename_result_recommend");
                        if(loadStream==null){
                            searchResult = null;
                        }else {
                            String json= AppState.readStream(loadStream);
                            try {
                                //Jsonデータが存在している場合は変換
                                if (MetadataHelper.isJsonResponse(json)) {
                                    AppState.applyJsonResponse(new JSONObject(json));
                                } else {
                                    AppState.saveRouteFile(AppState.loadStream("filename_result_recommend"), routeCgiVer, "");
                                }
                            } catch (JSONException e) {
                                AppHelper.logException(e);
                            }
                            searchResult = AppState.routeSearch;
                        }
                    }
                    else {
                        AppState.markSaved(AppState.loadStream("route_search_success"), "filename_result_recommend");
                        searchResult = AppState.loadRoute(routeCgiVer, "");
                    }
                }
            } else {
                // Without SELECTVIEW the latest result is loaded. In history mode the app version
                // saved with the entry is passed; otherwise an empty one is passed.
                boolean historyMode = false;
                if (bundle != null && bundle.containsKey("RouteHistoryMode") && bundle.getBoolean("RouteHistoryMode")) {
                    historyMode = true;
                }
                if (historyMode) {
                    String appVer= bundle.getString("RouteHistoryAppVer");
                    searchResult = AppState.loadRoute(routeCgiVer, appVer);
                } else {
                    searchResult = AppState.loadRoute(routeCgiVer, "");
                }
                if (searchResult != null) {
                    ArrayList<RouteItem> arraylist = searchResult.routes;
                    // With more than one route and DeviceUtils.isSupported() false, all four
                    // per-view caches are dropped. Only the cache for the preferred view is
                    // reseeded from the latest successful search.
                    if (arraylist != null && arraylist.size() > 1 && !DeviceUtils.isSupported()) {
                        AppState.clearFile("filename_result_time");
                        AppState.clearFile("filename_result_easy");
                        AppState.clearFile("filename_result_cost");
                        AppState.clearFile("filename_result_recommend");
                        // The preference must hold an integer string, or NumberFormatException
                        // leaves this method. The value picks the cache file the same way
                        // SELECTVIEW does.
                        selectView = Integer.parseInt(AppSettings.getStringPrefOrDefault(2131954916, 2131954914));
                        switch (selectView) {
                            case 0:
                                AppState.markSaved(AppState.loadStream("route_search_success"), "filename_result_time");
                                break;
                            case 1:
                                AppState.markSaved(AppState.loadStream("route_search_success"), "filename_result_easy");
                                break;
                            case 2:
                                AppState.markSaved(AppState.loadStream("route_search_success"), "filename_result_cost");
                                break;
                            default:
                                AppState.markSaved(AppState.loadStream("route_search_success"), "filename_result_recommend");
                                break;
                        }
                    }
                }
            }

            // Everything below needs at least one route. An alarm index past the end falls back to
            // the first route, e.g. index 4 with 3 routes becomes 0. This keeps
            // get(alarmRouteIndex) below in range.
            if (searchResult != null && searchResult.routes != null && searchResult.routes.size() > 0) {
                if (alarmRouteIndex >= searchResult.routes.size()) {
                    alarmRouteIndex = 0;
                }
                if (bundle != null) {
                    // Date, time and type from a plus search win only while the response's bgFlag
                    // is false; otherwise the response's own values are used. Without extras,
                    // these fields keep their earlier values.
                    if (bundle.containsKey("plussearch_date") && !searchResult.bgFlag) {
                        searchDate = bundle.getString("plussearch_date");
                    } else {
                        searchDate = searchResult.searchDate;
                    }
                    if (bundle.containsKey("plussearch_time") && !searchResult.bgFlag) {
                        searchTime = bundle.getString("plussearch_time");
                    } else {
                        searchTime = searchResult.searchTime;
                    }
                    if (bundle.containsKey("plussearch_type") && !searchResult.bgFlag) {
                        searchType = bundle.getInt("plussearch_type");
                    } else {
                        searchType = searchResult.ftswFlag;
                    }
                }
                BaseBundle bundle1 = getIntent().getExtras();
                // With plus-search date and time plus SEARCH_DATE, the stored condition is loaded
                // instead of rebuilt.
                if (bundle1 != null && bundle1.containsKey("plussearch_date") && bundle1.containsKey("plussearch_time") && bundle1.containsKey("SEARCH_DATE")) {
                    this.loadDateSerial();
                } else if (bundle1 == null || !bundle1.containsKey("SEISHUN18_ENABLED") && !bundle1.containsKey("ZIPANGU_ENABLED") && !bundle1.containsKey("STATE_FREEPASS_MODE") && bundle1.containsKey("SEARCH_DATE")){
                    this.loadDateSerial();
                } else {
                    // The condition is rebuilt from the date, time and type chosen above plus the
                    // launch extras. It then overwrites the file dateserial in app-private storage
                    // (mode 0). A failed write is only logged.
                    searchCondition = new SerializableRecord();
                    searchCondition.date = searchDate;
                    searchCondition.time = searchTime;
                    searchCondition.type = searchType;
                    searchCondition.busOnlyEnabled = bundle1.getBoolean("BUSONLY_ENABLED");
                    searchCondition.seishun18Enabled = bundle1.getBoolean("SEISHUN18_ENABLED");
                    searchCondition.zipangu = bundle1.getString("ZIPANGU_ENABLED");
                    bundle1.getString("SEARCH_DATE");
                    searchCondition.trainOnlyEnabled = bundle1.getBoolean("STATE_TRAINONLY");
                    searchCondition.freePassMode = bundle1.getBoolean("STATE_FREEPASS_MODE");
                    try {
                        FileOutputStream fileoutputstream = openFileOutput("dateserial", 0);
                        ObjectOutputStream objectoutputstream = new ObjectOutputStream(fileoutputstream);
                        objectoutputstream.writeObject(searchCondition);
                        objectoutputstream.close();
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                }
                RouteSearchResponse routesearchresponse = searchResult;
                SerializableRecord condition = searchCondition;
                // searchCondition is read here without a null check, so both branches above must
                // leave it set.
                String date = condition.date;
                String time = condition.time;
                boolean seishun18Enabled = condition.seishun18Enabled;
                String zipangu = MetadataHelper.AnalyticsNote(condition.zipangu);
                // The condition's date, time and seishun18 flag, and the zipangu value after
                // AnalyticsNote, are copied into the response before formatRoute runs.
                routesearchresponse.dateParam = date;
                routesearchresponse.timeParam = time;
                routesearchresponse.hasDetails = seishun18Enabled;
                routesearchresponse.lastMessage = zipangu;
                if (searchResult.routes.get(alarmRouteIndex) != null) {
                    RouteFormatter.formatRoute(searchResult);
                    // Station history is written only when both the origin and destination codes
                    // are non-empty.
                    if (searchResult.fromCode != null && searchResult.fromCode.length() > 0 && searchResult.toCode != null && searchResult.toCode.length() > 0) {
                        String codes;
                        String labels;
                        // A point that fails isValidCode and has station kind 0 is stored with
                        // "R-" in front of both code and label. Every other point is stored as is.
                        // The same rule applies to each via slot and to the destination.
                        if (!AnimationUtils2.isValidCode(searchResult.fromCode) && MetadataHelper.getStationKind(searchResult.fromCode) == 0) {
                            EditHistoryManage.saveStation(getContentResolver(), ListUtils.prefixed("R-", searchResult.fromCode), "R-" + searchResult.fromLabel, true);
                            if (!TextUtils.isEmpty(searchResult.fromCode)) {
                                codes = ListUtils.prefixed("R-", searchResult.fromCode);
                            } else {
                                codes = "";
                            }
                            if (!TextUtils.isEmpty(searchResult.fromLabel)) {
                                labels = ListUtils.prefixed("R-", searchResult.fromLabel);
                            } else {
                                labels = "";
                            }
                        } else {
                            ContentResolver contentResolver = getContentResolver();
                            EditHistoryManage.saveStation(contentResolver, searchResult.fromCode, searchResult.fromLabel, true);
                            if (!TextUtils.isEmpty(searchResult.fromCode)) {
                                codes = searchResult.fromCode;
                            } else {
                                codes = "";
                            }
                            if (!TextUtils.isEmpty(searchResult.fromLabel)) {
                                labels = searchResult.fromLabel;
                            } else {
                                labels = "";
                            }
                        }
                        // Via slots 1 to 4 are each optional and are appended in order; an empty
                        // slot adds nothing.
                        if (searchResult.via1Code != null && !searchResult.via1Code.isEmpty()) {
                            if (!AnimationUtils2.isValidCode(searchResult.via1Code) && MetadataHelper.getStationKind(searchResult.via1Code) == 0) {
                                EditHistoryManage.saveStation(getContentResolver(), ListUtils.prefixed("R-", searchResult.via1Code), "R-" + searchResult.via1Label, true);
                                if (!TextUtils.isEmpty(searchResult.via1Code)) {
                                    // A comma is added only when the list already has text, so
                                    // skipped points leave no empty entries. For example, from
                                    // "A", via1 "B" taking the prefix and to "C" give "A,R-B,C".
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append("R-" + searchResult.via1Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via1Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append("R-" + searchResult.via1Label).toString();
                                }
                            } else {
                                EditHistoryManage.saveStation(getContentResolver(), searchResult.via1Code, searchResult.via1Label, true);
                                if (!TextUtils.isEmpty(searchResult.via1Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append(searchResult.via1Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via1Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append(searchResult.via1Label).toString();
                                }
                            }
                        }
                        if (searchResult.via2Code != null && !searchResult.via2Code.isEmpty()) {
                            if (!AnimationUtils2.isValidCode(searchResult.via2Code) && MetadataHelper.getStationKind(searchResult.via2Code) == 0) {
                                EditHistoryManage.saveStation(getContentResolver(), ListUtils.prefixed("R-", searchResult.via2Code), "R-" + searchResult.via2Label, true);
                                if (!TextUtils.isEmpty(searchResult.via2Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append("R-" + searchResult.via2Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via2Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append("R-" + searchResult.via2Label).toString();
                                }
                            } else {
                                EditHistoryManage.saveStation(getContentResolver(), searchResult.via2Code, searchResult.via2Label, true);
                                if (!TextUtils.isEmpty(searchResult.via2Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append(searchResult.via2Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via2Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append(searchResult.via2Label).toString();
                                }
                            }
                        }
                        if (searchResult.via3Code != null && !searchResult.via3Code.isEmpty()) {
                            if (!AnimationUtils2.isValidCode(searchResult.via3Code) && MetadataHelper.getStationKind(searchResult.via3Code) == 0) {
                                EditHistoryManage.saveStation(getContentResolver(), ListUtils.prefixed("R-", searchResult.via3Code), "R-" + searchResult.via3Label, true);
                                if (!TextUtils.isEmpty(searchResult.via3Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append("R-" + searchResult.via3Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via3Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append("R-" + searchResult.via3Label).toString();
                                }
                            } else {
                                EditHistoryManage.saveStation(getContentResolver(), searchResult.via3Code, searchResult.via3Label, true);
                                if (!TextUtils.isEmpty(searchResult.via3Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append(searchResult.via3Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via3Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append(searchResult.via3Label).toString();
                                }
                            }
                        }
                        if (searchResult.via4Code != null && !searchResult.via4Code.isEmpty()) {
                            if (!AnimationUtils2.isValidCode(searchResult.via4Code) && MetadataHelper.getStationKind(searchResult.via4Code) == 0) {
                                EditHistoryManage.saveStation(getContentResolver(), ListUtils.prefixed("R-", searchResult.via4Code), "R-" + searchResult.via4Label, true);
                                if (!TextUtils.isEmpty(searchResult.via4Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append("R-" + searchResult.via4Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via4Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append("R-" + searchResult.via4Label).toString();
                                }
                            } else {
                                EditHistoryManage.saveStation(getContentResolver(), searchResult.via4Code, searchResult.via4Label, true);
                                if (!TextUtils.isEmpty(searchResult.via4Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append(searchResult.via4Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via4Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append(searchResult.via4Label).toString();
                                }
                            }
                        }
                        if (!AnimationUtils2.isValidCode(searchResult.toCode) && MetadataHelper.getStationKind(searchResult.toCode) == 0) {
                            EditHistoryManage.saveStation(getContentResolver(), ListUtils.prefixed("R-", searchResult.toCode), "R-" + searchResult.toLabel, true);
                            if (!TextUtils.isEmpty(searchResult.toCode)) {
                                codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append("R-" + searchResult.toCode).toString();
                            }
                            if (!TextUtils.isEmpty(searchResult.toLabel)) {
                                labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : noSeparator).append("R-" + searchResult.toLabel).toString();
                            }
                        } else {
                            EditHistoryManage.saveStation(getContentResolver(), searchResult.toCode, searchResult.toLabel, true);
                            if (!TextUtils.isEmpty(searchResult.toCode)) {
                                codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append(searchResult.toCode).toString();
                            }
                            if (!TextUtils.isEmpty(searchResult.toLabel)) {
                                labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : noSeparator).append(searchResult.toLabel).toString();
                            }
                        }
                        // After each point is saved on its own with true, the whole route is saved
                        // once more as the joined code and label lists with false.
                        EditHistoryManage.saveStation(getContentResolver(), codes, labels, false);

                        SerializableRecord serializablerecord = searchCondition;
                        if (serializablerecord != null) {
                            // cachedUrl holds the search settings. When reopening from history
                            // with RouteHistoryPref, the saved value replaces it.
                            cachedUrl= SettingActivity.buildSearchParams(serializablerecord.seishun18Enabled, serializablerecord.busOnlyEnabled, false, MetadataHelper.AnalyticsNote(serializablerecord.zipangu), !TextUtils.isEmpty(optionCode), searchCondition.freePassMode, "", searchOption);
                            if (bundle != null && bundle.containsKey("RouteHistoryMode") && bundle.getBoolean("RouteHistoryMode")
                                    && bundle.containsKey("RouteHistoryPref")) {
                                cachedUrl= bundle.getString("RouteHistoryPref");
                            }
                            // A new history row is written only for a fresh search. None is
                            // written when reopening a saved entry, redoing a plus search, opening
                            // from an alarm, or when there are no extras.
                            if (bundle != null && !bundle.containsKey("RouteHistoryPref") && !bundle.containsKey("plussearch_date") && !bundle.containsKey("plussearch_time") && !bundle.containsKey("ALARM_MODE")) {
                                TransitUtils.insertRouteHistory(getContentResolver(), AppState.getReader(), cachedUrl, searchCondition.seishun18Enabled, SettingActivity.getAppVersionName(), MetadataHelper.AnalyticsNote(searchCondition.zipangu));
                            }

                            resultImageView = (ImageView) findViewById(2131298798);

                            // Marks each route that uses a line or train listed in the remote train-connect config
                            if (TransitUtils.isTrainConnectEnabled()) {
                                try {
                                    String configText = MetadataHelper.getRemoteString("mitsubishi_train_connect");
                                    // The assignment sits inside the test. An empty object leaves
                                    // trainConnectConfig null. An object without target_lines is
                                    // kept but marks nothing.
                                    if (!(trainConnectConfig = new JSONObject(configText)).keys().hasNext()) {
                                        trainConnectConfig = null;
                                    } else if (trainConnectConfig.has("target_lines")) {
                                        // Once target_lines is present, target_trains must be
                                        // present too. A missing key throws JSONException, which
                                        // is caught below, and routes marked before the throw stay
                                        // marked.
                                        JSONArray targetLines = trainConnectConfig.getJSONArray("target_lines");
                                        JSONArray targetTrains = trainConnectConfig.getJSONArray("target_trains");
                                        // Each route is checked against every target line and
                                        // every section of that route. The first match marks the
                                        // route and jumps straight to the next route, so the
                                        // remaining lines and sections are not looked at.
                                        routeLoop:
                                        for (RouteItem candidateRouteItem : (ArrayList<RouteItem>) searchResult.routes) {
                                            for (int idx = 0; idx < targetLines.length(); idx++) {
                                                JSONObject targetLine = targetLines.getJSONObject(idx);
                                                String rosenName = targetLine.getString("rosen_name");
                                                JSONArray lineTypes = targetLine.getJSONArray("line_types");
                                                for (RouteData routedata : (ArrayList<RouteData>) candidateRouteItem.sectionList) {
                                                    String nameText = routedata.nameText;
                                                    // A section whose nameText equals rosen_name is
                                                    // tested only against line_types, as a substring of
                                                    // its fromStation. For example, line_types ["Rapid"]
                                                    // matches a fromStation of "Special Rapid". Sections
                                                    // on other lines are tested with target_trains as
                                                    // substrings of zoneName.
                                                    if (nameText != null && nameText.equals(rosenName)) {
                                                        for (int typeIndex = 0; typeIndex < lineTypes.length(); typeIndex++) {
                                                            String trainType = lineTypes.getString(typeIndex);
                                                            String trainName = routedata.fromStation;
                                                            if (trainName != null && trainName.contains(trainType)) {
                                                                // trainConnect is only ever set to true here and
                                                                // never cleared.
                                                                candidateRouteItem.trainConnect = true;
                                                                continue routeLoop;
                                                            }
                                                        }
                                                        // A section on a target line that matched none of
                                                        // the line types is not tried against target_trains.
                                                        continue;
                                                    }
                                                    for (int trainIndex = 0; trainIndex < targetTrains.length(); trainIndex++) {
                                                        String targetTrain = targetTrains.getString(trainIndex);
                                                        String zoneName = routedata.zoneName;
                                                        if (zoneName != null && zoneName.contains(targetTrain)) {
                                                            candidateRouteItem.trainConnect = true;
                                                            continue routeLoop;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e1) {
                                    AppHelper.logException(e1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

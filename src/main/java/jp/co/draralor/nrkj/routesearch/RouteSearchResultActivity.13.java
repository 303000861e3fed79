package jp.co.draralor.nrkj.routesearch;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Timer;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToLineActivity;
import jp.co.draralor.nrkj.timer.TimerDialog;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramSelectActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationRailwayDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.MediaUtils;
import unnamed.RouteSearchResponse;
import unnamed.ResultContract;
import unnamed.RouteResultFragment;
import unnamed.ResultLauncher;
import unnamed.SerializableRecord;
import unnamed.StringUtils;
import unnamed.RouteItem;
import unnamed.ResultCallback5;
import unnamed.RouteData;
import unnamed.AppDialogClickListener;
import unnamed.SheetStateUpdater;
import unnamed.AppHelper;
import unnamed.RouteSearchResultHandler2;
import unnamed.CommonUtils;
import unnamed.AppState;
import unnamed.AppSettings;
import unnamed.StationEntry;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;

public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, ResultCallback5 {
    public static boolean hasSavedRoute;
    public static boolean alarmRequested;
    public String[] railwayTypes;
    public String[] railwayIds;
    public SheetStateUpdater resultAdapter;
    public ImageView bannerImage;
    public RouteResultFragment listTabs;
    public LinearLayout headerLayout;
    public RouteSearchResponse searchResult;
    public SerializableRecord searchOptions;
    public String diagramRosenType;
    public int selectedStepIndex;
    public String routeHistoryPref;
    public int diagramDate;
    public int diagramTime;
    /**
     * tashaFromIndex and tashaToIndex index into searchResult.stationList. -1 on either one means
     * no range is set.
     */
    public int tashaFromIndex;
    public int tashaToIndex;
    public String[] railwayNames;
    public final RouteSearchResultActivity activity = this;
    public final ResultLauncher requestLauncher = registerForActivityResult(new ResultContract((byte) 2), new RouteSearchResultHandler2(this, (byte) 0));
    public boolean hasAlarmRoute = false;
    public int selectView = 3;
    public int currentRouteIndex = 0;
    public Timer autoScrollTimer = null;
    public long lastClickTime = 0L;
    public int pendingAction;
    public String areaModeOption;
    public String trainIdentifier;
    public boolean isRelaunching;
    /**
     * The launcher used by result 193. Its result returns through the registered callback rather
     * than through onActivityResult.
     */
    public final ResultLauncher comparisonLauncher;

    /**
     * ACTION_VIEW needs an installed app that can handle the URI, or startActivity throws
     * ActivityNotFoundException. NEW_TASK together with CLEAR_TOP opens the page in a separate
     * task and clears any activities above an existing instance of the target.
     */
    public final void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // Dispatches on the result code of a finished request.
    @Override
    public final void handleResult(Object o) {
        // The argument must be a boxed Integer. A null or any other type throws here, before any
        // branch runs.
        int activityResult = (int) o;

        // This check comes before the sequence check, so -11000 always shows this dialog, even
        // while a sequence-126 request is pending.
        if (activityResult == -11000) {
            showAlertDialog(this);
            return;
        }

        // The sequence is reset before either branch runs. That way only the one result right
        // after a sequence-126 request takes this path, and every later result goes through the
        // switch below.
        if (sequence == 126) {
            sequence = 0;
            if (activityResult == 0) {
                // The start class and data are saved before the other activities are finished, so
                // the restart opens the route search with pendingTag. pendingTag is cleared
                // afterwards so a later result cannot reuse it.
                AppSettings.saveInt(0, "temp");
                AppSettings.saveString("STARTCLASS", "jp.co.draralor.nrkj.routesearch.RouteSearchActivity");
                AppSettings.saveString("STARTDATA", pendingTag);
                pendingTag = "";
                RestartActivity.finishActivitiesExcept(null);
                AppSettings.sendStorageMail(this);
            } else {
                // When there is no stored error message, the fixed string resource is shown
                // instead.
                String errorMsg = AppState.getErrorMessage();
                if (errorMsg != null) {
                    TaggedAdapter.showAlert(this, errorMsg);
                } else {
                    TaggedAdapter.showAlert(this, getString(2131952650));
                }
            }
            return;
        }

        switch (activityResult) {
            case 179:
                break;
            case 102: {
                // This needs currentRouteIndex and selectedStepIndex to point into the current
                // result. Otherwise get() throws before the intent is built.
                RouteData item = (RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).steps.get(selectedStepIndex);
                // The third argument selects the start (0) or end (1) of the selected step.
                int distanceStart = searchResult.getNodeDistance(currentRouteIndex, 0, selectedStepIndex);
                int distanceEnd = searchResult.getNodeDistance(currentRouteIndex, 1, selectedStepIndex);
                Intent intent = new Intent(this, FromToLineActivity.class);
                intent.putExtra("hint", item.fareYen);
                intent.putExtra("url", searchResult.buildUrl(routeHistoryPref, true));
                intent.putExtra("RouteHistoryPref", routeHistoryPref);
                intent.putExtra("Keiro", ((RouteItem) searchResult.routes.get(currentRouteIndex)).keiroCode);
                intent.putExtra("Path", item.timeMinutes);
                intent.putExtra("OriginalFirstPath", distanceStart);
                intent.putExtra("OriginalLastPath", distanceEnd);
                intent.putExtra("RosenType", item.rangeKind);
                intent.putExtra("from", item.sourceLabel);
                intent.putExtra("to", item.viaName);
                intent.putExtra("SEISHUN18_ENABLED", searchOptions.enabled);
                intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchOptions.note));
                intent.putExtra("BUSONLY_ENABLED", searchOptions.visible);
                intent.putExtra("plussearch_date", searchOptions.title);
                intent.putExtra("plussearch_time", searchOptions.url);
                intent.putExtra("plussearch_type", searchOptions.count);
                intent.putExtra("STATE_TRAINONLY", searchOptions.pinned);
                intent.putExtra("CURRENT_VEHICLE_NUM", item.markerD);
                intent.putExtra("CURRENT_ODPT_DELAY", item.statusCode);
                intent.putExtra("CURRENT_ODPT_DALY_DATE", item.errorText);
                intent.putExtra("CURRENT_SERVICE_NOTE", item.promptSub);
                intent.putExtra("CURRENT_ALL_LINE_NUMBER", item.selectedLabel);
                intent.putExtra("STATE_FREEPASS_MODE", searchOptions.archived);
                intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", trainIdentifier);
                intent.putExtra("AreaModeOption", areaModeOption);
                intent.putExtra("SearchDate24", this.searchResult.dateText);
                intent.putExtra("SearchTime24", this.searchResult.timeText);
                startActivity(intent);
                break;
            }
            case 103:
                openFromToTime();
                break;
            case 106: {
                try {
                    BufferedInputStream info = AppState.openDataStream("train_information_detail");
                    String content = AppState.readStream(info);
                    JSONObject trains = new JSONObject(content);
                    // The count comes from "unkou_jyoho" when that array exists, and from
                    // "unkou_jyoho_detail" only when it does not. Exactly one entry opens the
                    // detail screen, more than one opens the list screen, and zero or a missing
                    // array shows an alert.
                    JSONArray jsonArray = trains.optJSONArray("unkou_jyoho");
                    int effectiveCount = 0;
                    boolean hasMultipleTrains = false;
                    if (jsonArray != null) {
                        effectiveCount = jsonArray.length();
                        if (effectiveCount > 1) {
                            hasMultipleTrains = true;
                        }
                    } else {
                        JSONArray unkouJyohoDetail = trains.optJSONArray("unkou_jyoho_detail");
                        if (unkouJyohoDetail != null)
                            effectiveCount = unkouJyohoDetail.length();
                        if (effectiveCount > 1)
                            hasMultipleTrains = true;
                    }
                    if (effectiveCount == 1) {
                        Intent startIntent = new Intent(self, TrainInformationDetailActivity.class);
                        startIntent.putExtra("TrainInfoRosen", true);
                        startIntent.putExtra("TRAIN_INFO_SEARCHRESULT", true);
                        startIntent.putExtra("url", searchResult.buildUrl(routeHistoryPref, true));
                        startIntent.putExtra("RouteHistoryPref", routeHistoryPref);
                        startIntent.putExtra("SEISHUN18_ENABLED", searchOptions.enabled);
                        startIntent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchOptions.note));
                        startIntent.putExtra("BUSONLY_ENABLED", searchOptions.visible);
                        startIntent.putExtra("plussearch_date", searchOptions.title);
                        startIntent.putExtra("plussearch_time", searchOptions.url);
                        startIntent.putExtra("plussearch_type", searchOptions.count);
                        startIntent.putExtra("STATE_FREEPASS_MODE", searchOptions.archived);
                        startActivity(startIntent);
                    } else if (effectiveCount > 1) {
                        Intent startIntent = new Intent(self, SearchResultTrainInformationActivity.class);
                        // This branch only runs when effectiveCount > 1, so the value passed here
                        // is always true.
                        startIntent.putExtra("InformationType_Rail", hasMultipleTrains);
                        startIntent.putExtra("url", searchResult.buildUrl(routeHistoryPref, true));
                        startIntent.putExtra("RouteHistoryPref", routeHistoryPref);
                        startIntent.putExtra("SEISHUN18_ENABLED", searchOptions.enabled);
                        startIntent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchOptions.note));
                        startIntent.putExtra("BUSONLY_ENABLED", searchOptions.visible);
                        startIntent.putExtra("plussearch_date", searchOptions.title);
                        startIntent.putExtra("plussearch_time", searchOptions.url);
                        startIntent.putExtra("plussearch_type", searchOptions.count);
                        startIntent.putExtra("STATE_FREEPASS_MODE", searchOptions.archived);
                        startActivity(startIntent);
                    } else {
                        TaggedAdapter.showAlert(this, getString(2131952962));
                    }
                } catch (JSONException e) {
                    AppHelper.logException(e);
                }
                break;
            }
            case 107: {
                Intent intent = new Intent(self, TrainInformationRailwayDetailActivity.class);
                intent.putExtra("TrainInfoRailway", true);
                intent.putExtra("TrainInfoRailwayType", railwayTypes);
                intent.putExtra("TrainInfoRailwayName", railwayNames);
                intent.putExtra("TrainInfoRailwayID", railwayIds);
                intent.putExtra("TrainInfoDate", searchResult.searchDate);
                intent.putExtra("TrainInfoRosen", true);
                intent.putExtra("TRAIN_INFO_SEARCHRESULT", true);
                intent.putExtra("url", searchResult.buildUrl(routeHistoryPref, true));
                intent.putExtra("RouteHistoryPref", routeHistoryPref);
                intent.putExtra("SEISHUN18_ENABLED", searchOptions.enabled);
                intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchOptions.note));
                intent.putExtra("BUSONLY_ENABLED", searchOptions.visible);
                intent.putExtra("plussearch_date", searchOptions.title);
                intent.putExtra("plussearch_time", searchOptions.url);
                intent.putExtra("plussearch_type", searchOptions.count);
                intent.putExtra("STATE_FREEPASS_MODE", searchOptions.archived);
                startActivity(intent);
                break;
            }
            case 110:
            case 109:
                TaggedAdapter.showAlert(this, AppState.getErrorMessage());
                break;
            case 112:
            case 113:
                break;
            case 130:
                requestRouteData(hasSavedRoute, alarmRequested);
                break;
            case 131: {
                BufferedInputStream is = AppState.openDataStream("rtraffic_reg");
                if (is != null) {
                    try {
                        // The lines are joined with no separator, so line breaks are dropped
                        // before parsing. The joined text must be a single JSON object.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                        String result = "";
                        String line;
                        while (!((line = reader.readLine()) == null)) {
                            result += line;
                        }
                        reader.close();
                        JSONObject response = new JSONObject(result);
                        if (response.has("Error")) {
                            JSONObject errorObj = response.getJSONObject("Error");
                            if (errorObj != null) {
                                String errCode = errorObj.getString("Code");
                                String errMsg = errorObj.getString("Text");
                                // An "ER00" code shows a short toast and stops. A non-empty "Text"
                                // shows that text and stops. A missing "Code" or "Text" key makes
                                // getString throw, which is caught below.
                                if (!TextUtils.isEmpty(errCode) && errCode.equals("ER00")) {
                                    Toast.makeText(this.getApplicationContext(), 2131955212, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (!TextUtils.isEmpty(errMsg)) {
                                    TaggedAdapter.showAlert(this, errMsg);
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                }
                // Every path that does not return above ends here. That includes a null stream, a
                // caught exception and a response with no "Error" key.
                TaggedAdapter.showAlert(this, getString(2131955211));
                break;
            }
            case 137: {
                Intent intent = new Intent(this, RouteSearchResultActivity.class);
                intent.putExtra("RouteHistoryPref", routeHistoryPref);
                intent.putExtra("SEISHUN18_ENABLED", searchOptions.enabled);
                intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchOptions.note));
                intent.putExtra("BUSONLY_ENABLED", searchOptions.visible);
                intent.putExtra("plussearch_date", searchOptions.title);
                intent.putExtra("plussearch_time", searchOptions.url);
                intent.putExtra("plussearch_type", searchOptions.count);
                intent.putExtra("STATE_TRAINONLY", searchOptions.pinned);
                // SELECTVIEW carries the current view into the new instance. The default and the
                // generic relaunch do not pass it.
                intent.putExtra("SELECTVIEW", selectView);
                intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", trainIdentifier);
                intent.putExtra("STATE_FREEPASS_MODE", searchOptions.archived);
                intent.putExtra("AreaModeOption", areaModeOption);
                startActivity(intent);
                // The flag is set before finish() so that code running during teardown can tell a
                // relaunch from a plain close.
                isRelaunching = true;
                finish();
                break;
            }
            case 138:
                startActivity(new Intent(self, TimerDialog.class));
                break;
            case 184:
                new ArrayList<>();
                throw null;
            case 202: {
                Intent startIntent = new Intent(self, TrainInformationDetailActivity.class);
                startIntent.putExtra("BUS_INFO_GTFS_RT_DETAIL", true);
                startActivity(startIntent);
                break;
            }
            case 219: {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage(2131953818);
                alert.setNeutralButton(2131952343, new AppDialogClickListener((byte) 25));
                if (!isFinishing())
                    alert.show();
                break;
            }
            case 220:
            case 221:
            case 222:
            case 223: {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(activityResult == 221 ? 2131953811
                        : activityResult == 222 ? 2131953813 : activityResult == 223 ? 2131953815 : 2131953817);
                alert.setMessage(activityResult == 221 ? 2131953810
                        : activityResult == 222 ? 2131953812 : activityResult == 223 ? 2131953814 : 2131953816);
                alert.setNeutralButton(2131952343, new AppDialogClickListener((byte) 25));
                if (!isFinishing()) {
                    alert.show();
                }
                break;
            }
            case 225: {
                Intent intent = new Intent(this, RouteSearchResultActivity.class);
                intent.putExtra("RouteHistoryPref", routeHistoryPref);
                intent.putExtra("SEISHUN18_ENABLED", searchOptions.enabled);
                intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchOptions.note));
                intent.putExtra("BUSONLY_ENABLED", searchOptions.visible);
                intent.putExtra("plussearch_date", searchOptions.title);
                intent.putExtra("plussearch_time", searchOptions.url);
                intent.putExtra("plussearch_type", searchOptions.count);
                intent.putExtra("STATE_TRAINONLY", searchOptions.pinned);
                intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", trainIdentifier);
                intent.putExtra("STATE_FREEPASS_MODE", searchOptions.archived);
                intent.putExtra("LIST_BA", true);
                startActivity(intent);
                break;
            }
            case 2221: {
                Intent intent = new Intent(this, TrainDiagramSelectActivity.class);
                intent.putExtra("PlusSearchDiagramDate", diagramDate);
                intent.putExtra("PlusSearchDiagramTime", diagramTime);
                startActivity(intent);
                break;
            }
            case 2222: {
                Intent intent = new Intent(this, TrainDiagramResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("TimetableHistoryMode", false);
                intent.putExtra("PlusSearchDiagramDate", diagramDate);
                intent.putExtra("PlusSearchDiagramTime", diagramTime);
                intent.putExtra("PlusSearchStationHistory", false);
                intent.putExtra("RosenType", diagramRosenType);
                intent.putExtra("PlusSearchFromNodeHistory", searchResult.fromCode);
                intent.putExtra("PlusSearchToNodeHistory", searchResult.toCode);
                intent.putExtra("PlusSearchSeishun18", searchOptions.enabled);
                intent.putExtra("PlusSearchZipangu", !TextUtils.isEmpty(MetadataHelper.nullToEmpty(searchOptions.note)));
                // -1 on either index means no range is set, and then neither extra is added. An
                // index outside stationList is caught, and both extras are sent as empty strings
                // instead.
                if (tashaFromIndex != -1 && tashaToIndex != -1) {
                    try {
                        intent.putExtra("PlusSearchTashaF", ((StationEntry) searchResult.stationList.get(tashaFromIndex)).code);
                        intent.putExtra("PlusSearchTashaT", ((StationEntry) searchResult.stationList.get(tashaToIndex)).code);
                    } catch (Exception e) {
                        intent.putExtra("PlusSearchTashaF", "");
                        intent.putExtra("PlusSearchTashaT", "");
                    }
                }
                // The line type is cleared once it is in the intent, so the next diagram launch
                // does not carry it over.
                diagramRosenType = "";
                startActivity(intent);
                break;
            }
            case 229:
            case 228: {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage(activityResult == 228 ? 2131954194 : 2131954192);
                alert.setNeutralButton(2131952343, new AppDialogClickListener((byte) 25));
                if (!isFinishing()) {
                    alert.show();
                }
                break;
            }
            case -10002:
                // -10002 and -10001 use fixed strings, while -10000 shows the message held in
                // AppState.lastError.
                TaggedAdapter.showAlert(this, getString(2131952698));
                break;
            case -10001:
                TaggedAdapter.showAlert(this, getString(2131952697));
                break;
            case -10000:
                TaggedAdapter.showAlert(this, AppState.lastError.message);
                break;
            case 191:
            case 192: {
                // Code 191 is logged and titled as Airline. 192 is logged and titled as
                // Highwaybus.
                MetadataHelper.logEventWithLabel(
                        "DraralorTravel",
                        (activityResult == 191 ? "Airline" : "Highwaybus") + " Show"
                );
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(
                        "WEBVIEW_TITLE",
                        getString(activityResult == 191 ? 2131951897 : 2131952249)
                );
                intent.putExtra("WEBVIEW_TARGETURL", AppState.extraText);
                intent.putExtra("LAYER_TYPE_SOFTWARE", false);
                intent.putExtra("DISPLAYHOMEBUTTON", true);
                startActivity(intent);
                break;
            }
            case 193: {
                Intent intent = new Intent(this, ComparisonListActivity.class);
                RouteItem item = (RouteItem) searchResult.routes.get(currentRouteIndex);
                intent.putExtra("TAB", item.tabIndex);
                intent.putExtra("TIME", item.timeLabel);
                intent.putExtra("LINE_NAME", item.lineLabel);
                // This goes through comparisonLauncher rather than startActivity so that the
                // comparison screen's result comes back to this activity.
                comparisonLauncher.launch(intent);
                break;
            }
            default:
                // Any non-negative code without its own case reopens this screen with the current
                // search options. Any negative one shows the stored error, or the fixed fallback
                // string when there is none.
                if (activityResult >= 0) {
                    Intent intent = new Intent(this, RouteSearchResultActivity.class);
                    intent.putExtra("RouteHistoryPref", routeHistoryPref);
                    intent.putExtra("SEISHUN18_ENABLED", searchOptions.enabled);
                    intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchOptions.note));
                    intent.putExtra("BUSONLY_ENABLED", searchOptions.visible);
                    intent.putExtra("plussearch_date", searchOptions.title);
                    intent.putExtra("plussearch_time", searchOptions.url);
                    intent.putExtra("plussearch_type", searchOptions.count);
                    intent.putExtra("STATE_TRAINONLY", searchOptions.pinned);
                    intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", trainIdentifier);
                    intent.putExtra("STATE_FREEPASS_MODE", searchOptions.archived);
                    intent.putExtra("AreaModeOption", areaModeOption);
                    startActivity(intent);
                } else {
                    String errorMessage = AppState.getErrorMessage();
                    if (errorMessage != null) {
                        TaggedAdapter.showAlert(this, errorMessage);
                    } else {
                        TaggedAdapter.showAlert(this, getString(2131952709));
                    }
                }
                break;
        }
    }

    // Lists each ridden segment of the current route with its endpoints and their coordinates.
    public final String buildRouteSummary() {
        // Uses the route at currentRouteIndex, which must be a valid index.
        int stepCount = ((RouteItem) searchResult.routes.get(this.currentRouteIndex)).steps.size();
        StringBuilder result = new StringBuilder();

        for (int idx = 0; idx < stepCount; idx++) {
            RouteData item = getRouteItem(idx);
            // Steps with modeCode 0 or below, or with rangeKind "E" or "N", are left out.
            // rangeKind must not be null for any step reaching this test.
            if (item.modeCode <= 0 || item.rangeKind.equals("E") || item.rangeKind.equals("N")) {
                continue;
            }
            int startLat = item.startLat;
            int startLng = item.startLng;
            int endLat = item.endLat;
            int endLng = item.endLng;
            // Each segment adds 8 fields: line-from (with the optional bracketed tagSub),
            // startLat, startLng, nameText, line-to (with the same bracketed tagSub), endLat,
            // endLng, fareYen. For example, two kept segments give 16 fields, as long as no text
            // field contains a comma.
            result.append(result.length() > 0 ? "," : "").append(item.tagLine).append("-").append(MetadataHelper.trimAtSeparator(item.sourceLabel, false)).append(TextUtils.isEmpty(item.tagSub) ? "" : getString(2131953280) + item.tagSub + getString(2131953281)).append(",").append(startLat).append(",").append(startLng).append(",").append(item.nameText).append(",").append(item.tagLine).append("-").append(MetadataHelper.trimAtSeparator(item.viaName, false)).append(TextUtils.isEmpty(item.tagSub) ? "" : getString(2131953280) + item.tagSub + getString(2131953281)).append(",").append(endLat).append(",").append(endLng).append(",").append(item.fareYen);
        }

        return result.toString();
    }

    /**
     * Builds the route link and wraps it, URL-encoded, as the "url" parameter of the short link.
     */
    public final String buildRouteUrl() {
        String url = "https://touch.transit.example/sp/nrkj?type=r&f=";
        StringBuilder stringBuilder = new StringBuilder(url);

        // Each call appends the encoded value and then the key of the next parameter. The calls
        // must stay in this order so every key is followed by its own value, ending with "&d=".
        CommonUtils.appendEncodedTo(searchResult.fromCode, "&t=", stringBuilder);
        CommonUtils.appendEncodedTo(searchResult.toCode, "&k1=", stringBuilder);
        CommonUtils.appendEncodedTo(searchResult.via1Code, "&k2=", stringBuilder);
        CommonUtils.appendEncodedTo(searchResult.via2Code, "&k3=", stringBuilder);
        CommonUtils.appendEncodedTo(searchResult.via3Code, "&k4=", stringBuilder);
        CommonUtils.appendEncodedTo(searchResult.via4Code, "&d=", stringBuilder);

        // The date and time are appended unencoded. The "strg" parameter is added only when a
        // storage id exists.
        stringBuilder.append(searchResult.searchDate).append("&tm=").append(searchResult.searchTime).append("&dateType=").append(searchResult.ftswFlag).append("&target=mail").append(!AppSettings.getStorageId().isEmpty() ? "&strg=" + AppSettings.getStorageId() : "");

        String loginQuery = SettingActivity.buildUrl("&", false, false, false);
        url = StringUtils.appendAndBuild(loginQuery, "&incs=utf8", stringBuilder);

        // This suffix is added after encoding, so "target=mail" and the login query become
        // parameters of the outer link and not of the wrapped one.
        loginQuery = "&target=mail" + SettingActivity.buildUrl("&", false, false, false);
        // The whole inner link is encoded once, so its own '&' and '=' stay inside the "url"
        // value.
        String tinyUrl = MediaUtils.urlEncode(url);

        return "https://tiny.transit.example/tiny.cgi?url=" + tinyUrl + loginQuery;
    }
}

package jp.co.draralor.nrkj.routesearch;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.widget.ListView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToTimeActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.StationSearchActivity;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.RouteFareFragment;
import unnamed.RouteSearchResponse;
import unnamed.TicketTask;
import unnamed.j5;
import unnamed.SerializableRecord;
import unnamed.RouteItem;
import unnamed.ResultCallback5;
import unnamed.RouteData;
import unnamed.AppHelper;
import unnamed.RouteFormatter;
import unnamed.AppState;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.StationEntry;
import unnamed.ListUtils;
import unnamed.TrafficInfoRepository;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;

public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, ResultCallback5 {

    public boolean hasAlarmRoute = false;

    public SerializableRecord pagerAdapter2; //条件引継ぎ用
    public String cachedUrl;
    public String areaMode2;

    public ViewPager2 viewPager;

    public String dateLabel;

    public FloatingActionButton fab;
    /**
     * Index into searchResult.routes used by every lookup in this activity.
     */
    public int currentRouteIndex = 0;
    public int pendingSpanCount;
    public int retryDelay;
    public RouteSearchResponse searchResult;
    /**
     * When true, fragment positions are one ahead of pager positions.
     */
    public boolean hasLeadingPage;
    public final j5 permissionLauncher;
    public final j5 resultLauncher;

    /**
     * Opens station details for a node of the current route. nodeIdx 0 is the origin, an index
     * below segments.size() is the boarding point of that segment (a transfer when above 0), and
     * an index at or past size() is the destination. When direct is true, the walk map opens
     * instead of StationSearchActivity.
     */
    public final void openStationSearch(int nodeIdx, boolean direct) {

        MetadataHelper.logRouteSearchResult(!direct ? "onItemClickStation" : "directMap");

        Intent intent;

        int tashaType = 0;
        int departTime = 0, arriveTime = 0, norikaeTime = -1, fromFlag = 0, toFlag = 0, stationWeather = 0;
        String norikaeMessage = "", fromRosen = "", toRosen = "";
        int boardingCount = -1;
        String tashaStation = "";
        String rosenType = "";
        int tashalatitude = -1;
        int tashalongitude = -1;
        int kindValue;

        boolean bus = false;
        ArrayList<Integer> tashalatitudeArray = new ArrayList<>();
        ArrayList<Integer> tashalongitudelist = new ArrayList<>();

        if (nodeIdx >= ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.size()) { //Toの情報
            getRouteItem(nodeIdx - 1);
        } else {
            getRouteItem(nodeIdx);
        }

        int mapType;
        int stationType;
        String stationCode = "";

        // mapType 1 makes the map use the segment's end coordinates and viaName; mapType 0 uses
        // its start coordinates and sourceLabel.
        if (nodeIdx >= ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.size()) { //Toの情報

            stationCode = searchResult.toCode;
            mapType = 1;
            stationType = 2;
        } else if (nodeIdx == 0) {

            stationCode = searchResult.fromCode;
            mapType = 0;
            stationType = 0;
        } else {
            //途中の駅
            mapType = 0;
            stationType = 1;
        }
        // 地図に送る
        RouteData nowaRouteitem = getRouteItem(nodeIdx);
        int maplatitude = (mapType == 0) ? nowaRouteitem.startLat : nowaRouteitem.endLat;
        int maplongitude = (mapType == 0) ? nowaRouteitem.startLng : nowaRouteitem.endLng;
        String mapstation = (mapType == 0) ? nowaRouteitem.sourceLabel : nowaRouteitem.viaName;

        // 次のNode
        RouteData nextaRouteitem = null;
        // Neighbour lookups swallow the out-of-range exception. At the first or last node, the
        // missing neighbour is left null rather than failing.
        try {
            nextaRouteitem = (RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx + 1);
        } catch (Exception ignored) {
        }

        // 2つ前のNode
        RouteData nowaRouteitem2 = null;
        try {
            nowaRouteitem2 = (RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 2);
        } catch (Exception ignored) {
        }

        // 乗ってきたNode
        RouteData nowaRouteitem2neko = null;
        try {
            nowaRouteitem2neko = (RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1);
        } catch (Exception ignored) {
        }



        // The node counts as a bus stop if either the departing or the incoming segment has
        // rangeKind "F".
        if (nowaRouteitem != null && nowaRouteitem.rangeKind.equals("F")) {
            bus = true;
        }

        if (nowaRouteitem2neko != null && nowaRouteitem2neko.rangeKind.equals("F")) {
            bus = true;
        }

        String reserveStation = nowaRouteitem.sourceLabel;
        String asakiStation;

        if (mapType == 0) { //出発駅

            kindValue = nowaRouteitem.tickCount;
            asakiStation = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).sourceLabel;
            departTime = nowaRouteitem.modeCode;

            // The origin has no incoming segment, so the arrival and transfer fields get neutral
            // values: 0, -1 and empty strings. stationWeather comes from seatIndex here but is -1
            // at a transfer.
            if (nodeIdx == 0) {
                arriveTime = 0;
                norikaeTime = -1;
                fromFlag = nowaRouteitem.tickCount;
                toFlag = 0;
                norikaeMessage = "";
                fromRosen = nowaRouteitem.rangeKind;
                toRosen = "";
                stationWeather = nowaRouteitem.seatIndex;
            } else {
                arriveTime = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).distanceCount;
                norikaeTime = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).mileageKm;
                fromFlag = nowaRouteitem.tickCount;
                toFlag = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).startIndex;
                norikaeMessage = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).kindLabel;
                fromRosen = nowaRouteitem.rangeKind;
                toRosen = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).rangeKind;
                stationWeather = -1;
            }

            int walkIndex;
            // 'E' - 'A' is 4, so this matches an incoming segment whose rangeKind starts with 'E'
            // and whose startIndex is 2. In that case the station index comes from the current
            // segment and walkIndex stays -1, so no walk pair is built.
            if ((nodeIdx > 0) && ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).startIndex == 2  && ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).rangeKind.charAt(0) - "A".charAt(0) == 4) {


                boardingCount = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).widthPx;
                walkIndex = -1;

            } else if ((nodeIdx > 0) ) {
                boardingCount = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).boardingCount;
                walkIndex = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).widthPx;

            } else {
                boardingCount = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).widthPx;
                walkIndex = -1;

            }

            // -1 means there is no entry in stationList. Any other value is used directly as a
            // list index.
            if (boardingCount != -1 && searchResult.stationList != null) {
                StationEntry entry = (StationEntry) searchResult.stationList.get(boardingCount);
                tashaStation = entry.name;
                if (tashaStation == null || tashaStation.length() <= 0) {
                    tashaStation = nowaRouteitem.sourceLabel;
                }
                tashalatitude = nowaRouteitem.startLat;
                tashalongitude = nowaRouteitem.startLng;
                tashaType = entry.type;

                // 徒歩区間の始点と終点が同じ場合は配列を空にする
                if (walkIndex != -1) {
                    tashalatitudeArray.add(nowaRouteitem.endLat);
                    tashalongitudelist.add(nowaRouteitem.endLng);
                    tashalatitudeArray.add(nowaRouteitem.startLat);
                    tashalongitudelist.add(nowaRouteitem.startLng);
                    if ((nowaRouteitem.endLat == nowaRouteitem.startLat) && (nowaRouteitem.endLng == nowaRouteitem.startLng)) {
                        tashalatitudeArray.clear();
                        tashalongitudelist.clear();
                    }
                }
            } else {
                // Retries with the departing segment's own index when the incoming one gave -1 or
                // stationList is null. If both fail, the name and position come from the segment
                // itself.
                boardingCount = nowaRouteitem.widthPx;
                if (boardingCount != -1 && searchResult.stationList != null) {
                    StationEntry entry = (StationEntry) searchResult.stationList.get(boardingCount);
                    tashaStation = entry.name;
                    if (tashaStation == null || tashaStation.length() <= 0) {
                        tashaStation = nowaRouteitem.sourceLabel;
                    }
                    tashalongitude = nowaRouteitem.startLng;
                    tashalatitude = nowaRouteitem.startLat;
                    tashaType = entry.type;
                } else {
                    tashaStation = nowaRouteitem.sourceLabel;
                    tashalongitude = nowaRouteitem.startLng;
                    tashalatitude = nowaRouteitem.startLat;
                }
            }

        } else {

            //降車
            kindValue = nowaRouteitem.startIndex;
            reserveStation = nowaRouteitem.viaName;
            asakiStation = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).viaName;
            arriveTime = nowaRouteitem.distanceCount;
            toFlag = nowaRouteitem.startIndex;
            toRosen = nowaRouteitem.rangeKind;
            stationWeather = nowaRouteitem.weatherFlag;

            boardingCount = nowaRouteitem.boardingCount;
            if (boardingCount != -1 && searchResult.stationList != null) {
                StationEntry entry = (StationEntry) searchResult.stationList.get(boardingCount);
                tashaStation = entry.name;
                tashaType = entry.type;
            } else {
                tashaStation = "";
                tashaType = 0;
            }
            // An entry with a null or empty name falls back to the segment's sourceLabel.
            if (tashaStation == null || tashaStation.length() <= 0) {
                tashaStation = nowaRouteitem.sourceLabel;
            }
            tashalongitude = nowaRouteitem.endLng;
            tashalatitude = nowaRouteitem.endLat;

        }

        String szaStationstart = "";
        String szaStationend = "";
        // -1 marks "no position". The refinements below run only once a position has been chosen.
        if (tashalatitude != -1 && tashalongitude != -1) {

            if (nodeIdx == 0) { //first

                // A coordinate of 0 or below counts as missing, so the position is replaced only
                // when both values are positive.
                if (nowaRouteitem.startLat > 0 && nowaRouteitem.startLng > 0) {
                    tashalatitude = nowaRouteitem.startLat;
                    tashalongitude = nowaRouteitem.startLng;
                }

            } else if (mapType == 0) { //from

                // At a transfer, the incoming segment's arrival point takes priority over the
                // departure point as the station position.
                if (((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).endLat > 0 && ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).endLng > 0) {
                    tashalatitude = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).endLat;
                    tashalongitude = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).endLng;
                    String szaPrevStation = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).viaName;
                    String szaNextStation = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).sourceLabel;
                    int szaLatitudeStart = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).startLat;
                    int szaLongitudeEnd = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).startLng;
                }

                // Because of the &&, the two-point pair is built only when the latitude and the
                // longitude both differ. The pair runs from the previous arrival point to the
                // current departure point, in that order.
                if (tashalatitude != ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).startLat && tashalongitude != ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).startLng) {
                    tashalatitudeArray.clear();
                    tashalongitudelist.clear();
                    tashalatitudeArray.add(tashalatitude);
                    tashalongitudelist.add(tashalongitude);
                    tashalatitudeArray.add(((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).startLat);
                    tashalongitudelist.add(((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).startLng);
                    szaStationstart = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).viaName;
                    szaStationend = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).sourceLabel;
                    // An empty arrival name takes the departure name, so the comparison below
                    // still works.
                    szaStationstart = TextUtils.isEmpty(szaStationstart)?szaStationend:szaStationstart;
                    szaStationstart = MetadataHelper.trimStationLabel(szaStationstart, true);
                    szaStationend = MetadataHelper.trimStationLabel(szaStationend, true);
                    szaStationstart = MetadataHelper.trimBeforeSuffix(szaStationstart, true);
                    szaStationend = MetadataHelper.trimBeforeSuffix(szaStationend, true);


                    // After trimming, names that match would show the same label twice. So they
                    // get arrival and departure marks, with the title text of each side added only
                    // when both title texts are present.
                    if (szaStationstart.equals(szaStationend)) {
                        if (TextUtils.isEmpty(((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).arrivalTitleText) || TextUtils.isEmpty(((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).titleText)) {
                            szaStationstart += "（着）";
                            szaStationend += "（発）";
                        } else {
                            Locale locale = Locale.JAPAN;
                            szaStationstart = ListUtils.join(szaStationstart, "（", ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).arrivalTitleText, "着）");
                            szaStationend = ListUtils.join(szaStationend, "（", ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx)).titleText, "発）");
                        }
                    }
                }

            } else { //to
                if (nowaRouteitem.endLat > 0 && nowaRouteitem.endLng > 0) {
                    tashalatitude = nowaRouteitem.endLat;
                    tashalongitude = nowaRouteitem.endLng;
                }

            }

        }

        if (tashalatitude != -1 && tashalongitude != -1) {
            // When an 'E' segment is followed by a bus ('F'), stopLatitude and flagsMain are used
            // as the position, but only if both are nonzero.
            if (nextaRouteitem != null && nowaRouteitem.rangeKind.equals("E") && nextaRouteitem.rangeKind.equals("F") && nowaRouteitem.stopLatitude != 0 && nowaRouteitem.flagsMain != 0) {
                tashalatitude = nowaRouteitem.stopLatitude;
                tashalongitude = nowaRouteitem.flagsMain;
            }

            //乗車位置の取得
            if (nowaRouteitem2 != null && nowaRouteitem.rangeKind.equals("E") && nowaRouteitem2.rangeKind.equals("F")) {
                if (nowaRouteitem.startLat > 0 && nowaRouteitem.startLng > 0) {
                    tashalatitude = nowaRouteitem.startLat;
                    tashalongitude = nowaRouteitem.startLng;
                }
            }
        }


        if (!tashalatitudeArray.isEmpty() && !tashalongitudelist.isEmpty()) {
            Objects.toString(tashalatitudeArray.get(0));
            Objects.toString(tashalongitudelist.get(0));

            if (tashalatitudeArray.size() > 1 && tashalongitudelist.size() > 1) {
                Objects.toString(tashalatitudeArray.get(1));
                Objects.toString(tashalongitudelist.get(1));
            }
        }


        rosenType = nowaRouteitem.rangeKind;
        // Sign is dropped before the comparison, so a kind of -2 counts as 2, the same as 2.
        int kindNum = (kindValue < 0) ? kindValue * -1 : kindValue;

        if (nodeIdx > 0) {

            if (mapType == 0) { // 乗車
                if (kindNum == 2) {

                    // nowaRouteitem is replaced by the previous segment here, so every extra read
                    // from it below (from, fromNode, line, Vector, plussearch_date and
                    // plussearch_time) and retryDelay describe the incoming segment when kindNum
                    // is 2.
                    nowaRouteitem = (RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1);
                    kindNum = nowaRouteitem.startIndex;
                    reserveStation = nowaRouteitem.viaName;
                    if (!rosenType.equals("P") && !rosenType.equals("R")) {
                        rosenType = nowaRouteitem.rangeKind;
                    }
                    if (kindNum < 0) kindNum = -kindNum;
                } else if (!RouteFormatter.isSpecialKind(rosenType)) {
                    reserveStation = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).viaName;
                    rosenType = ((RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).segments.get(nodeIdx - 1)).rangeKind;
                }
            }
        }

        // DiaSupport is false only for kind 2. That value may already be the incoming segment's
        // startIndex after the swap above.
        boolean hirohiroEnabled = (kindNum != 2);

        retryDelay = AppHelper.normalizeDateKey(nowaRouteitem.hopCount, nowaRouteitem.modeCode);
        pendingSpanCount = nowaRouteitem.modeCode;
        intent = new Intent(this.self, StationSearchActivity.class);
        intent.putExtra("url", searchResult.buildUrl(cachedUrl, true));

        intent.putExtra("Keiro", ((RouteItem) searchResult.routes.get(currentRouteIndex)).routeCode);
        intent.putExtra("Path", nodeIdx);
        intent.putExtra("title", asakiStation);

        intent.putExtra("DiaSupport", hirohiroEnabled);
        intent.putExtra("RosenType", rosenType);
        intent.putExtra("from", nowaRouteitem.sourceLabel);

        intent.putExtra("fromNode", nowaRouteitem.toName);
        intent.putExtra("toNode", nowaRouteitem.arriveTime);
        if (!direct) {
            intent.putExtra("maplat", maplatitude);
            intent.putExtra("maplon", maplongitude);
            intent.putExtra("mapstation", mapstation);
        }

        // startIndex -2 sends the viaName of the route's last segment as "to" instead of this
        // segment's.
        if (nowaRouteitem.startIndex != -2) {
            intent.putExtra("to", nowaRouteitem.viaName);
        } else {
            intent.putExtra("to", ((RouteItem) searchResult.routes.get(currentRouteIndex)).getSegment(((RouteItem) searchResult.routes.get(currentRouteIndex)).segmentCount - 1).viaName);
        }

        intent.putExtra("line", nowaRouteitem.nameText);
        intent.putExtra("Vector", nowaRouteitem.fareYen);
        intent.putExtra("plussearch_date", nowaRouteitem.hopCount);
        intent.putExtra("plussearch_time", nowaRouteitem.modeCode);

        ArrayList mapStationNames = new ArrayList<>();
        ArrayList mapStations = new ArrayList<>();
        // Seeds the name list for collectMapStations: the origin name with mode 0, the last
        // segment's viaName with mode 1, or both normalized transfer names with mode 2. A false
        // return sends a null MapStations extra.
        if (nodeIdx == 0) {
            mapStationNames.add(((RouteItem) searchResult.routes.get(currentRouteIndex)).getSegment(nodeIdx).sourceLabel);
            if (!searchResult.collectMapStations(currentRouteIndex, nodeIdx, 0, mapStationNames, mapStations)) {
                mapStations = null;
            }
        } else {
            int segmentCount = ((RouteItem) searchResult.routes.get(currentRouteIndex)).segmentCount;
            if (nodeIdx >= segmentCount) {
                int prevIdx = nodeIdx - 1;
                mapStationNames.add(((RouteItem) searchResult.routes.get(currentRouteIndex)).getSegment(prevIdx).viaName);
                if (!searchResult.collectMapStations(currentRouteIndex, prevIdx, 1, mapStationNames, mapStations)) {
                    mapStations = null;
                }
            } else {
                mapStationNames.add(MetadataHelper.normalizeStationName(((RouteItem) searchResult.routes.get(currentRouteIndex)).getSegment(nodeIdx - 1).viaName, false));
                mapStationNames.add(MetadataHelper.normalizeStationName(((RouteItem) searchResult.routes.get(currentRouteIndex)).getSegment(nodeIdx).sourceLabel, false));
                if (!searchResult.collectMapStations(currentRouteIndex, nodeIdx, 2, mapStationNames, mapStations)) {
                    mapStations = null;
                }
            }
        }
        intent.putExtra("MapStations", mapStations);
        intent.putExtra("ReserveHotelStation", reserveStation);
        // stationCode is set only for the origin and the destination. Transfer nodes fall back to
        // reserveStation.
        intent.putExtra("MyPointStation", (stationCode.length() > 0) ? stationCode : reserveStation);
        intent.putExtra("StationType", stationType);
        intent.putExtra("TashaStation", tashaStation);
        intent.putExtra("TashaLatitude", tashalatitude);
        intent.putExtra("Tashalongitude", tashalongitude);

        // Coordinate arrays and the from/to labels are sent only when a full two-point pair
        // exists.
        if (tashalatitudeArray.size() > 1 && tashalongitudelist.size() > 1) {
            intent.putIntegerArrayListExtra("TashaLatitude_array", tashalatitudeArray);
            intent.putIntegerArrayListExtra("Tashalongitude_array", tashalongitudelist);


            if (!TextUtils.isEmpty(szaStationstart) && !TextUtils.isEmpty(szaStationend)) {
                ArrayList<String> mapStationList = new ArrayList<>();
                mapStationList.add(szaStationstart);
                mapStationList.add(szaStationend);
                intent.putStringArrayListExtra("mapfromto", mapStationList);
            }

        }

        intent.putExtra("TashaType", tashaType);
        intent.putExtra("PlusSearchHotpapper", TrafficInfoRepository.isValidInfo("htp"));
        intent.putExtra("DepartTime", departTime);
        intent.putExtra("ArriveTime", arriveTime);
        intent.putExtra("NorikaeTime", norikaeTime);
        intent.putExtra("PlusSearchFromFlag", fromFlag);


        intent.putExtra("PlusSearchToFlag", toFlag);
        intent.putExtra("NorikaeMessage", norikaeMessage);

        intent.putExtra("ToRosenType", toRosen);
        intent.putExtra("FromRosenType", fromRosen);
        intent.putExtra("StationWeather", stationWeather);

        intent.putExtra("SearchDate", searchResult.formatSearchDate(false, true));
        intent.putExtra("SearchDateOrg", searchResult.searchDate);
        intent.putExtra("SearchTimeType", searchResult.formatTimeText(false));

        // Both indices must be present, or neither extra is sent.
        if (nowaRouteitem.widthPx != -1 && nowaRouteitem.boardingCount != -1) {
            intent.putExtra("tashafidx", nowaRouteitem.widthPx);
            intent.putExtra("tashatidx", nowaRouteitem.boardingCount);
        }
        intent.putExtra("BUS", bus);

        if (!direct) {
            permissionLauncher.b(intent);
        } else {
            // The direct map needs a two-point pair, otherwise an alert is shown. Without trimmed
            // labels, the segment's own sourceLabel and viaName are used.
            if ((tashalatitudeArray.size() > 1) && (tashalongitudelist.size() > 1)) {
                AppState.storeLatLng(tashalatitudeArray, tashalongitudelist);
                ArrayList mapfromto = new ArrayList<>();
                if (!TextUtils.isEmpty(szaStationstart) && !TextUtils.isEmpty(szaStationend)) {
                    mapfromto.add(szaStationstart);
                    mapfromto.add(szaStationend);
                } else {
                    mapfromto.add(nowaRouteitem.sourceLabel);
                    mapfromto.add(nowaRouteitem.viaName);
                }
                openMapView(true, mapfromto, bus, "", "", "", -1, null, null, null);
            } else {
                TaggedAdapter.showAlert(this, getString(R.string.alert_stationinfo));
            }
        }
    }

    public final void smoothScrollCurrentList() {

        // With an alarm route shown, page 0 is left unscrolled.
        if (hasAlarmRoute && viewPager.d == 0) {
            return;
        }

        List fragments = getSupportFragmentManager().c.f();
        // With a leading page, fragment indices are shifted by one. For example, pager page 2 maps
        // to fragment 3.
        RouteFareFragment currentPager = (RouteFareFragment) fragments.get(hasLeadingPage ? viewPager.d + 1 : viewPager.d);
        ListView listView = currentPager.listView;
        int selection = currentPager.adapter.position;

        // リフレクションで smoothScrollToPosition を呼び出す
        try {

            // Only the first declared method with this name is invoked, with one int argument. A
            // failed call leaves the list where it is, because every listed exception is ignored.
            Method[] methods = listView.getClass().getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals("smoothScrollToPosition")) {
                    method.invoke(listView, selection);
                    break;
                }
            }

        } catch (SecurityException ignored) {
        } catch (IllegalArgumentException ignored) {
            // 引数エラー
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
            // リフレクションしようとしたメソッドの例外
        }

    }

    /**
     * Departure data comes from the first segment and arrival data from the last, so the route
     * must have at least one segment, or get(-1) throws.
     */
    public final void openFromToTime() {

        Intent intent;

        RouteItem routeItem = (RouteItem) searchResult.routes.get(currentRouteIndex);
        int seatIndex = routeItem.segments.size() - 1;

        intent = new Intent(this, FromToTimeActivity.class);

        intent.putExtra("url", searchResult.buildUrl(cachedUrl, true));
        intent.putExtra("RouteHistoryPref", cachedUrl);
        intent.putExtra("Keiro", ((RouteItem) searchResult.routes.get(currentRouteIndex)).routeCode);
        intent.putExtra("from", searchResult.fromCodeEncoded);
        intent.putExtra("to", searchResult.toCodeEncoded);

        intent.putExtra("DepartDate", ((RouteData) routeItem.segments.get(0)).hopCount);
        intent.putExtra("DepartTime", ((RouteData) routeItem.segments.get(0)).modeCode);
        intent.putExtra("ArriveDate", ((RouteData) routeItem.segments.get(seatIndex)).stopCount);
        intent.putExtra("ArriveTime", ((RouteData) routeItem.segments.get(seatIndex)).distanceCount);
        intent.putExtra("SEISHUN18_ENABLED", pagerAdapter2.enabled);
        // A null note is passed as an empty string.
        intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(pagerAdapter2.note));

        intent.putExtra("BUSONLY_ENABLED", pagerAdapter2.visible);
        intent.putExtra("plussearch_date", pagerAdapter2.title);
        intent.putExtra("plussearch_time", pagerAdapter2.url);
        intent.putExtra("plussearch_type", pagerAdapter2.count);
        intent.putExtra("STATE_TRAINONLY", pagerAdapter2.pinned);
        intent.putExtra("STATE_FREEPASS_MODE", pagerAdapter2.archived);
        intent.putExtra("AreaModeOption", areaMode2);
        intent.putExtra("SearchDate24", searchResult.dateText);
        intent.putExtra("SearchTime24", searchResult.timeText);
        startActivity(intent);
    }

    /**
     * Sends the first result whose route_no equals pickId. If building or sending throws, the
     * error is logged and the loop goes on to later results.
     */
    public final void requestPickedRoute(int pickId) {

        for (int i = 0; i < searchResult.results.length(); i++) {
            JSONObject route = searchResult.results.optJSONObject(i);
            if (route.optInt("route_no") == pickId) {
                try {
                    JSONObject pickedRoute = new JSONObject();
                    pickedRoute.put("route", route);
                    pickedRoute.put("param", searchResult.searchParam);
                    pickedRoute.put("eid", AppSettings.getStorageId());
                    pickedRoute.put("did", AppConfig.getUserId(false));

                    // Location is attached only when both stored coordinates are positive.
                    if (TransitUtils.latitudeMicro > 0 && TransitUtils.longitudeMicro > 0) {
                        JSONObject location = new JSONObject();
                        location.put("lat", TransitUtils.latitudeMicro);
                        location.put("lon", TransitUtils.longitudeMicro);
                        pickedRoute.put("location", location);
                    }
                    httpTask = new TicketTask(this);
                    httpTask.execute(getApplicationContext(), "https://routes.example/test/api/pickedRoute?" + pickedRoute.toString(), Integer.valueOf(161));
                    // Stops after the first request that was started.
                    break;
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
            }
        }

    }
}

package jp.co.draralor.wnavimodule.libs.poi;

import java.util.Arrays;
import java.util.Comparator;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;
import jp.co.draralor.wnavimodule.libs.poisearch.ExitInfo;
import jp.co.draralor.wnavimodule.libs.poisearch.PoiSearchLib;

/**
 * 周辺検索 (POI) の窓口。Station data and spot details come from the PoiSearchLib given to init.
 */
public class PoiLib {
    /**
     * Spot category codes, one per hundreds group (a code such as 123 belongs to group 100).
     * The category settings keep one flag per entry, in this order.
     */
    public static final int[] CATEGORY_LIST = {100, 200, 300, 400, 500, 600, 700, 800, 900};

    // search result codes (0 is found)
    private static final int RESULT_FAILED = -1;
    private static final int RESULT_TIMEOUT = -2;
    private static final int RESULT_ABORTED = -3;
    private static final int RESULT_NO_DATA = -4;

    private static PoiSearchLib poiSearchLib = null;
    private static int logId;

    // largest numbers of stations, bus stops and spots a search keeps
    private static int maxStation = 50;
    private static int maxBusStop = 50;
    private static int maxSpot = 20;
    private static boolean debugMode = false;
    private static boolean jsonMode = false;

    // the last search: its key (category code and keyword) and the point distances are measured from
    private static int searchedCode = -1;
    private static String searchedKeyword = "";
    private static LatLon locDistFrom = null;
    private static volatile boolean aborted = false;

    public static void init(PoiSearchLib lib) {
        poiSearchLib = lib;
        if (lib != null) {
            lib.setDebugMode(debugMode);
            lib.setJsonMode(jsonMode);
        }
    }

    public static void setLogId(int id) {
        logId = id;
    }

    /**
     * 駅コードから出入口の一覧を返します。
     */
    public static ExitInfo[] getStaExitInfoList(int staCode) {
        return (poiSearchLib != null) ? poiSearchLib.findStaExitByStaCode(staCode) : null;
    }

    /**
     * 地点そのものを出入口とした出入口情報を返します。
     */
    public static ExitInfo renewExitInfo(PointInfo point) {
        ExitInfo exit = new ExitInfo();
        exit.set(point.getLatLon(), ExitInfo.DIR_UNDEF, point.getName(), 0);
        return exit;
    }

    /**
     * スポットコードからスポットの詳細を返します (見つからないときは null)。
     */
    public static PointInfo getSpotDetails(String spotCode) {
        if (poiSearchLib == null) {
            return null;
        }
        PointInfo[][] res = poiSearchLib.searchByNames(true, spotCode, 0, null, new int[]{0, 0, 1});
        return (res[2] != null && res[2].length > 0) ? res[2][0] : null;
    }

    /**
     * スポット (種別 5) の詳細を取り直します。Other points, and a spot without details, come back
     * as given.
     */
    public static PointInfo getSpotDetails(PointInfo point) {
        if (point == null || point.getType() != 5) {
            return point;
        }
        PointInfo details = getSpotDetails(point.getPoiCode());
        return (details != null) ? details : point;
    }

    /**
     * The name of a category code: the name of its hundreds group.
     */
    public static String getCategoryName(int code) {
        return String.format("category %d", code / 100 * 100);
    }

    /**
     * The name a category has in the category menu.
     */
    public static String getCategoryMenuName(int code) {
        return getCategoryName(code);
    }

    /**
     * Sets the area searches are made in (both bounds inclusive).
     */
    public static void setValidArea(int latMin, int latMax, int lonMin, int lonMax) {
        if (poiSearchLib != null) {
            poiSearchLib.setValidArea(latMin, latMax, lonMin, lonMax);
        } else {
            PoiSearchLib.MAP_LAT_MIN = latMin;
            PoiSearchLib.MAP_LAT_MAX = latMax;
            PoiSearchLib.MAP_LON_MIN = lonMin;
            PoiSearchLib.MAP_LON_MAX = lonMax;
        }
    }

    /**
     * Sets the largest numbers of stations, bus stops and spots a search keeps.
     */
    public static void setMaxResult(int station, int busStop, int spot) {
        maxStation = station;
        maxBusStop = busStop;
        maxSpot = spot;
    }

    public static void setDebugMode(boolean isDebug) {
        debugMode = isDebug;
        if (poiSearchLib != null) {
            poiSearchLib.setDebugMode(isDebug);
        }
    }

    public static void setJsonMode(boolean useJson) {
        jsonMode = useJson;
        if (poiSearchLib != null) {
            poiSearchLib.setJsonMode(useJson);
        }
    }

    /**
     * Keeps the key of the coming search: a category code (2 stations, 3 bus stops, 0 a keyword)
     * and its keyword.
     */
    public static void setSearchedKey(int code, String keyword) {
        searchedCode = code;
        searchedKeyword = (keyword == null) ? "" : keyword;
    }

    /**
     * The searched keyword, or the category's name when the search had no keyword.
     */
    public static String getSearchedKey() {
        if (!searchedKeyword.isEmpty() || searchedCode < 0) {
            return searchedKeyword;
        }
        return getCategoryName(searchedCode);
    }

    /**
     * Stations within dist metres of locSearch, nearest first; distances are measured from locDist.
     */
    public static int searchStation(int dist, LatLon locSearch, LatLon locDist, LatLon locUser) {
        return searchByLL(PoiSearchLib.DKIND_STATION, dist, 0, locSearch, locDist, maxStation);
    }

    /**
     * Bus stops within dist metres of locSearch, nearest first.
     */
    public static int searchBusStop(int dist, LatLon locSearch, LatLon locDist, LatLon locUser) {
        return searchByLL(PoiSearchLib.DKIND_BUSSTOP, dist, 0, locSearch, locDist, maxBusStop);
    }

    /**
     * Spots within dist metres of locSearch: by keyword when one is given, else around the
     * position; with a category code other than 0, only spots of that category's group.
     */
    public static int searchSpot(int dist, int categoryCode, String keyword, LatLon locSearch, LatLon locDist, LatLon locUser) {
        if (keyword == null || keyword.isEmpty()) {
            return searchByLL(PoiSearchLib.DKIND_SPOT, dist, categoryCode, locSearch, locDist, maxSpot);
        }
        aborted = false;
        if (poiSearchLib == null || locSearch == null) {
            return RESULT_FAILED;
        }
        PointInfo[] res = poiSearchLib.searchByName(PoiSearchLib.DKIND_SPOT, 0, locSearch, keyword, maxSpot);
        return keepResults(res, dist, categoryCode, locSearch, locDist, maxSpot);
    }

    private static int searchByLL(int dkind, int dist, int categoryCode, LatLon locSearch, LatLon locDist, int max) {
        aborted = false;
        if (poiSearchLib == null || locSearch == null) {
            return RESULT_FAILED;
        }
        PointInfo[] res = poiSearchLib.searchByLL(dkind, locSearch.mslat(), locSearch.mslon(), dist, max);
        return keepResults(res, dist, categoryCode, locSearch, locDist, max);
    }

    // keeps the points of the answer that fit (within dist, of the category group), nearest first
    private static int keepResults(PointInfo[] res, int dist, int categoryCode, LatLon locSearch, LatLon locDist, int max) {
        if (aborted) {
            return RESULT_ABORTED;
        }
        if (res == null) {
            int err = poiSearchLib.getSearchErrorCode();
            return (err == PoiSearchLib.SEARCH_STATUS_NETWORK_TIMEOUT) ? RESULT_TIMEOUT
                    : (err == PoiSearchLib.SEARCH_STATUS_NOT_FOUND) ? RESULT_NO_DATA : RESULT_FAILED;
        }
        final LatLon from = (locDist != null) ? locDist : locSearch;
        PointInfo[] sorted = res.clone();
        for (PointInfo point : sorted) {
            point.setCurrentDistance((int) MapUtil.getDistance(from, point.getLatLon()));
        }
        Arrays.sort(sorted, new Comparator<PointInfo>() {
            @Override
            public int compare(PointInfo a, PointInfo b) {
                return Integer.compare(a.getCurrentDistance(), b.getCurrentDistance());
            }
        });
        SearchDataMgr.clear();
        for (PointInfo point : sorted) {
            if (SearchDataMgr.getCount() >= max) {
                break;
            }
            if (MapUtil.getDistance(locSearch, point.getLatLon()) > dist) {
                continue;
            }
            if (categoryCode != 0 && point.getPoiCategoryCode() / 100 != categoryCode / 100) {
                continue;
            }
            point.setIndex(SearchDataMgr.getCount());
            SearchDataMgr.add(point);
        }
        locDistFrom = from;
        return (SearchDataMgr.getCount() > 0) ? 0 : RESULT_NO_DATA;
    }

    /**
     * Marks the running search as stopped: its answer is not kept.
     */
    public static void abortSearch() {
        aborted = true;
    }

    public static int getSearchResCount() {
        return SearchDataMgr.getCount();
    }

    /**
     * The result at a list position (null out of range).
     */
    public static PointInfo getSearchResult(int index) {
        return SearchDataMgr.get(index);
    }

    /**
     * Forgets the search key.
     */
    public static void clearSearchReq() {
        searchedCode = -1;
        searchedKeyword = "";
    }

    /**
     * Forgets the search results.
     */
    public static void clearSearchRes() {
        SearchDataMgr.clear();
        locDistFrom = null;
    }

    public static void clearAll() {
        clearSearchReq();
        clearSearchRes();
    }

    /**
     * The point the results' distances are measured from (null with no results).
     */
    public static LatLon getLocDistFrom() {
        return locDistFrom;
    }

    /**
     * The results as int groups for the map pins: latitude, longitude, index, category code.
     */
    public static int[] getSpotInfoIntArray() {
        return SearchDataMgr.getSpotInfoIntArray(null);
    }

    /**
     * The list position of the result with this index, or -1.
     */
    public static int findIndexById(int pointIndex) {
        return SearchDataMgr.findIndexById(pointIndex);
    }

    /**
     * The distance in metres from the search point to the farthest of the nearest count results
     * (0 with no results).
     */
    public static int getDistanceOfFarthestPoi(int count) {
        int farthest = 0;
        for (int i = 0; i < SearchDataMgr.getCount() && i < count; i++) {
            farthest = Math.max(farthest, (int) MapUtil.getDistance(locDistFrom, SearchDataMgr.get(i).getLatLon()));
        }
        return farthest;
    }

    /**
     * Whether any result has an image to show.
     */
    public static boolean isResultImageAvailable() {
        for (int i = 0; i < SearchDataMgr.getCount(); i++) {
            String url = SearchDataMgr.get(i).getImageUrl();
            if (url != null && !url.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name of the result standing at this position, or null.
     */
    public static String findPoiName(LatLon latLon) {
        if (latLon == null) {
            return null;
        }
        for (int i = 0; i < SearchDataMgr.getCount(); i++) {
            PointInfo point = SearchDataMgr.get(i);
            if (latLon.equals(point.getLatLon())) {
                return point.getName();
            }
        }
        return null;
    }
}

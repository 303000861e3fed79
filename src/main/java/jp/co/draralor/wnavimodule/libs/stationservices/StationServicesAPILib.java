/*
 * Calls the station facility endpoint through HttpReceiver and turns the JSON response into
 * StationService objects, each holding the ServiceItems built by createServiceItems. Toilet and
 * locker entries get their per-type counts from createToiletCount and createLockerCount. All state
 * is static and shared: init sets the base URL and setParams sets the line and station.
 * getStationFacilities must follow both, and it fills the fields read back by getServices,
 * getJsonResult and getResults. Each call overwrites the results of the previous one.
 */
package jp.co.draralor.wnavimodule.libs.stationservices;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APIからのデータを受け取って利用するクラス
 */
public class StationServicesAPILib {

    /**
     * JSON keys and label values used in the API response. The keys for floor, toilet, service,
     * locker, charge, tmnote, access and editdt are also stored in ServiceItem.detailsList as
     * markers of which details an item has.
     */
    private static final String FIELD_ACCESS = "access", FIELD_AREA = "location",
            FIELD_AREA_OUTSIDE = "改札外", FIELD_CHARGE = "charge", FIELD_COUNT = "sum",
            FIELD_EDIT_DATETIME = "editdt", FIELD_END_TIME = "endtm",
            FIELD_EQUIPMENT = "equip", FIELD_EQUIPMENT_ID = "equipid",
            FIELD_EVALUATION_ID = "evid", FIELD_FLOOR = "floor",
            FIELD_GENRE_TAG = "genretag", FIELD_ITEMS = "equips", FIELD_LABEL = "label",
            FIELD_LOCATION = "spot", FIELD_LOCATION_ID = "locid",
            FIELD_LOCKERS_TYPES = "lockertypes",
            FIELD_LOCKER_ID = "locker",
            FIELD_LOCKER_LARGE = "大", FIELD_LOCKER_MEDIUM = "中",
            FIELD_LOCKER_SMALL = "小", FIELD_LOCKER_XLARGE = "特大",
            FIELD_MESSAGE = "msg", FIELD_NAME = "name",
            FIELD_RATE = "rate", FIELD_RESULT = "result",
            FIELD_SERVICE = "service", FIELD_SERVICE_ID = "assortid",
            FIELD_SERVICE_NAME = "assort", FIELD_SPOT_DETAILS = "exspot",
            FIELD_START_TIME = "starttm", FIELD_STATUS = "status",
            FIELD_TAG = "tag", FIELD_TIME_NOTE = "tmnote", FIELD_TOILET_COUNT = "counts",
            FIELD_TOILET_ID = "toilet",
            FIELD_TOILET_TAG_FEMALE = "wemenstoilet", FIELD_TOILET_TAG_MALE = "menstoilet",
            FIELD_TOILET_TAG_MULTI = "multitoilet", FIELD_TOILET_TYPES = "wctypes",
            FIELD_TOILET_JAPANESE = "和", FIELD_TOILET_WESTERN = "洋",
            FIELD_TOILET_MULTI = "多機能",
            FIELD_TOILET_SMALL = "小",
            FIELD_TYPE = "assorttype", FIELD_TYPE_ID = "assorttypeid",
            FIELD_VERSION = "version";

    private static String BASE_URL;
    private static ArrayList<StationService> services;

    /**
     * resultString keeps the raw body of the last response that passed the status check.
     * searchLine and searchStation are set only by setParams.
     */
    private static String resultString, searchLine, searchStation;
    /**
     * The "result" array of the last accepted response; it is set to null when the status check
     * fails.
     */
    private static JSONArray jsonResult;

    /**
     * getStationFacilities returns STATUS_OK or STATUS_ERROR_NOT_FOUND.
     */
    public static final int STATUS_OK = 0, STATUS_ERROR_NOT_FOUND = -1, STATUS_ERROR_NETWORK = -2;

    /**
     * ロッカーの種類・料金・数を確定する
     *
     * @param lockers JSON形式で整理されたロッカーの配列
     * @return ロッカータイプ別にした数と料金の配列
     */
    private static int[] createLockerCount(JSONArray lockers) {
        // Slots pair count and charge by size: extra large at 0-1, large at 2-3, medium at 4-5,
        // small at 6-7. Sizes absent from the input stay 0.
        int[] countLockers = new int[8];

        int arraySize = lockers.length();
        if (arraySize > 0) {
            // A JSONException from a missing label, sum or charge ends the loop; the counts parsed
            // so far are still returned.
            try {

                for (int i = 0; i < arraySize; i++) {
                    JSONObject lockerInfo = lockers.getJSONObject(i);

                    String label = lockerInfo.getString(FIELD_LABEL);
                    int sum = lockerInfo.getInt(FIELD_COUNT),
                            lockerCharge = lockerInfo.getInt(FIELD_CHARGE);
                    // For example, a large entry with sum 10 and charge 400 sets slot 2 to 10 and
                    // slot 3 to 400. Unknown labels are ignored, and a repeated label overwrites
                    // the earlier values.
                    switch (label) {
                        case FIELD_LOCKER_XLARGE:
                            countLockers[0] = sum;
                            countLockers[1] = lockerCharge;
                            break;
                        case FIELD_LOCKER_LARGE:
                            countLockers[2] = sum;
                            countLockers[3] = lockerCharge;
                            break;
                        case FIELD_LOCKER_MEDIUM:
                            countLockers[4] = sum;
                            countLockers[5] = lockerCharge;
                            break;
                        case FIELD_LOCKER_SMALL:
                            countLockers[6] = sum;
                            countLockers[7] = lockerCharge;
                            break;
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return countLockers;
    }

    /**
     * サービスカテゴリーに含まれている個々のサービス箇所を管理する
     *
     * @param serviceId サービスカテゴリーID(例：locker)
     * @param name      サービスカテゴリーの名前(例：コインロッカー)
     * @param items     個々のサービス箇所のJSON配列
     * @return 個々のサービスのArray
     */
    private static ArrayList<ServiceItem> createServiceItems(String serviceId, String name, JSONArray items) {
        // Stays null when the equipment array is empty, so the resulting StationService holds null
        // items.
        ArrayList<ServiceItem> arrayList = null;

        // Any JSONException aborts the whole loop, and the list returned holds only the items
        // added before the failing entry.
        try {
            int arraySize = items.length();

            if (arraySize > 0) {
                arrayList = new ArrayList<>();
                for (int i = 0; i < arraySize; i++) {
                    JSONObject counterObject = items.getJSONObject(i);

                    // Only an exact match with FIELD_AREA_OUTSIDE gives OUTSIDE_PAID_AREA; any
                    // other location value counts as inside the paid area.
                    int location = counterObject.getString(FIELD_AREA).equals(FIELD_AREA_OUTSIDE) ? StationService.OUTSIDE_PAID_AREA : StationService.INSIDE_PAID_AREA;
                    // Toilet and locker entries take the category name instead of a per-entry
                    // name, so they need no name key.
                    String serviceName = serviceId.equals(FIELD_TOILET_ID) || serviceId.equals(FIELD_LOCKER_ID) ? name : counterObject.getString(FIELD_NAME);
                    String locationStr = counterObject.getString(FIELD_LOCATION);

                    ServiceItem serviceItem = new ServiceItem(serviceId, serviceName, locationStr, location);
                    // Markers are added in the order of the checks below: floor, toilet and
                    // service, locker, charge, hours, access, last update.
                    ArrayList<String> listOfDetails = new ArrayList<>();

                    if (counterObject.has(FIELD_FLOOR)) {
                        serviceItem.floor = counterObject.getString(FIELD_FLOOR);
                        listOfDetails.add(FIELD_FLOOR);
                    }

                    if (serviceId.equals(FIELD_TOILET_ID)) {
                        serviceItem.name = name;

                        // Toilet entries must carry both wctypes and service keys; if either is
                        // missing, this entry and all later ones are lost.
                        JSONArray toiletCount = counterObject.getJSONArray(FIELD_TOILET_TYPES);
                        serviceItem.toiletCount = StationServicesAPILib.createToiletCount(toiletCount);

                        serviceItem.toiletDetails = counterObject.getString(FIELD_SERVICE);

                        listOfDetails.add(FIELD_TOILET_ID);
                        listOfDetails.add(FIELD_SERVICE);
                    }

                    if (serviceId.equals(FIELD_LOCKER_ID)) {
                        serviceItem.name = name;

                        JSONArray lockerCount = counterObject.getJSONArray(FIELD_LOCKERS_TYPES);
                        serviceItem.lockerCount = StationServicesAPILib.createLockerCount(lockerCount);

                        listOfDetails.add(FIELD_LOCKER_ID);
                    }

                    // A charge of 0 or less leaves the field at 0 and adds no marker.
                    if (counterObject.has(FIELD_CHARGE)) {
                        int charge = counterObject.getInt(FIELD_CHARGE);

                        if (charge > 0) {
                            serviceItem.charge = charge;

                            listOfDetails.add(FIELD_CHARGE);
                        }
                    }

                    // Because && binds tighter than ||, the block runs when start and end are both
                    // non-empty, or when the time note is non-empty. For example, starttm "10:00"
                    // with an empty endtm and empty tmnote is skipped entirely.
                    if ((counterObject.has(FIELD_START_TIME) && !counterObject.getString(FIELD_START_TIME).equals("")) && (counterObject.has(FIELD_END_TIME) && !counterObject.getString(FIELD_END_TIME).equals("")) || (counterObject.has(FIELD_TIME_NOTE) && !counterObject.getString(FIELD_TIME_NOTE).equals(""))) {
                        // Open and close hours are stored only as a pair; a lone start or end time
                        // is dropped.
                        if (counterObject.has(FIELD_START_TIME) && counterObject.has(FIELD_END_TIME)
                                && !counterObject.getString(FIELD_START_TIME).equals("") && !counterObject.getString(FIELD_END_TIME).equals("")) {
                            serviceItem.openHours = counterObject.getString(FIELD_START_TIME);
                            serviceItem.closeHours = counterObject.getString(FIELD_END_TIME);
                        }
                        if (counterObject.has(FIELD_TIME_NOTE) && !counterObject.getString(FIELD_TIME_NOTE).equals("")) {
                            serviceItem.timeNotes = counterObject.getString(FIELD_TIME_NOTE);
                        }
                        // The single tmnote marker stands for business hours as a whole, which
                        // getBusinessHours returns as open, close and note.
                        if (serviceItem.openHours != null && serviceItem.closeHours != null || serviceItem.timeNotes != null) {
                            listOfDetails.add(FIELD_TIME_NOTE);
                        }
                    }

                    // Access and last-update text are stored as given, even when empty, and still
                    // add their markers.
                    if (counterObject.has(FIELD_ACCESS)) {
                        serviceItem.access = counterObject.getString(FIELD_ACCESS);
                        listOfDetails.add(FIELD_ACCESS);
                    }

                    if (counterObject.has(FIELD_EDIT_DATETIME)) {
                        serviceItem.lastUpdated = counterObject.getString(FIELD_EDIT_DATETIME);
                        listOfDetails.add(FIELD_EDIT_DATETIME);
                    }

                    serviceItem.detailsList = listOfDetails;

                    arrayList.add(serviceItem);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return arrayList;
    }

    /**
     * トイレの種類ごとの数を集合データから設定する
     *
     * @param toilets JSON形式で整理されたトイレの配列
     * @return トイレの種類ごとの総数が含まれた配列
     */
    private static int[] createToiletCount(JSONArray toilets) {
        // Slot layout: male small/Japanese/Western/multi-function at 0-3, female
        // Japanese/Western/multi-function at 4-6, and the multi-function toilet at 7. Unlisted
        // types stay 0.
        int[] countToilets = new int[8];

        int arraySize = toilets.length();
        if (arraySize > 0) {
            // A JSONException ends parsing and returns the counts filled so far.
            try {
                for (int i = 0; i < arraySize; i++) {
                    JSONObject toiletObject = toilets.getJSONObject(i);

                    String tag = toiletObject.getString(FIELD_TAG);

                    JSONArray counts = toiletObject.getJSONArray(FIELD_TOILET_COUNT);
                    int countsLength = counts.length();
                    // The tag selects the slot group. Under the female tag a small label has no
                    // slot and is ignored; unknown tags are skipped.
                    switch (tag) {
                        case FIELD_TOILET_TAG_MALE:
                            for (int j = 0; j < countsLength; j++) {
                                JSONObject item = counts.getJSONObject(j);

                                String label = item.getString(FIELD_LABEL);
                                int count = item.getInt(FIELD_COUNT);
                                switch (label) {
                                    case FIELD_TOILET_SMALL:
                                        countToilets[0] = count;
                                        break;
                                    case FIELD_TOILET_JAPANESE:
                                        countToilets[1] = count;
                                        break;
                                    case FIELD_TOILET_WESTERN:
                                        countToilets[2] = count;
                                        break;
                                    case FIELD_TOILET_MULTI:
                                        countToilets[3] = count;
                                        break;
                                }
                            }

                            break;
                        case FIELD_TOILET_TAG_FEMALE:
                            for (int j = 0; j < countsLength; j++) {
                                JSONObject item = counts.getJSONObject(j);

                                String label = item.getString(FIELD_LABEL);
                                int count = item.getInt(FIELD_COUNT);
                                switch (label) {
                                    case FIELD_TOILET_JAPANESE:
                                        countToilets[4] = count;
                                        break;
                                    case FIELD_TOILET_WESTERN:
                                        countToilets[5] = count;
                                        break;
                                    case FIELD_TOILET_MULTI:
                                        countToilets[6] = count;
                                        break;
                                }
                            }

                            break;
                        case FIELD_TOILET_TAG_MULTI:
                            // Only the first entry of counts is read, so an empty counts array
                            // raises JSONException and ends parsing.
                            countToilets[7] = counts.getJSONObject(0).getInt(FIELD_COUNT);

                            break;
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return countToilets;
    }

    public static JSONArray getJsonResult() {
        return jsonResult;
    }

    public static String getResults() {
        return resultString;
    }

    public static ArrayList<StationService> getServices() {
        return services;
    }

    /**
     * 駅施設APIを呼び、その結果を抽象化して各クラスに解釈する
     *
     * @return API情報アクセスの状態結果
     */
    public static int getStationFacilities() {
        // For example, setParams("L1", "S2") gives "r=L1&e=S2". Without a prior setParams call,
        // String.format inserts "null" for both values.
        String query = String.format("r=%s&e=%s", searchLine, searchStation);
        HttpReceiver.ResultText resultText = HttpReceiver.getText(BASE_URL, query, "UTF-8");
        // Success is decided by a plain substring search before any parsing, so the body must
        // contain exactly "status": "ok" with one space after the colon.
        if(resultText.stringResult.contains("\"status\": \"ok\"")) {
            resultString = resultText.stringResult;

            try {
                JSONObject jsonObject = new JSONObject(resultText.stringResult);
                JSONArray items = jsonObject.getJSONArray(FIELD_RESULT);
                jsonResult = items;

                // services is replaced before parsing. A JSONException mid-loop leaves it partly
                // filled, and STATUS_OK is still returned.
                services = new ArrayList<>();
                for (int i = 0, length = items.length(); i < length; i++) {
                    JSONObject item = items.getJSONObject(i);

                    // Each result entry needs assortid, assort and equips; the equips array is
                    // handed to createServiceItems with the category id and name.
                    String sericeId = item.getString(FIELD_SERVICE_ID), serviceName = item.getString(FIELD_SERVICE_NAME);
                    JSONArray equips = item.getJSONArray(FIELD_ITEMS);
                    ArrayList<ServiceItem> serviceItems = StationServicesAPILib.createServiceItems(sericeId, serviceName, equips);

                    StationService stationService = new StationService(
                            sericeId,
                            serviceName,
                            serviceItems);

                    services.add(stationService);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return STATUS_OK;
        }

        // Only jsonResult is cleared here; services and resultString keep the values from the last
        // successful call.
        jsonResult = null;
        return STATUS_ERROR_NOT_FOUND;
    }

    /**
     * Must be called before getStationFacilities, since BASE_URL is passed unchanged to
     * HttpReceiver.getText.
     */
    public static void init(String baseUrl) {
        StationServicesAPILib.BASE_URL = baseUrl;
    }

    /**
     * 施設情報APIを呼ぶのに必要なデータを設定する
     *
     * @param line    路線情報IDを設定する
     * @param station 駅ID
     */
    public static void setParams(String line, String station) {
        // The values are used verbatim as the r and e query parameters on the next
        // getStationFacilities call.
        searchLine = line;
        searchStation = station;
    }
}

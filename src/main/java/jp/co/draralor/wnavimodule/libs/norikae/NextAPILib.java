/*
 * Builds the query strings for a route-search HTTP service, sends them through HttpReceiver in
 * Shift-JIS, and keeps both the raw response text and a parsed result in fields that callers read
 * back through getters. Setters first store URL fragments such as "&f=..." or "&ob=1": setURL,
 * setStorageId, setSearchParams, setRouteSearch and the index setters. Each request method then
 * joins these fragments in a fixed order behind a shared prefix and a command number. A route
 * search has to run before the paging, overview and alighting-door calls, because each successful
 * search rebuilds the searched-datetime fragment those calls send. Every public request returns 0
 * on success or one of the negative error constants.
 */
package jp.co.draralor.wnavimodule.libs.norikae;

import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;

import jp.co.draralor.wnavimodule.libs.comm.Argv;
import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;

public class NextAPILib {
    /**
     * Put into the "apv=" placeholder of every query just before it is sent. For example,
     * "apv=&plusmode=0" goes out as "apv=60&plusmode=0".
     */
    public static final int API_VERSION = 60;
    /**
     * Command numbers are the value of "p" and are appended to the "&c=10&p=" that ends
     * createFixedParamString. Some methods write the same numbers as literals (80, 90, 100) rather
     * than through these constants.
     */
    private static final int COMMAND_ALIGHTING_DOOR_DETAILS = 198;
    private static final int COMMAND_NEXT_ROUTE = 90;
    private static final int COMMAND_PATH_OVERVIEW = 120;
    private static final int COMMAND_PREVIOUS_ROUTE = 100;
    private static final int COMMAND_ROUTE_OVERVIEW = 80;
    private static final int COMMAND_ROUTE_SEARCH = 0;
    /**
     * Status codes returned by the public request methods. Codes from the server's own error line
     * arrive through checkResults shifted by -300, so they fall below ERROR_SEARCH_UNDEFINED.
     */
    public static final int ERROR_NETWORK = -200;
    public static final int ERROR_NO_DATETIME = -103;
    public static final int ERROR_NO_FROM_POINT = -101;
    public static final int ERROR_NO_PATH_DIFFERENCE = -116;
    public static final int ERROR_NO_PATH_INDEX = -115;
    public static final int ERROR_NO_PLUS_PARAMS = -112;
    public static final int ERROR_NO_ROUTE_DIFFERENCE = -114;
    public static final int ERROR_NO_ROUTE_INDEX = -113;
    public static final int ERROR_NO_SEARCHED_DATETIME = -111;
    public static final int ERROR_NO_STORAGE_ID = -120;
    public static final int ERROR_NO_TO_POINT = -102;
    public static final int ERROR_NO_USER_SETTINGS = -104;
    public static final int ERROR_SEARCH_UNDEFINED = -300;
    public static final int ERROR_INVALID_RESPONSE = -401;
    public static final int STATUS_OK = 0;
    /**
     * Charset name passed to HttpReceiver.getText on every request.
     */
    private String SHIFT_JIS = "Shift-JIS";
    /**
     * Both URLs stay null until setURL runs. getMyPointsMyRoutesUrl appends the query straight
     * onto them with no separator, so they must already end the way the query needs.
     */
    private String BASE_URL;
    private String BASE_URL_DEBUG;
    /**
     * Either "" or "&strg=<id>", as set by setStorageId. The commuter-pass methods call isEmpty on
     * it, so it is never given null here.
     */
    private String storageId = "";
    /**
     * The version is left blank on purpose. The network helpers fill it in, which keeps
     * lastSearchedURLParameters free of the version number.
     */
    private String versionParam = "apv=";
    private String plusModeParam = "&plusmode=0";
    private String encodingParam = "&incs=utf8";
    private String resultFormatParam = "&srme=3";
    private String stopFlagParam = "&stp=1";
    private String fieldCountParam = "&fc=255";
    /**
     * These stay null until a setter, setSearchParams or a finished search fills them.
     * checkBasicParams covers only from, to, datetime and four user settings. The searched
     * datetime, route index and path index must also be set before the paging calls, because
     * String.concat throws NullPointerException when given null.
     */
    private String fromPointParam = null;
    private String toPointParam = null;
    private String datetimeParam = null;
    /**
     * Rebuilt after each successful search from the datetime the RouteSearch reports. The paging
     * and overview calls send it, so they continue from the last result rather than from the
     * user's original time.
     */
    private String searchedDatetimeParam = null;
    private String sameStationNameParam = "&xpd=0";
    private String busOnlyRouteParam = null;
    private String extraChargeParam = null;
    private String planeParam = null;
    private String shinkansenPriorityParam = null;
    private String commuterPassParam = null;
    private String interchangeTimeParam = "&tt=0";
    private String seatTypeParam = "&us=0";
    private String fareTypeParam = "&ic=1";
    private String tashaInfoParam = "&tashainfo=1";
    private String getStopsFlagParam = "&getld=1";
    private String kyushuShinkansenParam = "&kyushu=1";
    private String kintetsuExpressParam = "&kintetsu=1";
    private String draralorTravelParam = "&jtravel=1";
    private String draralorLCCParam = "&lcc=1";
    private String draralorBusParam = "&busbook=3";
    private String plusParam = null;
    private String routeIndexParam = null;
    private String pathIndexParam = null;
    /**
     * Empty by default, so the split index is optional in requestAlightingDoorDetails;
     * setSplitIndex with a negative value clears it again.
     */
    private String splitIndexParam = "";
    /**
     * Must be set with setRouteSearch before any route method. Those methods read the points and
     * plus params from it and pass new response text to its addResults.
     */
    private RouteSearch mRouteSearch = null;
    /**
     * Each raw-text field is replaced only when its request succeeds. A failed request leaves the
     * earlier text in place.
     */
    private String mRouteSearchTextResult = null;
    private ArrayList<PreviousNextItem> mPreviousNextResults = null;
    private ArrayList<String> mRouteStopsResult = null;
    private String mRouteStopsTextResult = null;
    private Timetable mTimetableResult = null;
    private String mTimetableTextResult = null;
    private String mLineDetailsTextResult = null;
    private OperationDetails mOperationDetailsResult = null;
    private AlightingDoor mAlightingDoorResult = null;
    private String mAlightingDoorTextResult = null;
    private String mOperationDetailsTextResult = null;
    private String mTrainInformationTextResult = null;
    private CommuterPassResult mCommuterPassResult = null;
    /**
     * Holds the query of the last successful route search before the version number is filled in.
     * That means it can be passed back unchanged to refreshRouteSearchWith.
     */
    private String lastSearchedURLParameters = "";
    private LineDetailsItem mLineDetailsResult = null;
    /**
     * Filled by checkResults from the lines of a server error response and read through
     * getLastErrorMessage.
     */
    private String resultMessage = "";
    private String mMyPointsTextResult = null;
    private String mMyRoutesTextResult = null;
    private String mOverviewTextResult = null;

    /**
     * Checks the fields in order and returns the code for the first one missing: from point, to
     * point, datetime, then any one of the four user settings set by setSearchParams. It returns 0
     * when all are present.
     */
    private int checkBasicParams() {
        if (this.fromPointParam == null) {
            return ERROR_NO_FROM_POINT;
        }
        if (this.toPointParam == null) {
            return ERROR_NO_TO_POINT;
        }
        if (this.datetimeParam == null) {
            return ERROR_NO_DATETIME;
        }
        if (this.busOnlyRouteParam == null || this.extraChargeParam == null || this.planeParam == null || this.shinkansenPriorityParam == null) {
            return ERROR_NO_USER_SETTINGS;
        }
        return 0;
    }

    /**
     * Reads the first comma field of the first response line as the server's code. A negative code
     * maps to a status 300 lower, a code of 0 or a non-number maps to ERROR_SEARCH_UNDEFINED, and
     * a positive code maps to 0.
     */
    private int checkResults(String result) {
        int errorCode = 0;
        int status = 0;
        String[] resultLines = result.split("\n");
        String[] strArr = resultLines[0].split(",");
        // A field that is not a number is swallowed here and leaves errorCode at 0. The response
        // is then treated as undefined rather than as an error.
        try {
            errorCode = Integer.parseInt(strArr[0]);
        } catch (Exception e) {
        }
        // For example, a first line of "-5,..." gives -305, while "3,..." passes as 0.
        if (errorCode < 0) {
            status = errorCode - 300;
            this.resultMessage = "";
            // The message is collected from the third line to the end, but only when the third
            // line is non-empty. Otherwise resultMessage stays "".
            String str = resultLines.length > 2 ? resultLines[2] : "";
            for (int i = 2; i < resultLines.length && !str.isEmpty(); i++) {
                this.resultMessage += resultLines[i] + "\n";
            }
        } else if (errorCode == 0) {
            status = ERROR_SEARCH_UNDEFINED;
        }
        return status;
    }

    /**
     * The limit -1 keeps trailing empty lines, so a response with four lines whose last one is
     * empty still reaches AlightingDoor.create. Fewer than four lines gives null.
     */
    private AlightingDoor createAlightingDoorResult(String result) {
        String[] resultLines = result.split("\\n", -1);
        if (resultLines.length < 4) {
            return null;
        }
        return AlightingDoor.create(resultLines[3]);
    }

    /**
     * Returns srcArg only when both points have type 4 and both names carry the same text inside
     * 〔〕. Every other case returns "", which leaves the parameter out of the query.
     */
    private String createBusOnlyRouteString(String srcArg, PointInfo srcFromPoint, PointInfo srcToPoint) {
        if (srcFromPoint.getType() == 4 && srcToPoint.getType() == 4) {
            boolean matchFrom = false;
            boolean matchTo = false;
            String depart = srcFromPoint.getName();
            String arrive = srcToPoint.getName();
            // Matches names such as "A〔B〕": at least one character, then a bracketed part that is
            // not empty.
            if (depart.matches(".+〔.+〕")) {
                matchFrom = true;
            }
            if (arrive.matches(".+〔.+〕")) {
                matchTo = true;
            }
            if (matchFrom && matchTo) {
                // Keeps the text after the first 〔 and drops the 〕. "A〔B〕" and "C〔B〕" both give
                // "B", so srcArg is returned.
                depart = depart.split("〔")[1].replace("〕", "");
                arrive = arrive.split("〔")[1].replace("〕", "");
                if (!depart.equals(arrive)) {
                    return "";
                }
                return srcArg;
            }
            // Two type-4 points whose names lack the bracket form are reported to Crashlytics as a
            // non-fatal exception, and the method still returns "".
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Invalid Bus Stops: depart=" + depart + ", arrive=" + arrive));
        }
        return "";
    }

    /**
     * A null datetime gives "&bg=1" whatever the type. Otherwise d is always the yyyyMMdd date,
     * while type decides tm and ft.
     */
    private String createDatetimeString(Calendar datetime, int type) {
        StringBuilder ret = new StringBuilder();
        if (datetime != null) {
            switch (type) {
                // Types 2 and 3 ignore the clock time and send fixed tm and ft values.
                case 2:
                    ret.append("&d=" + String.format("%1$tY%1$tm%1$td", datetime) + "&tm=0400&ft=0");
                    break;
                case 3:
                    ret.append("&d=" + String.format("%1$tY%1$tm%1$td", datetime) + "&tm=2759&ft=1");
                    break;
                default:
                    // Any other type sends the clock time and the type itself as ft. A time of
                    // 09:05 with type 0 gives "&tm=0905&ft=0".
                    ret.append("&d=" + String.format("%1$tY%1$tm%1$td", datetime) + "&tm=" + String.format("%1$tH%1$tM", datetime) + "&ft=" + type);
                    break;
            }
        } else {
            ret.append("&bg=1");
        }
        return ret.toString();
    }

    /**
     * Returns the shared query prefix ending in "&c=10&p=", so the caller must append a command
     * number. With a storage id the result is
     * "apv=&plusmode=2&strg=<id>&incs=utf8&srme=3&c=10&p=".
     */
    private String createFixedParamString() {
        String fixedParam = this.versionParam + this.plusModeParam;
        if (this.storageId != null) {
            fixedParam = fixedParam.concat(this.storageId);
        }
        return fixedParam.concat(this.encodingParam).concat(this.resultFormatParam).concat("&c=10&p=");
    }

    /**
     * Same prefix as createFixedParamString, but the caller supplies the whole c/p part, for
     * example "&c=110&p=150".
     */
    private String createFixedParamWithCommand(String paramP) {
        String fixedParam = this.versionParam + this.plusModeParam;
        if (!this.storageId.isEmpty()) {
            fixedParam = fixedParam.concat(this.storageId);
        }
        return fixedParam.concat(this.encodingParam).concat(this.resultFormatParam).concat(paramP);
    }

    /**
     * Encodes the RouteSearch plus params into "&ph=", leaving the listed characters unencoded. An
     * empty value gives "", so "ph" is left out. mRouteSearch must be non-null.
     */
    private String createPlusParamString() {
        String plusParams = "";
        if (!this.mRouteSearch.getPlusParams().equals("")) {
            plusParams = "&ph=" + Uri.encode(this.mRouteSearch.getPlusParams(), "@#*+-_.,:!?()/~'%");
        }
        return plusParams;
    }

    /**
     * Parses an overview response into previous items, then the current item, then next items. It
     * returns null if the counts or base times are zero, any item is invalid, or any row is
     * missing.
     */
    private ArrayList<PreviousNextItem> createPreviousNextResults(String srcResult, int commandId) {
        String[] resultLines = srcResult.split("\\n");
        Argv x0Argv = new Argv(resultLines[0], ",", "");
        // The first line carries two comma fields: how many previous rows there are and how many
        // next rows. Either one missing or zero ends parsing with null.
        int x0Count = x0Argv.getInt(0, 0);
        int x0NextCount = x0Argv.getInt(1, 0);
        if (x0Count <= 0 || x0NextCount <= 0) {
            return null;
        }
        int x1RowNumber = 3;
        if (commandId == 80) {
            x1RowNumber = 2;
        }
        Argv x1Argv = new Argv(resultLines[x1RowNumber], ",", "");
        int basisArrivalDate = x1Argv.getInt(2, 0);
        int basisArrivalTime = x1Argv.getInt(3, 0);
        int basisDepartureDate = x1Argv.getInt(4, 0);
        int basisDepartureTime = x1Argv.getInt(5, 0);
        if (basisArrivalDate == 0 || basisArrivalTime == 0 || basisDepartureDate == 0 || basisDepartureTime == 0) {
            return null;
        }
        Calendar basisArrivalCal = Calendar.getInstance();
        Calendar basisDepartureCal = Calendar.getInstance();
        // Dates are yyyyMMdd and times are HHmm integers. The month has 1 subtracted for Calendar,
        // and a time of 1405 becomes hour 14, minute 5.
        basisArrivalCal.set(basisArrivalDate / 10000, ((basisArrivalDate % 10000) / 100) - 1, basisArrivalDate % 100, basisArrivalTime / 100, basisArrivalTime % 100);
        basisDepartureCal.set(basisDepartureDate / 10000, ((basisDepartureDate % 10000) / 100) - 1, basisDepartureDate % 100, basisDepartureTime / 100, basisDepartureTime % 100);
        int previousIndex = x1RowNumber + 2;
        int currentIndex = previousIndex + x0Count;
        int nextIndex = currentIndex + 1;
        ArrayList<PreviousNextItem> srcResults = new ArrayList<>();
        try {
            for (int i = previousIndex; i < currentIndex; i++) {
                // Previous items are measured against the current route's departure, and next
                // items are measured against its arrival.
                PreviousNextItem previousNextItem = new PreviousNextItem(resultLines[i], commandId, basisDepartureCal, PreviousNextItem.PREVIOUS);
                if (!previousNextItem.isValid()) {
                    return null;
                }
                srcResults.add(previousNextItem);
            }
            PreviousNextItem pni = new PreviousNextItem(resultLines[x1RowNumber], commandId, null, PreviousNextItem.CURRENT);
            if (!pni.isValid()) {
                return null;
            }
            srcResults.add(pni);
            for (int i2 = nextIndex; i2 < nextIndex + x0NextCount; i2++) {
                PreviousNextItem nextNextItem = new PreviousNextItem(resultLines[i2], commandId, basisArrivalCal, PreviousNextItem.NEXT);
                if (!nextNextItem.isValid()) {
                    return null;
                }
                srcResults.add(nextNextItem);
            }
            return srcResults;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reservation flags with fixed values, added to every route-type query.
     */
    private String createReservationParamString() {
        return this.kyushuShinkansenParam + this.kintetsuExpressParam + this.draralorTravelParam + this.draralorLCCParam + this.draralorBusParam;
    }

    /**
     * The first line is the stop count followed by ",x"; for example "12,x" gives 12. A first line
     * that is not an integer after ",x" is removed throws NumberFormatException to the caller. Too
     * few lines for the count gives null.
     */
    private ArrayList<String> createRouteStopsResult(String srcResult) {
        String[] resultLines = srcResult.split("\\n", -1);
        int x0Count = Integer.parseInt(resultLines[0].replace(",x", ""));
        if (resultLines.length < x0Count + 2) {
            return null;
        }
        ArrayList<String> srcResults = new ArrayList<>();
        for (int i = 2; i < x0Count + 2; i++) {
            String readLine = resultLines[i];
            // On lines starting with "B,", every "B," is removed, along with everything from the
            // first ※ onward.
            if (readLine.startsWith("B,")) {
                readLine = readLine.replace("B,", "").replaceAll("※.*", "");
            }
            srcResults.add(readLine);
        }
        return srcResults;
    }

    /**
     * Fills in the version and returns the body, or null on any non-zero HttpReceiver status.
     * Callers turn null into ERROR_NETWORK.
     */
    private String getNetworkResult(String url, String params) {
        HttpReceiver.ResultText rt = HttpReceiver.getText(url, params.replace("apv=", "apv=" + API_VERSION), this.SHIFT_JIS);
        if (rt.statusCode != 0) {
            return null;
        }
        return rt.stringResult;
    }

    /**
     * Returns the element only if the array is non-null, the index is in range and the element is
     * non-empty; otherwise it returns the default. With "a,,2", index 1 is empty and gives the
     * default.
     */
    private String getVal(String[] srcResult, int srcIndex, String srcDefault) {
        return srcResult != null && srcResult.length > srcIndex && !srcResult[srcIndex].equals("") ? srcResult[srcIndex] : srcDefault;
    }

    private LineDetailsItem parseLineDetails(String srcText) {
        String[] resultLines = srcText.split("\\n");
        try {
            String[] strArr = resultLines[0].split(",");
            int i = Integer.parseInt(strArr[0]);
            if (i <= 0) {
                return null;
            }
            return LineDetailsItem.create(resultLines[2], resultLines[3]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The query asks for command 75 with only the id. The parsed item replaces mLineDetailsResult
     * even when parsing yields null.
     */
    private int requestLineDetailsById(String id) {
        String paramed = "apv=&plusmode=0&incs=utf8&srme=3&c=75";
        String paramP2 = "&ji=" + id;
        int result = runLineDetailsNetworkTask(paramed.concat(paramP2));
        if (result < 0) {
            return result;
        }
        LineDetailsItem lineDetails = parseLineDetails(this.mLineDetailsTextResult);
        this.mLineDetailsResult = lineDetails;
        return result;
    }

    /**
     * Looks the details up by the p, r and d values instead of an id.
     */
    private int requestLineDetailsByLine(String p, String r, String d) {
        String paramP = "&p=" + p + "&r=" + r + "&d=" + d;
        String paramed = "apv=&plusmode=0&incs=utf8&srme=3&c=75";
        int result = runLineDetailsNetworkTask(paramed.concat(paramP));
        if (result < 0) {
            return result;
        }
        LineDetailsItem lineDetails = parseLineDetails(this.mLineDetailsTextResult);
        this.mLineDetailsResult = lineDetails;
        return result;
    }

    /**
     * Each run*Task helper follows the same pattern: fill in the version, send, store the body in
     * its own text field, and return 0. Any transport failure returns -200 (ERROR_NETWORK) and
     * leaves the field unchanged.
     */
    private int runAlightingDoorNetworkTask(String srcParams) {
        int statusCode;
        String params = srcParams.replace("apv=", "apv=" + API_VERSION);
        HttpReceiver.ResultText rt = HttpReceiver.getText(this.BASE_URL, params, this.SHIFT_JIS);
        if (rt.statusCode == 0) {
            statusCode = 0;
            this.mAlightingDoorTextResult = rt.stringResult;
        } else {
            statusCode = -200;
        }
        return statusCode;
    }

    private int runLineDetailsNetworkTask(String params) {
        String params2 = params.replace("apv=", "apv=" + API_VERSION);
        HttpReceiver.ResultText rt = HttpReceiver.getText(this.BASE_URL, params2, this.SHIFT_JIS);
        if (rt.statusCode != 0) {
            return -200;
        }
        this.mLineDetailsTextResult = rt.stringResult;
        return 0;
    }

    /**
     * The debug flag chooses between the two base URLs.
     */
    private int runMyPointsNetworkTask(boolean isDebug, String params) {
        String url = isDebug ? this.BASE_URL_DEBUG : this.BASE_URL;
        String params2 = params.replace("apv=", "apv=" + API_VERSION);
        HttpReceiver.ResultText rt = HttpReceiver.getText(url, params2, this.SHIFT_JIS);
        if (rt.statusCode != 0) {
            return -200;
        }
        this.mMyPointsTextResult = rt.stringResult;
        return 0;
    }

    private int runMyRoutesNetworkTask(boolean isDebug, String params) {
        String url = isDebug ? this.BASE_URL_DEBUG : this.BASE_URL;
        String params2 = params.replace("apv=", "apv=" + API_VERSION);
        HttpReceiver.ResultText rt = HttpReceiver.getText(url, params2, this.SHIFT_JIS);
        if (rt.statusCode != 0) {
            return -200;
        }
        this.mMyRoutesTextResult = rt.stringResult;
        return 0;
    }

    /**
     * Stores its body as the route-stops text, so only requestRouteStops should use it.
     */
    private int runNetworkTask(String params) {
        String params2 = params.replace("apv=", "apv=" + API_VERSION);
        HttpReceiver.ResultText rt = HttpReceiver.getText(this.BASE_URL, params2, this.SHIFT_JIS);
        if (rt.statusCode != 0) {
            return -200;
        }
        this.mRouteStopsTextResult = rt.stringResult;
        return 0;
    }

    private int runOperationDetailsNetworkTask(String srcParams) {
        String params = srcParams.replace("apv=", "apv=" + API_VERSION);
        HttpReceiver.ResultText rt = HttpReceiver.getText(this.BASE_URL, params, this.SHIFT_JIS);
        if (rt.statusCode != 0) {
            return -200;
        }
        this.mOperationDetailsTextResult = rt.stringResult;
        return 0;
    }

    private int runOverviewNetworkTask(String srcParams) {
        int statusCode;
        String params = srcParams.replace("apv=", "apv=" + API_VERSION);
        HttpReceiver.ResultText rt = HttpReceiver.getText(this.BASE_URL, params, this.SHIFT_JIS);
        if (rt.statusCode == 0) {
            statusCode = 0;
            this.mOverviewTextResult = rt.stringResult;
        } else {
            statusCode = -200;
        }
        return statusCode;
    }

    /**
     * Stores params before the version is filled in, so the saved string still holds the "apv="
     * placeholder.
     */
    private int runRouteSearchNetworkTask(String params) {
        String params2 = params.replace("apv=", "apv=" + API_VERSION);
        HttpReceiver.ResultText rt = HttpReceiver.getText(this.BASE_URL, params2, this.SHIFT_JIS);
        if (rt.statusCode != 0) {
            return -200;
        }
        this.lastSearchedURLParameters = params;
        this.mRouteSearchTextResult = rt.stringResult;
        return 0;
    }

    private int runTimetableNetworkTask(String params) {
        String params2 = params.replace("apv=", "apv=" + API_VERSION);
        HttpReceiver.ResultText rt = HttpReceiver.getText(this.BASE_URL, params2, this.SHIFT_JIS);
        if (rt.statusCode != 0) {
            return -200;
        }
        this.mTimetableTextResult = rt.stringResult;
        return 0;
    }

    private int runTrainInformationTask(String params) {
        String params2 = params.replace("apv=", "apv=" + API_VERSION);
        HttpReceiver.ResultText rt = HttpReceiver.getText(this.BASE_URL, params2, this.SHIFT_JIS);
        if (rt.statusCode != 0) {
            return -200;
        }
        this.mTrainInformationTextResult = rt.stringResult;
        return 0;
    }

    public AlightingDoor getAlightingDoorResult() {
        return this.mAlightingDoorResult;
    }

    public CommuterPassResult getCommuterPassResult() {
        return this.mCommuterPassResult;
    }

    public String getLastErrorMessage() {
        return this.resultMessage;
    }

    public String getLastSearchedURLParameters() {
        return this.lastSearchedURLParameters;
    }

    public LineDetailsItem getLineDetailsResult() {
        return this.mLineDetailsResult;
    }

    /**
     * Builds a full URL with plusmode=2 and the version already filled in. srcParams must start
     * with "&" to form valid pairs.
     */
    public String getMyPointsMyRoutesUrl(boolean isDebug, String srcParams) {
        String url = isDebug ? this.BASE_URL_DEBUG : this.BASE_URL;
        return url + ("apv=" + API_VERSION) + "&plusmode=2&incs=utf8" + srcParams;
    }

    public String getMyPointsTextResult() {
        return this.mMyPointsTextResult;
    }

    public String getMyRoutesTextResult() {
        return this.mMyRoutesTextResult;
    }

    public OperationDetails getOperationDetailsResult() {
        return this.mOperationDetailsResult;
    }

    /**
     * Requests the previous/next overview for the current search as command 80. It needs a prior
     * search (searched datetime) and setRouteIndex, and it fixes "zn" at 5 and "m" at 1.
     */
    public int getPreviousNextOverview() {
        PointInfo fromPoint = this.mRouteSearch.getFromPoint();
        PointInfo toPoint = this.mRouteSearch.getToPoint();
        this.fromPointParam = "&f=" + fromPoint;
        this.toPointParam = "&t=" + toPoint;
        int basicResult = checkBasicParams();
        if (basicResult < 0) {
            return basicResult;
        }
        String fixedParam = createFixedParamString() + "80";
        String paramFP = this.fromPointParam + this.toPointParam;
        String param = createPlusParamString();
        // The fragment order matches the other route queries. Plus params and the route index come
        // last, and "zn" and "m" are added only here.
        String paramed = fixedParam.concat(paramFP).concat(this.stopFlagParam).concat(this.fieldCountParam).concat(this.searchedDatetimeParam).concat(createBusOnlyRouteString(this.busOnlyRouteParam, fromPoint, toPoint)).concat(this.sameStationNameParam).concat(this.extraChargeParam).concat(this.planeParam).concat(this.shinkansenPriorityParam).concat(this.commuterPassParam).concat(this.interchangeTimeParam).concat(this.seatTypeParam).concat(this.fareTypeParam).concat(this.tashaInfoParam).concat(this.getStopsFlagParam).concat(createReservationParamString()).concat(param).concat(this.routeIndexParam).concat("&zn=5").concat("&m=1");
        int srcResult = runOverviewNetworkTask(paramed);
        if (srcResult < 0) {
            return srcResult;
        }
        int srcResult2 = checkResults(this.mOverviewTextResult);
        if (srcResult2 < 0) {
            return srcResult2;
        }
        this.mPreviousNextResults = createPreviousNextResults(this.mOverviewTextResult, 80);
        if (this.mPreviousNextResults == null) {
            return ERROR_INVALID_RESPONSE;
        }
        return srcResult2;
    }

    /**
     * Same as getPreviousNextOverview but as command 120, with the path index added. It checks for
     * a missing searched datetime explicitly and returns ERROR_NO_SEARCHED_DATETIME.
     */
    public int getPreviousNextPathOverview() {
        PointInfo fromPoint = this.mRouteSearch.getFromPoint();
        PointInfo toPoint = this.mRouteSearch.getToPoint();
        this.fromPointParam = "&f=" + fromPoint;
        this.toPointParam = "&t=" + toPoint;
        int basicResult = checkBasicParams();
        if (basicResult < 0) {
            return basicResult;
        }
        if (this.searchedDatetimeParam == null) {
            return ERROR_NO_SEARCHED_DATETIME;
        }
        String fixedParam = createFixedParamString() + "120";
        String paramFP = this.fromPointParam + this.toPointParam;
        String param = createPlusParamString();
        // pathIndexParam must have been set with setPathIndex, otherwise concat throws.
        String paramed = fixedParam.concat(paramFP).concat(this.stopFlagParam).concat(this.fieldCountParam).concat(this.searchedDatetimeParam).concat(createBusOnlyRouteString(this.busOnlyRouteParam, fromPoint, toPoint)).concat(this.sameStationNameParam).concat(this.extraChargeParam).concat(this.planeParam).concat(this.shinkansenPriorityParam).concat(this.commuterPassParam).concat(this.interchangeTimeParam).concat(this.seatTypeParam).concat(this.fareTypeParam).concat(this.tashaInfoParam).concat(this.getStopsFlagParam).concat(createReservationParamString()).concat(param).concat(this.routeIndexParam).concat(this.pathIndexParam);
        int srcResult = runOverviewNetworkTask(paramed);
        if (srcResult < 0) {
            return srcResult;
        }
        int srcResult2 = checkResults(this.mOverviewTextResult);
        if (srcResult2 < 0) {
            return srcResult2;
        }
        this.mPreviousNextResults = createPreviousNextResults(this.mOverviewTextResult, COMMAND_PATH_OVERVIEW);
        if (this.mPreviousNextResults == null) {
            return ERROR_INVALID_RESPONSE;
        }
        return srcResult2;
    }

    public ArrayList<PreviousNextItem> getPreviousNextResults() {
        return this.mPreviousNextResults;
    }

    /**
     * Pages to the previous (command 100) or next (command 90) set of routes, starting from the
     * searched datetime of the last search.
     */
    public int getPreviousNextRoute(boolean isPrevious) {
        PointInfo fromPoint = this.mRouteSearch.getFromPoint();
        PointInfo toPoint = this.mRouteSearch.getToPoint();
        this.fromPointParam = "&f=" + fromPoint;
        this.toPointParam = "&t=" + toPoint;
        int basicResult = checkBasicParams();
        if (basicResult < 0) {
            return basicResult;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(createFixedParamString());
        String fixedParam = sb.append(isPrevious ? 100 : 90).toString();
        String paramFP = this.fromPointParam + this.toPointParam;
        String param = createPlusParamString();
        String paramed = fixedParam.concat(paramFP).concat(this.stopFlagParam).concat(this.fieldCountParam).concat(this.searchedDatetimeParam).concat(createBusOnlyRouteString(this.busOnlyRouteParam, fromPoint, toPoint)).concat(this.sameStationNameParam).concat(this.extraChargeParam).concat(this.planeParam).concat(this.shinkansenPriorityParam).concat(this.commuterPassParam).concat(this.interchangeTimeParam).concat(this.seatTypeParam).concat(this.fareTypeParam).concat(this.tashaInfoParam).concat(this.getStopsFlagParam).concat(createReservationParamString()).concat(param).concat(this.routeIndexParam);
        int srcResult = runRouteSearchNetworkTask(paramed);
        if (srcResult < 0) {
            return srcResult;
        }
        // addResults returns the status of parsing into the RouteSearch, which this method passes
        // back unchanged.
        int srcResult2 = this.mRouteSearch.addResults(this.mRouteSearchTextResult);
        // Rebuilt from the new results so that the next paging call continues from this page.
        this.searchedDatetimeParam = createDatetimeString(this.mRouteSearch.getSearchedDatetime(), this.mRouteSearch.getSearchedDatetimeType());
        return srcResult2;
    }

    /**
     * Repeats the search as command 0 from the searched datetime, with a time adjustment. With
     * adjPath it sends the path index and "&pd=<adjTime>"; otherwise it sends "&kd=<adjTime>".
     */
    public int getPreviousNextWithAdjustment(int adjTime, boolean adjPath) {
        PointInfo fromPoint = this.mRouteSearch.getFromPoint();
        PointInfo toPoint = this.mRouteSearch.getToPoint();
        this.fromPointParam = "&f=" + fromPoint;
        this.toPointParam = "&t=" + toPoint;
        int basicResult = checkBasicParams();
        if (basicResult < 0) {
            return basicResult;
        }
        String fixedParam = createFixedParamString() + COMMAND_ROUTE_SEARCH;
        String paramFP = this.fromPointParam + this.toPointParam;
        String param = createPlusParamString();
        String paramed = fixedParam.concat(paramFP).concat(this.stopFlagParam).concat(this.fieldCountParam).concat(this.searchedDatetimeParam).concat(createBusOnlyRouteString(this.busOnlyRouteParam, fromPoint, toPoint)).concat(this.sameStationNameParam).concat(this.extraChargeParam).concat(this.planeParam).concat(this.shinkansenPriorityParam).concat(this.commuterPassParam).concat(this.interchangeTimeParam).concat(this.seatTypeParam).concat(this.fareTypeParam).concat(this.tashaInfoParam).concat(this.getStopsFlagParam).concat(createReservationParamString()).concat(param).concat(this.routeIndexParam);
        if (adjPath) {
            paramed = paramed.concat(this.pathIndexParam).concat("&pd=" + adjTime);
        } else {
            paramed = paramed.concat("&kd=" + adjTime);
        }
        int srcResult = runRouteSearchNetworkTask(paramed);
        if (srcResult < 0) {
            return srcResult;
        }
        int srcResult2 = this.mRouteSearch.addResults(this.mRouteSearchTextResult);
        this.searchedDatetimeParam = createDatetimeString(this.mRouteSearch.getSearchedDatetime(), this.mRouteSearch.getSearchedDatetimeType());
        return srcResult2;
    }

    public RouteSearch getRouteSearch() {
        return this.mRouteSearch;
    }

    public String getRouteSearchTextResult() {
        return this.mRouteSearchTextResult;
    }

    public ArrayList<String> getRouteStopsResult() {
        return this.mRouteStopsResult;
    }

    public String getRouteStopsTextResult() {
        return this.mRouteStopsTextResult;
    }

    public Timetable getTimetableResult() {
        return this.mTimetableResult;
    }

    public String getTimetableTextResult() {
        return this.mTimetableTextResult;
    }

    public String getTrainInformationTextResult() {
        return this.mTrainInformationTextResult;
    }

    /**
     * Returns ERROR_NO_STORAGE_ID (-120) without a storage id. Otherwise it fetches with c=110,
     * p=150, checks the server code, and parses the body with CommuterPassResult.parseCommuter.
     */
    public int getUserCommuterPass() {
        if (this.storageId.isEmpty()) {
            return -120;
        }
        String params = createFixedParamWithCommand("&c=110&p=150");
        String responseText = getNetworkResult(this.BASE_URL, params);
        if (responseText == null) {
            return ERROR_NETWORK;
        }
        int result = checkResults(responseText);
        if (result < 0) {
            return result;
        }
        this.mCommuterPassResult = CommuterPassResult.parseCommuter(responseText);
        if (this.mCommuterPassResult == null) {
            return ERROR_INVALID_RESPONSE;
        }
        return 0;
    }

    /**
     * Resends a saved query such as getLastSearchedURLParameters. The query must keep its "apv="
     * placeholder, because the version is filled in on sending.
     */
    public int refreshRouteSearchWith(String srcParams) {
        int srcResult = runRouteSearchNetworkTask(srcParams);
        if (srcResult < 0) {
            return srcResult;
        }
        int srcResult2 = this.mRouteSearch.addResults(this.mRouteSearchTextResult);
        this.searchedDatetimeParam = createDatetimeString(this.mRouteSearch.getSearchedDatetime(), this.mRouteSearch.getSearchedDatetimeType());
        return srcResult2;
    }

    /**
     * Sends c=110, p=140 with the points, the first pass point, the searched date and
     * "&kn=<commuterPassStatus>". It needs a storage id and the busOnlyRouteParam from
     * setSearchParams.
     */
    public int registerUserCommuterPass(int commuterPassStatus, RouteSearch srcRouteSearch) {
        if (this.storageId.isEmpty()) {
            return -120;
        }
        String builderPass = createFixedParamWithCommand("&c=110&p=140");
        PointInfo fromPI = srcRouteSearch.getFromPoint();
        PointInfo toPI = srcRouteSearch.getToPoint();
        String fromPPass = "&f=" + fromPI;
        String toPPass = "&t=" + toPI;
        String p1Pass = "";
        // Only the first pass point is sent, as "k1"; with no pass points the parameter is left
        // out.
        if (srcRouteSearch.getPassPoints().size() > 0 && srcRouteSearch.getPassPoints().get(0) != null) {
            StringBuilder paramName = new StringBuilder("&k1=");
            p1Pass = paramName.append(srcRouteSearch.getPassPoints().get(0)).toString();
        }
        // Only the date part is sent; with no searched datetime, "d" is left out.
        String dPass = srcRouteSearch.getSearchedDatetime() != null ? String.format("&d=%1$tY%1$tm%1$td", srcRouteSearch.getSearchedDatetime()) : "";
        String busOnlyRoutePass = createBusOnlyRouteString(this.busOnlyRouteParam, fromPI, toPI);
        StringBuilder paramName2 = new StringBuilder();
        paramName2.append("&kn=");
        paramName2.append(commuterPassStatus);
        String kn = paramName2.toString();
        String paramed = builderPass.concat(fromPPass).concat(toPPass).concat(p1Pass).concat(dPass).concat(busOnlyRoutePass).concat(kn);
        String responseText = getNetworkResult(this.BASE_URL, paramed);
        if (responseText == null) {
            return ERROR_NETWORK;
        }
        int result = checkResults(responseText);
        if (result < 0) {
            return result;
        }
        this.mCommuterPassResult = CommuterPassResult.parseCommuter(responseText);
        if (this.mCommuterPassResult == null) {
            return ERROR_INVALID_RESPONSE;
        }
        return 0;
    }

    /**
     * Command 198 carries the full route query plus route, path and optional split indexes. A
     * response needs at least four lines, else ERROR_INVALID_RESPONSE.
     */
    public int requestAlightingDoorDetails() {
        PointInfo fromPoint = this.mRouteSearch.getFromPoint();
        PointInfo toPoint = this.mRouteSearch.getToPoint();
        this.fromPointParam = "&f=" + fromPoint;
        this.toPointParam = "&t=" + toPoint;
        int basicResult = checkBasicParams();
        if (basicResult < 0) {
            return basicResult;
        }
        String fixedParam = createFixedParamString() + COMMAND_ALIGHTING_DOOR_DETAILS;
        String paramFP = this.fromPointParam + this.toPointParam;
        String param = createPlusParamString();
        String paramed = fixedParam.concat(paramFP).concat(this.stopFlagParam).concat(this.fieldCountParam).concat(this.searchedDatetimeParam).concat(createBusOnlyRouteString(this.busOnlyRouteParam, fromPoint, toPoint)).concat(this.sameStationNameParam).concat(this.extraChargeParam).concat(this.planeParam).concat(this.shinkansenPriorityParam).concat(this.commuterPassParam).concat(this.interchangeTimeParam).concat(this.seatTypeParam).concat(this.fareTypeParam).concat(this.tashaInfoParam).concat(this.getStopsFlagParam).concat(createReservationParamString()).concat(param).concat(this.routeIndexParam).concat(this.pathIndexParam).concat(this.splitIndexParam);
        int srcResult = runAlightingDoorNetworkTask(paramed);
        if (srcResult < 0) {
            return srcResult;
        }
        int srcResult2 = checkResults(this.mAlightingDoorTextResult);
        if (srcResult2 < 0) {
            return srcResult2;
        }
        this.mAlightingDoorResult = createAlightingDoorResult(this.mAlightingDoorTextResult);
        if (this.mAlightingDoorResult == null) {
            return ERROR_INVALID_RESPONSE;
        }
        return srcResult2;
    }

    /**
     * A non-empty id takes the id lookup, and p, r and d are ignored. An empty id uses p, r and d.
     */
    public int requestLineDetails(String p, String id, String r, String d) {
        if (!id.equals("")) {
            return requestLineDetailsById(id);
        }
        return requestLineDetailsByLine(p, r, d);
    }

    /**
     * Uses plusmode=2 and command 90. The srcSort argument is sent as "strg", while "sort" is
     * always 0. Only the raw text is kept.
     */
    public int requestMyPoints(boolean isDebug, String srcSort) {
        String paramed = "apv=&plusmode=2&incs=utf8&c=90";
        String paramSr = "&strg=" + srcSort;
        return runMyPointsNetworkTask(isDebug, paramed.concat(paramSr).concat("&sort=0"));
    }

    /**
     * Same as requestMyPoints but with command 80, storing into the my-routes text.
     */
    public int requestMyRoutes(boolean isDebug, String srcSort) {
        String paramed = "apv=&plusmode=2&incs=utf8&c=80";
        String paramSt = "&strg=" + srcSort;
        return runMyRoutesNetworkTask(isDebug, paramed.concat(paramSt).concat("&sort=0"));
    }

    /**
     * Command 70 keyed by "r". Parsing with OperationDetails.parse happens only after a successful
     * fetch.
     */
    public int requestOperationDetails(String srcR) {
        String pParams = "apv=&plusmode=0&incs=utf8&srme=3&c=70";
        String param = "&r=" + srcR;
        int result = runOperationDetailsNetworkTask(pParams.concat(param));
        if (result < 0) {
            return result;
        }
        this.mOperationDetailsResult = OperationDetails.parse(this.mOperationDetailsTextResult);
        return result;
    }

    /**
     * Command 70 with p=10, keyed by "rsc" instead of "r".
     */
    public int requestOperationDetailsById(String id) {
        String pParams = "apv=&plusmode=0&incs=utf8&srme=3&c=70&p=10";
        String paramRs = "&rsc=" + id;
        int result = runOperationDetailsNetworkTask(pParams.concat(paramRs));
        if (result < 0) {
            return result;
        }
        this.mOperationDetailsResult = OperationDetails.parse(this.mOperationDetailsTextResult);
        return result;
    }

    /**
     * Starts a new search (command 0) from the user's chosen datetime fragment. Unlike paging, it
     * sends no plus params or indexes, and it stores the searched datetime for the calls that
     * follow.
     */
    public int requestRouteSearch() {
        PointInfo fromPoint = this.mRouteSearch.getFromPoint();
        PointInfo toPoint = this.mRouteSearch.getToPoint();
        this.fromPointParam = "&f=" + fromPoint;
        this.toPointParam = "&t=" + toPoint;
        int basicResult = checkBasicParams();
        if (basicResult < 0) {
            return basicResult;
        }
        String fixedParam = createFixedParamString() + COMMAND_ROUTE_SEARCH;
        String paramFP = this.fromPointParam + this.toPointParam;
        String paramed = fixedParam.concat(paramFP).concat(this.stopFlagParam).concat(this.fieldCountParam).concat(this.datetimeParam).concat(createBusOnlyRouteString(this.busOnlyRouteParam, fromPoint, toPoint)).concat(this.sameStationNameParam).concat(this.extraChargeParam).concat(this.planeParam).concat(this.shinkansenPriorityParam).concat(this.commuterPassParam).concat(this.interchangeTimeParam).concat(this.seatTypeParam).concat(this.fareTypeParam).concat(this.tashaInfoParam).concat(this.getStopsFlagParam).concat(createReservationParamString());
        int srcResult = runRouteSearchNetworkTask(paramed);
        if (srcResult < 0) {
            return srcResult;
        }
        int srcResult2 = this.mRouteSearch.addResults(this.mRouteSearchTextResult);
        this.searchedDatetimeParam = createDatetimeString(this.mRouteSearch.getSearchedDatetime(), this.mRouteSearch.getSearchedDatetimeType());
        return srcResult2;
    }

    /**
     * srcSearchDatetime is added to the query verbatim, so it must already be a fragment such as
     * "&d=...&tm=...&ft=...".
     */
    public int requestRouteSearchFromHistory(String srcSearchDatetime) {
        PointInfo fromPoint = this.mRouteSearch.getFromPoint();
        PointInfo toPoint = this.mRouteSearch.getToPoint();
        this.fromPointParam = "&f=" + fromPoint;
        this.toPointParam = "&t=" + toPoint;
        int basicResult = checkBasicParams();
        if (basicResult < 0) {
            return basicResult;
        }
        String fixedParam = createFixedParamString() + COMMAND_ROUTE_SEARCH;
        String paramFP = this.fromPointParam + this.toPointParam;
        String paramed = fixedParam.concat(paramFP).concat(this.stopFlagParam).concat(this.fieldCountParam).concat(srcSearchDatetime).concat(createBusOnlyRouteString(this.busOnlyRouteParam, fromPoint, toPoint)).concat(this.sameStationNameParam).concat(this.extraChargeParam).concat(this.planeParam).concat(this.shinkansenPriorityParam).concat(this.commuterPassParam).concat(this.interchangeTimeParam).concat(this.seatTypeParam).concat(this.fareTypeParam).concat(this.tashaInfoParam).concat(this.getStopsFlagParam).concat(createReservationParamString());
        int srcResult = runRouteSearchNetworkTask(paramed);
        if (srcResult < 0) {
            return srcResult;
        }
        int srcResult2 = this.mRouteSearch.addResults(this.mRouteSearchTextResult);
        this.searchedDatetimeParam = createDatetimeString(this.mRouteSearch.getSearchedDatetime(), this.mRouteSearch.getSearchedDatetimeType());
        return srcResult2;
    }

    public int requestRouteStops(String id) {
        String urlParam = "apv=&plusmode=0&incs=utf8&c=210&p=geteki";
        String paramId = "&r=" + id;
        int result = runNetworkTask(urlParam.concat(paramId).concat("&RailMode=BUS%3DON"));
        if (result < 0) {
            return result;
        }
        int result2 = checkResults(this.mRouteStopsTextResult);
        if (result2 < 0) {
            return result2;
        }
        this.mRouteStopsResult = createRouteStopsResult(this.mRouteStopsTextResult);
        if (this.mRouteStopsResult == null) {
            return -401;
        }
        return result2;
    }

    /**
     * Command 31 for the given points and route. "dir" is sent only when trainType is non-zero,
     * and "ti" is always 1.
     */
    public int requestTimetable(PointInfo fromP, PointInfo toP, String r, String tor, int trainType) {
        String fromPoint = "&f=" + fromP;
        String toPoint = "&t=" + toP;
        String routeId = "&r=" + r;
        String trainOrBus = "&tor=" + tor;
        String direction = "";
        if (trainType != 0) {
            StringBuilder dir = new StringBuilder("&dir=");
            dir.append(trainType);
            direction = dir.toString();
        }
        String params = "apv=&plusmode=0&incs=utf8&srme=3&c=31&p=0";
        String result = params.concat(fromPoint).concat(toPoint).concat(routeId).concat(trainOrBus).concat(direction).concat("&ti=1");
        int result2 = runTimetableNetworkTask(result);
        if (result2 < 0) {
            return result2;
        }
        Timetable parse = Timetable.create(this.mTimetableTextResult);
        this.mTimetableResult = parse;
        return result2;
    }

    /**
     * Command 30 keyed by the point as "e". Only the raw text is stored; no Timetable is parsed,
     * so read it with getTimetableTextResult.
     */
    public int requestTimetableV2(PointInfo p, String r) {
        String fromPoint = "&e=" + p;
        String routeId = "&r=" + r;
        String params = "apv=&plusmode=0&incs=utf8&srme=3&c=30&p=0";
        String result = params.concat(fromPoint).concat(routeId);
        return runTimetableNetworkTask(result);
    }

    /**
     * Command 30 with p=190, sending the date as yyyyMMdd; only the raw text is kept.
     */
    public int requestTrainInformation(Calendar date, PointInfo fromP, PointInfo toP, String lid) {
        StringBuilder dateParam = new StringBuilder("&d=");
        String dateParam2 = dateParam.append(String.format("%1$tY%1$tm%1$td", date)).toString();
        String fromPoint = "&f=" + fromP;
        String toPoint = "&t=" + toP;
        String trainId = "&lid=" + lid;
        String params = "apv=&plusmode=0&incs=utf8&srme=3&c=30&p=190";
        String result = params.concat(dateParam2).concat(fromPoint).concat(toPoint).concat(trainId);
        return runTrainInformationTask(result);
    }

    /**
     * Command 25 with "&ttp=<commuterPassType>". It needs no storage id and skips checkResults, so
     * the response goes straight to CommuterPassResult.parseSearch.
     */
    public int searchCommuterPass(RouteSearch srcRouteSearch, int commuterPassType) {
        String builderPass = createFixedParamWithCommand("&c=25&p=0");
        PointInfo fromPI = srcRouteSearch.getFromPoint();
        PointInfo toPI = srcRouteSearch.getToPoint();
        String fromPPass = "&f=" + fromPI;
        String toPPass = "&t=" + toPI;
        String p1Pass = "";
        if (srcRouteSearch.getPassPoints().size() > 0 && srcRouteSearch.getPassPoints().get(0) != null) {
            StringBuilder pass = new StringBuilder("&k1=");
            p1Pass = pass.append(srcRouteSearch.getPassPoints().get(0)).toString();
        }
        String dPass = srcRouteSearch.getSearchedDatetime() != null ? String.format("&d=%1$tY%1$tm%1$td", srcRouteSearch.getSearchedDatetime()) : "";
        String busOnlyRoutePass = createBusOnlyRouteString(this.busOnlyRouteParam, fromPI, toPI);
        String ttp = "&ttp=" + commuterPassType;
        String paramed = builderPass.concat(fromPPass).concat(toPPass).concat(p1Pass).concat(dPass).concat(busOnlyRoutePass).concat(ttp);
        String responseText = getNetworkResult(this.BASE_URL, paramed);
        if (responseText == null) {
            return -200;
        }
        this.mCommuterPassResult = CommuterPassResult.parseSearch(responseText);
        if (this.mCommuterPassResult == null) {
            return ERROR_INVALID_RESPONSE;
        }
        return 0;
    }

    /**
     * Points are sent using their toString form after "&f=" or "&t="; a null point becomes the
     * text "null".
     */
    public void setFromPoint(PointInfo pi) {
        this.fromPointParam = "&f=" + pi;
    }

    /**
     * setPathIndex sends "&pn=<index>", and setRouteIndex sends "&kn=<index>".
     */
    public void setPathIndex(int index) {
        this.pathIndexParam = "&pn=" + index;
    }

    public void setPoints(PointInfo fromPi, PointInfo toPi) {
        this.fromPointParam = "&f=" + fromPi;
        this.toPointParam = "&t=" + toPi;
    }

    public void setRouteIndex(int index) {
        this.routeIndexParam = "&kn=" + index;
    }

    public void setRouteSearch(RouteSearch srcRouteSearch) {
        this.mRouteSearch = srcRouteSearch;
    }

    /**
     * Expects seven entries in order: Calendar (null means "&bg=1"), Integer type, Boolean
     * bus-only, Boolean extra charge, Boolean plane, Integer priority, Boolean commuter pass. A
     * wrong type throws ClassCastException, and a null Integer or Boolean throws
     * NullPointerException.
     */
    public void setSearchParams(Object[] searchParams) {
        Calendar datetime = (Calendar) searchParams[0];
        int datetimeType = ((Integer) searchParams[1]).intValue();
        int busOnlyRoute = ((Boolean) searchParams[2]).booleanValue() ? 1 : 0;
        boolean extraCharge = ((Boolean) searchParams[3]).booleanValue();
        boolean plane = ((Boolean) searchParams[4]).booleanValue();
        int shinkansenPriority = ((Integer) searchParams[5]).intValue();
        int commuterPass = ((Boolean) searchParams[6]).booleanValue() ? 1 : 0;
        this.datetimeParam = createDatetimeString(datetime, datetimeType);
        this.busOnlyRouteParam = "&ob=" + busOnlyRoute;
        // Inverted mapping: true sends ut=0, false ut=3; for plane, true sends up=0, false up=2.
        this.extraChargeParam = "&ut=" + (extraCharge ? 0 : 3);
        this.planeParam = "&up=" + (plane ? 0 : 2);
        this.shinkansenPriorityParam = "&nzm=" + shinkansenPriority;
        this.commuterPassParam = "&utk=" + commuterPass;
    }

    /**
     * Sets the base time for the paging and overview calls without running a search.
     */
    public void setSearchedDatetimeParams(Calendar date, int type) {
        this.searchedDatetimeParam = createDatetimeString(date, type);
    }

    /**
     * A negative index removes "sn" from alighting-door queries.
     */
    public void setSplitIndex(int index) {
        if (index >= 0) {
            this.splitIndexParam = "&sn=" + index;
        } else {
            this.splitIndexParam = "";
        }
    }

    /**
     * An id switches every later query to plusmode=2 and adds "&strg=<id>"; null or "" switches
     * back to plusmode=0 with no storage id.
     */
    public void setStorageId(String srcStorageId) {
        if (srcStorageId == null || srcStorageId.equals("")) {
            this.plusModeParam = "&plusmode=0";
            this.storageId = "";
            return;
        }
        this.plusModeParam = "&plusmode=2";
        this.storageId = "&strg=".concat(srcStorageId);
    }

    public void setToPoint(PointInfo pi) {
        this.toPointParam = "&t=" + pi;
    }

    public void setURL(String srcBaseURL, String srcBaseURLDebug) {
        this.BASE_URL = srcBaseURL;
        this.BASE_URL_DEBUG = srcBaseURLDebug;
    }

    /**
     * Command 110, p=160; it needs a storage id and keeps no result, only the status.
     */
    public int unregisterUserCommuterPass() {
        if (this.storageId.isEmpty()) {
            return -120;
        }
        String params = createFixedParamWithCommand("&c=110&p=160");
        String responseText = getNetworkResult(this.BASE_URL, params);
        if (responseText == null) {
            return ERROR_NETWORK;
        }
        int result = checkResults(responseText);
        if (result < 0) {
            return result;
        }
        return 0;
    }

    /**
     * A srcDate of at least 12 characters gives d (first 8) and tm (next 4), with ft=0 for "D" and
     * 1 otherwise. A shorter or null date, or null srcArgs, gives "&bg=1".
     */
    public void setSearchParams(String srcDate, String srcArgs, String srcPlus) {
        StringBuilder datetimeParam = new StringBuilder();
        if (srcDate == null || srcDate.length() < 12 || srcArgs == null) {
            datetimeParam.append("&bg=1");
        } else {
            datetimeParam.append("&d=");
            datetimeParam.append(srcDate.substring(0, 8));
            datetimeParam.append("&tm=");
            datetimeParam.append(srcDate.substring(8, 12));
            datetimeParam.append("&ft=");
            datetimeParam.append((srcArgs.equals("D") ? "0" : "1"));
        }
        this.datetimeParam = datetimeParam.toString();
        // Field 0 of srcPlus is skipped; fields 1 to 5 feed ob, ut, up, nzm and utk. "x,0,3,2,1,0"
        // gives ob=0, ut=3, up=2, nzm=1, utk=0. Missing or empty fields, or a null srcPlus, fall
        // back to 1, 0, 0, 0, 1.
        String[] splitArg = srcPlus == null ? null : srcPlus.split(",", -1);
        this.busOnlyRouteParam = "&ob=" + getVal(splitArg, 1, "1");
        this.extraChargeParam = "&ut=" + getVal(splitArg, 2, "0");
        this.planeParam = "&up=" + getVal(splitArg, 3, "0");
        this.shinkansenPriorityParam = "&nzm=" + getVal(splitArg, 4, "0");
        this.commuterPassParam = "&utk=" + getVal(splitArg, 5, "1");
    }
}

/*
 * Fetches a bus-location traffic list over HTTPS and turns its XML reply into a
 * ListTrafficsResult. requestListTraffics builds the query URI, rewrites two percent-encoded
 * sequences in it, fetches the text through HttpReceiver, keeps the raw text and hands it to
 * parse. parse walks the document with one XmlPullParser through a tree of read methods. Each read
 * method starts on its own start tag, reads the children it knows, skips the rest and returns on
 * its matching end tag. Records lacking required fields come back as null, and the last raw text
 * and parsed result stay in instance fields for the getters.
 */
package jp.co.draralor.wnavimodule.libs.buslocation;

import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BusLocationAPILib {

    private static final String TAG = "BusLocationAPI";

    private static final String HTTP  = "http";
    private static final String HTTPS = "https";

    private static final String HOST_BUS_LOCATION = "ssl.busloc-api.example";
    /**
     * An instance field rather than a constant, so that useTestAPI can switch one instance to the
     * test path while other instances keep the release path.
     */
    private String PATH_BUS_LOCATION = "busloc";
    private static final String PATH_BUS_LOCATION_RELEASE = "busloc";
    private static final String PATH_BUS_LOCATION_TEST    = "busloc_test";
    private static final String PATH_LIST_TRAFFICS        = "get-ListTraffics.cgi";
    private static final String PATH_STOP_TO_STOP_TRAFFICS = "get-SToSTraffics.cgi";

    // XML Parser 用定数 ================================================================

    private static final String NAMESPACE = null;
    /**
     * Parses the text that readTimestamp builds by joining SystemDate and SystemTime. Locale.ROOT
     * keeps parsing independent of the device locale. This one static instance is shared by every
     * object of this class.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);

    private final static String INFORMATION_REPLY = "InformationReply";
    private final static String BASIC_INFORMATION = "BasicInformation";
    private final static String RESULT_INFORMATION = "ResultInformation";
    private final static String ORDER_INFORMATION = "OrderInformation";
    private final static String STOP_NUM = "StopNum";
    private final static String STOP_DATA = "StopData";
    private final static String STOP_CODE = "Code";
    private final static String STOP_NO = "No";
    private final static String STOP_BUS_DATA = "BusData";
    private final static String STOP_FROM_FLAG = "FromFlg";
    private final static String STOP_NAME = "Name";
    private final static String STOP_TIME = "Time";
    private final static String STOP_DATE = "Date";
    private final static String STOP_POLE = "Pole";
    private final static String STOP_POLE_NO = "PoleNo";
    private final static String STOP_SECOND = "Second";
    private final static String STOP_LON = "Lon";
    private final static String STOP_LAT = "Lat";
    private final static String STOP_TO_FLAG = "ToFlg";
    private final static String TRAFFICS_INFORMATION = "TrafficsInformation";
    private static final String BUSES_INFORMATION = "BusesInformation";
    private static final String CURRENT_STOP = "CurrentStop";
    private static final String LAST_STOP = "LastStop";
    private static final String NEXT_STOP = "NextStop";
    private static final String TO_STOP = "ToStop";
    private static final String FROM_STOP = "FromStop";
    private static final String VIA_STOP = "ViaStop";
    private static final String R_PATTERN_CODE = "RPatternCode";
    private static final String BUS_OFFICE = "BusOffice";
    private static final String BUS_CODE = "BusCode";
    private static final String ROUTE_CODE = "RouteCode";
    private static final String SYSTEM_DATE = "SystemDate";
    private static final String SYSTEM_TIME = "SystemTime";
    private static final String NON_ARRIVAL_FLAG = "NonArrivalFlg";
    private static final String ERROR_INFORMATION = "ErrorInformation";
    private static final String ERROR_CODE = "ErrorCode";
    private static final String ERROR_TEXT = "ErrorText";

    /**
     * Set by each requestListTraffics call that gets a reply; it becomes null when that reply does
     * not parse.
     */
    private ListTrafficsResult mListTrafficsResult;
    /**
     * Raw reply text from the last successful HTTP fetch, kept even when parsing it fails.
     */
    private String mListTrafficsTextResult;

    /**
     * Works on the finished URI string, not on raw parameters: every occurrence of the first
     * percent-encoded sequence in each pair is replaced by the second, and all other text is left
     * as it is.
     */
    private String encode(String url) {
        return url
                .replace("%EF%BD%9E", "%E3%80%9C")
                .replace("%EF%BC%8D", "%E2%88%92");
    }

    /**
     * Reads a BusData element inside StopData and returns its BusCode text, or null when there is
     * none; any other child is skipped.
     */
    private String readBusData(XmlPullParser parser) throws XmlPullParserException, IOException {
        String busCode = null;
        parser.require(XmlPullParser.START_TAG, NAMESPACE, STOP_BUS_DATA);
        // Every reader uses this loop shape: call next() until the END_TAG that closes this
        // element. Each child read consumes its own end tag, so the first END_TAG seen here
        // belongs to this element, and text between children is ignored.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals(BUS_CODE)) {
                busCode = readTagAsText(parser, name);
            } else {
                skip(parser);
            }
        }
        return busCode;
    }

    /**
     * Returns a Bus only when BusCode, BusOffice, RouteCode and RPatternCode have all been read
     * and parsed; otherwise it returns null, and readTrafficsInformation drops it. Stops are
     * optional and stay null when absent or when they lack coordinates.
     */
    private Bus readBusInformation(XmlPullParser parser) throws XmlPullParserException, IOException {
        Bus bus = null;
        Bus.Stop currentStop = null;
        Bus.Stop nextStop = null;
        Bus.Stop fromStop = null;
        Bus.Stop toStop = null;
        Bus.Stop viaStop = null;
        Bus.Stop lastStop = null;
        String busCode = null;
        String busOffice = null;
        // -1 means "not seen". readTagAsInt also returns -1 for text it cannot parse, so both
        // cases fail the check below.
        int routeCode = -1;
        int rPatternCode = -1;
        boolean nonArrivalFlg = false;

        parser.require(XmlPullParser.START_TAG, NAMESPACE, BUSES_INFORMATION);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case LAST_STOP:
                    lastStop = readStop(parser, name);
                    break;
                case CURRENT_STOP:
                    currentStop = readStop(parser, name);
                    break;
                case NEXT_STOP:
                    nextStop = readStop(parser, name);
                    break;
                case TO_STOP:
                    toStop = readStop(parser, name);
                    break;
                case FROM_STOP:
                    fromStop = readStop(parser, name);
                    break;
                case VIA_STOP:
                    viaStop = readStop(parser, name);
                    break;
                case BUS_CODE:
                    busCode = readTagAsText(parser, name);
                    break;
                case BUS_OFFICE:
                    busOffice = readTagAsText(parser, name);
                    break;
                case R_PATTERN_CODE:
                    rPatternCode = readTagAsInt(parser, name);
                    break;
                case ROUTE_CODE:
                    routeCode = readTagAsInt(parser, name);
                    break;
                case NON_ARRIVAL_FLAG:
                    // Only the value 1 counts as true; 0, any other number or unparseable text
                    // gives false.
                    nonArrivalFlg = readTagAsInt(parser, name) == 1;
                    break;
                default:
                    skip(parser);
            }
        }
        if (busCode != null && busOffice != null && routeCode != -1 && rPatternCode != -1) {
            bus = new Bus(busCode, busOffice, routeCode, rPatternCode, nonArrivalFlg);
            bus.currentStop = currentStop;
            bus.nextStop = nextStop;
            bus.fromStop = fromStop;
            bus.toStop = toStop;
            bus.viaStop = viaStop;
            bus.lastStop = lastStop;
        }
        return bus;
    }

    /**
     * Joins ErrorCode and ErrorText as "code: text". A missing part shows as "null" through string
     * concatenation, so the result is never null and always marks the reply as an error in
     * readResultInformation.
     */
    private String readErrorInformation(XmlPullParser parser) throws XmlPullParserException, IOException {
        String errorCode = null;
        String errorText = null;
        parser.require(XmlPullParser.START_TAG, NAMESPACE, ERROR_INFORMATION);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case ERROR_CODE:
                    errorCode = readTagAsText(parser, name);
                    break;
                case ERROR_TEXT:
                    errorText = readTagAsText(parser, name);
                    break;
                default:
                    skip(parser);
            }
        }
        return errorCode + ": " + errorText;
    }

    /**
     * Collects StopData children in document order and checks their count against StopNum.
     * Example: StopNum 5 with one StopData missing its Lat gives 4 entries, so the method logs a
     * warning and returns null. Without a StopNum tag, stopNum stays -1 and any list fails the
     * check.
     */
    private ArrayList<StopData> readOrderInformation(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<StopData> stopList = new ArrayList<>();
        int stopNum = -1;

        parser.require(XmlPullParser.START_TAG, NAMESPACE, ORDER_INFORMATION);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals(STOP_NUM)) {
                stopNum = readTagAsInt(parser, name);
            } else if (name.equals(STOP_DATA)) {
                StopData stopData = readStopData(parser);
                if (stopData != null) {
                    stopList.add(stopData);
                }
            } else {
                skip(parser);
            }
        }

        if (stopList.size() != stopNum) {
            Log.w(TAG, "StopData size is invalid. StopNum = " + stopNum + ", StopData = " + stopList.size());
            return null;
        }
        return stopList;
    }

    /**
     * Reads the InformationReply root: BasicInformation gives the server timestamp text, and
     * ResultInformation gives the result. The timestamp is attached only after the loop because
     * the two children may come in either order.
     */
    private ListTrafficsResult readResponse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ListTrafficsResult listTrafficsResult = null;
        String timestampText = null;  // yyyy-MM-dd HH:mm:ss

        parser.require(XmlPullParser.START_TAG, NAMESPACE, INFORMATION_REPLY);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case BASIC_INFORMATION:
                    timestampText = readTimestamp(parser);
                    break;
                case RESULT_INFORMATION:
                    listTrafficsResult = readResultInformation(parser);
                    break;
                default:
                    skip(parser);
            }
        }

        // Without a result or a timestamp nothing is attached. A timestamp that fails to parse is
        // only logged, so getTimestamp can return null on a valid result.
        if (listTrafficsResult != null && timestampText != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(DATE_FORMAT.parse(timestampText));
                listTrafficsResult.setTimestamp(calendar);
            } catch (Exception e) {
                Log.e(TAG, "Failed to parse timestamp: " + timestampText);
            }
        }

        return listTrafficsResult;
    }

    /**
     * Builds the result from OrderInformation, TrafficsInformation and ErrorInformation, and an
     * error message takes priority over any data. Sections that are absent keep their empty-list
     * defaults, so a reply with stops only gives a result with no buses. When the StopNum check
     * fails, stops is null and, unless there is an error, the method returns null.
     */
    private ListTrafficsResult readResultInformation(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        ListTrafficsResult listTrafficsResult = null;
        ArrayList<Bus> buses = new ArrayList<>();
        ArrayList<StopData> stops = new ArrayList<>();
        String errorMessage = null;
        parser.require(XmlPullParser.START_TAG, NAMESPACE, RESULT_INFORMATION);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case ORDER_INFORMATION:
                    stops = readOrderInformation(parser);
                    if (stops != null) {
                        // Logs the stop list and marks the span from the stop with FromFlg 1 to
                        // the stop with ToFlg 1. The flag is raised before logging and cleared
                        // after it, so both end stops are marked. Example: from at index 2 and to
                        // at index 5 mark indexes 2 through 5.
                        boolean inRoute = false;
                        for (int index = 0; index < stops.size(); ++index) {
                            StopData stopData = stops.get(index);
                            if (stopData.getFromFlag() == 1) {
                                inRoute = true;
                            }
                            Log.i(TAG, stopData.toLogString(index, inRoute));
                            if (stopData.getToFlag() == 1) {
                                inRoute = false;
                            }
                        }
                    }
                    break;
                case TRAFFICS_INFORMATION:
                    buses = readTrafficsInformation(parser);
                    break;
                case ERROR_INFORMATION:
                    errorMessage = readErrorInformation(parser);
                    break;
                default:
                    skip(parser);
            }
        }

        if (errorMessage != null) {
            listTrafficsResult =  new ListTrafficsResult(errorMessage);
        } else if (buses != null && stops != null) {
            listTrafficsResult = new ListTrafficsResult(buses, stops);
        }
        return listTrafficsResult;
    }

    /**
     * Reads one stop whose tag is given by stopType, because the same shape appears under
     * LastStop, CurrentStop, NextStop, ToStop, FromStop and ViaStop. A Stop is built only when
     * both Lat and Lon parsed; name, pole, second and poleNo may stay null or -1.
     */
    private Bus.Stop readStop(XmlPullParser parser, String stopType)
            throws XmlPullParserException, IOException {
        Bus.Stop stop = null;
        // The stop's date is the moment of parsing. The Time and Date texts below are read only to
        // move the parser past them.
        Calendar date = Calendar.getInstance();
        String name = null;
        String pole = null;
        int lat = -1;
        int lon = -1;
        int second = -1;
        int poleNo = -1;
        parser.require(XmlPullParser.START_TAG, NAMESPACE, stopType);

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tagName = parser.getName();
            switch (tagName) {
                case STOP_NAME:
                    name = readTagAsText(parser, tagName);
                    break;
                case STOP_POLE:
                    pole = readTagAsText(parser, tagName);
                    break;
                case STOP_POLE_NO:
                    poleNo = readTagAsInt(parser, tagName);
                    break;
                case STOP_TIME:
                    // TODO
                    //  時刻はサーバかクライアントか？
                    readTagAsText(parser, tagName);
                    break;
                case STOP_DATE:
                    readTagAsText(parser, tagName);
                    break;
                case STOP_SECOND:
                    second = readTagAsInt(parser, tagName);
                    break;
                case STOP_LAT:
                    lat = readTagAsInt(parser, tagName);
                    break;
                case STOP_LON:
                    lon = readTagAsInt(parser, tagName);
                    break;
                default:
                    skip(parser);
            }
        }
        if (lat != -1 && lon != -1) {
            stop = new Bus.Stop(name, lat, lon, date, second, poleNo, pole);
        }

        return stop;
    }

    /**
     * Returns a StopData only when No, Code, Name, Lat, Lon, FromFlg and ToFlg are all present and
     * parseable. BusData is optional and leaves busCode null. A null here shortens the list and
     * makes readOrderInformation's StopNum check fail.
     */
    private StopData readStopData(XmlPullParser parser) throws XmlPullParserException, IOException {
        StopData stopData = null;
        int index = -1;
        int lat = -1;
        int lon = -1;
        String busCode = null;
        int fromFlag = -1;
        int toFlag = -1;
        String code = null;
        String name = null;

        parser.require(XmlPullParser.START_TAG, NAMESPACE, STOP_DATA);

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tagName = parser.getName();
            switch (tagName) {
                case STOP_NO:
                    index = readTagAsInt(parser, tagName);
                    break;
                case STOP_CODE:
                    code = readTagAsText(parser, tagName);
                    break;
                case STOP_NAME:
                    name = readTagAsText(parser, tagName);
                    break;
                case STOP_LAT:
                    lat = readTagAsInt(parser, tagName);
                    break;
                case STOP_LON:
                    lon = readTagAsInt(parser, tagName);
                    break;
                case STOP_BUS_DATA:
                    busCode = readBusData(parser);
                    break;
                case STOP_FROM_FLAG:
                    fromFlag = readTagAsInt(parser, tagName);
                    break;
                case STOP_TO_FLAG:
                    toFlag = readTagAsInt(parser, tagName);
                    break;
                default:
                    skip(parser);
            }
        }

        if (index != -1 && code != null && name != null && lat != -1 && lon != -1
                && fromFlag != -1 && toFlag != -1) {
            stopData = new StopData(index, code, name, lat, lon, busCode, fromFlag, toFlag);
        }

        return stopData;
    }

    /**
     * Reads an element that holds only text as an int. Empty or unparseable text is logged and
     * gives -1, which callers treat as missing. Example: <Lat>abc</Lat> gives -1, so readStop
     * returns null.
     */
    private int readTagAsInt(XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, tag);
        String text = readText(parser);
        // readText leaves the parser on the end tag. This check throws if the element held a child
        // element instead of plain text.
        parser.require(XmlPullParser.END_TAG, NAMESPACE, tag);
        int result = -1;
        try {
            result = Integer.parseInt(text);
        } catch (Exception e) {
            Log.w(TAG, "Failed to parse " + text + " to Int.");
        }
        return result;

    }

    /**
     * Returns the element's text, or an empty string for an empty element; the parser ends on the
     * element's end tag.
     */
    private String readTagAsText(XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, tag);
        String text = readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, tag);
        return text;
    }

    /**
     * Moves one event past the start tag. When that event is text, it takes the text and advances
     * to the end tag. For an empty element the next event is already the end tag, so nothing more
     * is consumed and the result is an empty string.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Returns SystemDate and SystemTime joined by one space, which matches DATE_FORMAT's
     * date-then-time shape, or null when either one is missing.
     */
    private String readTimestamp(XmlPullParser parser) throws XmlPullParserException, IOException {
        String date = null;
        String time = null;
        parser.require(XmlPullParser.START_TAG, NAMESPACE, BASIC_INFORMATION);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case SYSTEM_DATE:
                    date = readTagAsText(parser, name);
                    break;
                case SYSTEM_TIME:
                    time = readTagAsText(parser, name);
                    break;
                default:
                    skip(parser);
            }
        }
        String timestamp = null;
        if (date != null && time != null) {
            timestamp = date + " " + time;
        }
        return timestamp;
    }

    /**
     * Collects each complete BusesInformation child in order. Incomplete ones come back null and
     * are dropped, so the list may be empty but is never null.
     */
    private ArrayList<Bus> readTrafficsInformation(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Bus> buses = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, NAMESPACE, TRAFFICS_INFORMATION);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals(BUSES_INFORMATION)) {
                Bus bus = readBusInformation(parser);
                if (bus != null) {
                    buses.add(bus);
                }
            } else {
                skip(parser);
            }
        }
        return buses;
    }

    /**
     * Skips the current element and all its descendants by counting depth. Example: starting at A
     * in <A><B/></A>, depth is 1; B's start makes it 2, B's end makes it 1 and A's end makes it 0,
     * leaving the parser on A's end tag. It must be called on a start tag.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Result of the last requestListTraffics call that fetched text; it is unchanged when the
     * fetch itself failed.
     */
    public ListTrafficsResult getListTrafficsResult() {
        return mListTrafficsResult;
    }

    public String getListTrafficsTextResult() {
        return mListTrafficsTextResult;
    }

    /**
     * Parses a whole reply. Namespace processing is off, to match the null NAMESPACE passed to
     * every require call, and nextTag moves to the root element. Any exception, such as malformed
     * XML or an unexpected root, is caught and gives null.
     */
    public ListTrafficsResult parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser;
        ListTrafficsResult listTrafficsResult = null;
        try {
            parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(xml));
            parser.nextTag();
            listTrafficsResult = readResponse(parser);
        } catch (Exception e) {
        }
        return listTrafficsResult;
    }


    /**
     * Requests the traffic list for one company, route and from/to stop pair, and stores both the
     * raw text and the parsed result. Returns 0 on success. Returns -1 when HttpReceiver reports a
     * non-zero status, and then both stored fields keep their previous values. Returns -2 when the
     * reply does not parse into a result.
     */
    public int requestListTraffics(String busCompany, String route, String fromStop, String toStop) {
        String xmlText = "";
        int state = 0;
        Uri uri = new Uri.Builder().scheme(HTTPS).authority(HOST_BUS_LOCATION).path(PATH_BUS_LOCATION)
                .appendPath(PATH_LIST_TRAFFICS)
                .appendQueryParameter("Encode", "utf8")
                .appendQueryParameter("Company", busCompany)
                .appendQueryParameter("Route", route)
                .appendQueryParameter("FromStop", fromStop)
                .appendQueryParameter("ToStop", toStop)
                .appendQueryParameter("ArrivedFlg", "1")
                .build();
        Log.i(TAG, uri.toString());
        // Uri.Builder percent-encodes the parameters first, and encode then rewrites the finished
        // string.
        HttpReceiver.ResultText resultText = HttpReceiver.getText(encode(uri.toString()), "", "UTF-8");
        if ( resultText.statusCode != 0) {
            return -1;
        }
        // Stored before parsing, so the raw reply stays available even when the call returns -2.
        mListTrafficsTextResult = resultText.stringResult;
        try {
            xmlText = mListTrafficsTextResult;
            mListTrafficsResult = this.parse(xmlText);
        } catch (Exception e) {
            return -2;
        }
        if (mListTrafficsResult == null) {
            return -2;
        }
        return state;
    }


    /**
     * Affects only later requests made through this instance; no method switches it back to the
     * release path.
     */
    public void useTestAPI() {
        PATH_BUS_LOCATION = PATH_BUS_LOCATION_TEST;
    }

}

/*
 * Holds one stop of the ordered route list read from a StopData element, with its coordinates
 * wrapped in a LatLon and an optional bus code, and formats the stop as a log line.
 */
package jp.co.draralor.wnavimodule.libs.buslocation;

import java.util.Locale;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;

public class StopData {

    /**
     * Columns: list position, bus marker, span marker, name, code padded to four characters, and
     * the stop's own No.
     */
    private static final String LOG_FORMAT = "[%3d] %s %s %s[%4s] (%3d)";

    private int index;
    private String code;
    private String name;
    private LatLon latLon;
    private String busCode;
    /**
     * The logging in readResultInformation starts its marked span at the stop where this is 1;
     * toFlag 1 ends the span.
     */
    private int fromFlag;
    private int toFlag;

    public StopData(int index,
                    String code,
                    String name,
                    int lat,
                    int lon,
                    String busCode,
                    int fromFlag,
                    int toFlag) {
        this.index = index;
        this.code = code;
        this.name = name;
        this.latLon = new LatLon(lat, lon);
        this.busCode = busCode;
        this.fromFlag = fromFlag;
        this.toFlag = toFlag;
    }

    public String getBusCode() {
        return busCode;
    }

    public String getCode() {
        return code;
    }

    public int getFromFlag() {
        return fromFlag;
    }

    public int getIndex() {
        return index;
    }

    public LatLon getLatLon() {
        return latLon;
    }

    public String getName() {
        return name;
    }

    public int getToFlag() {
        return toFlag;
    }

    /**
     * Example: i 3, busCode "B1", inRoute true, name "X", code "12" and index 4 give "[  3] (B1) O
     * x X[  12] (  4)". With no bus code, eight spaces keep the later columns aligned.
     */
    public String toLogString(int i, boolean inRoute) {
        return String.format(
                Locale.ROOT,
                LOG_FORMAT,
                i,
                (busCode != null) ? "(" + busCode + ") O": "        ",
                (inRoute) ? "x" : " ",
                name,
                code,
                index
        );
    }
}

/*
 * Collects carrier and airline checks plus a builder for suggestion search URLs.
 * isDocomoOemService combines the active network, the operator name and two TransitUtils flags
 * with an entry read from a valid_service resource, loaded once into AppState and reused on later
 * calls. The string checks are case-sensitive substring tests.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.R;

import org.xmlpull.v1.XmlPullParser;

public abstract class NetworkCarrierUtils extends TrafficInfoRepository {
    public static String cachedCarrier;

    public static boolean isAnaCarrier(String str1) {
        // Matches anywhere in the string, so any name containing ANA in capitals passes; a null
        // argument throws NullPointerException.
        return str1.indexOf("ANA") >= 0;
    }

    public static boolean isDocomoOemService(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            int type = info.getType();
            try {
                // Only the exact name NTT DOCOMO continues; any other name, or an exception from
                // the lookup such as a null name, returns false.
                if (!telephonyManager.getNetworkOperatorName().equals("NTT DOCOMO")) {
                    if (telephonyManager.getNetworkOperatorName().equals("KDDI")) {
                        return false;
                    }
                    telephonyManager.getNetworkOperatorName().equals("SoftBank");
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            if (TransitUtils.checkValidStatus() || TransitUtils.isBlockedFlag()) return false;
            XmlPullParser parser = Xml.newPullParser();
            String tag = "";
            String id = "";
            String valid = "";
            if (AppState.validServiceNote == null) {
                BufferedInputStream inputStream = AppState.openResourceStream("valid_service");
                if (inputStream != null) {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                        // Set before the loop, so after a failed read the field is no longer null
                        // and later calls reuse the partial or empty text instead of reloading.
                        AppState.validServiceNote = "";
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) break;
                            AppState.validServiceNote = AppState.validServiceNote + line;
                        }
                    } catch (IOException ignored) {
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {}
                    }
                }
            }
            // Read the "valid" text of the oem_docomo entry
            try {
                if (!TextUtils.isEmpty(AppState.validServiceNote)) {
                    parser.setInput(new StringReader(AppState.validServiceNote));
                    int eventType = parser.getEventType();
                    // Walks pull events until END_DOCUMENT (1): a start tag (2) records its name,
                    // text (4) under id stores the id, and text under valid is kept once the last
                    // id seen is oem_docomo, so an id of oem_docomo followed by a valid of on
                    // yields on.
                    while (eventType != 1) {
                        if (eventType != 0) {
                            if (eventType == 2) {
                                tag = parser.getName();
                            } else if (eventType == 4) {
                                if (tag.equals("id")) {
                                    id = parser.getText();
                                }
                                if (tag.equals("valid") && id.equals("oem_docomo")) {
                                    valid = parser.getText();
                                    break;
                                }
                            } else if (eventType == 3) {
                                // Resetting at each end tag (3) stops whitespace text between
                                // elements from overwriting id or being taken as valid.
                                tag = "";
                            }
                        }
                        eventType = parser.next();
                    }
                }
            } catch (Exception ignored) {}
            valid = valid.toLowerCase();
            boolean z = false;
            // Returns true when no valid text was found, including after a parse error, or when
            // isValidInfo accepts oem_docomo.
            if (TextUtils.isEmpty(valid) || TrafficInfoRepository.isValidInfo("oem_docomo")) {
                z = true;
            }
            return z;
        }
        return false;
    }

    public static boolean isAnaService() {
        return TrafficInfoRepository.isValidInfo("ana");
    }

    public static boolean isJalService() {
        return TrafficInfoRepository.isValidInfo("jal");
    }

    public static boolean isJalAirline(String str1) {
        ArrayList<String> list = new ArrayList<>();
        list.add("JAL");
        list.add("JTA");
        list.add("JAC");
        list.add("RAC");
        list.add("JEX");
        list.add("J-AIR");

        for (int i = 0; i < list.size(); i++) {
            // Substring test against six codes: J-AIR 123 matches, but JA alone matches none.
            if (str1.indexOf(list.get(i)) >= 0) return true;
        }
        return false;
    }

    public static String buildSuggestUrl(String query, int mode, String kinds, int area, double lat, double lon, String extra) {
        // kinds must be non-null; an empty value adds no kinds parameter, and an area of zero or
        // less adds no area parameter.
        String kindsParam = kinds.isEmpty() ? "" : "&kinds=" + kinds;
        String areaParam = area > 0 ? "&area=" + area : "";
        String host;
        if (LanguageUtils.isJapanese()) {
            host = "api.transit.example/api/compat/suggest/agg";
        } else {
            // The non-Japanese host already carries the query parameter name, so only the Japanese
            // path appends ?query= below.
            host = "api.transit.example/api/compat/suggest/multilang/agg?langs=" + LanguageUtils.getLanguagePair() + "&query=";
        }
        String maxS = "11";
        String maxB = "11";
        String maxR = "11";

        String limitStr = AppSettings.getStringPrefOrDefault(R.string.PrefKey_Suggest_MaxResults, R.string.PrefDefault_Suggest_MaxResults);
        int limit = -1;
        try {
            limit = Integer.parseInt(limitStr);
        } catch (Exception ignored) {}

        // A limit of 1 wins over mode, forcing kinds R with every maximum at 11; modes 1, 2 and 3
        // replace the kinds argument with R, B or S and raise that kind's maximum to 100; other
        // modes keep the argument and all maxima at 11.
        if (limit == 1) {
            kindsParam = "&kinds=R";
            maxR = "11";
            maxB = "11";
            maxS = "11";
        } else if (mode == 1) {
            kindsParam = "&kinds=R";
            maxR = "100";
            maxB = "11";
            maxS = "11";
        } else if (mode == 2) {
            kindsParam = "&kinds=B";
            maxR = "11";
            maxB = "100";
            maxS = "11";
        } else if (mode == 3) {
            kindsParam = "&kinds=S";
            maxR = "11";
            maxB = "11";
            maxS = "100";
        }

        // Coordinates are sent only when both are strictly positive, so a zero or negative
        // latitude or longitude drops both.
        String latLon = (lat > 0.0 && lon > 0.0) ? "&lat=" + lat + "&lon=" + lon : "";
        String encodedQuery = (query != null && !query.isEmpty()) ? MediaUtils.urlEncode(query) : "";

        StringBuilder urlBuilder = new StringBuilder();
        // extra is appended as given, so a separate parameter needs its own leading &; Japanese,
        // mode 2, empty kinds, area 0, no coordinates and empty extra give ?query= then the
        // encoded query, then &max_R=11&max_B=100&max_S=11&kinds=B.
        urlBuilder.append("https://")
                .append(host)
                .append(LanguageUtils.isJapanese() ? "?query=" : "")
                .append(encodedQuery)
                .append("&max_R=")
                .append(maxR)
                .append("&max_B=")
                .append(maxB)
                .append("&max_S=")
                .append(maxS)
                .append(kindsParam)
                .append(areaParam)
                .append(latLon)
                .append(extra);
        return urlBuilder.toString();
    }
}

package utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text of the pinch map detail rows made from the station facility JSON ("wctypes" of a toilet,
 * "lockertypes" of a coin locker; the fields StationServicesAPILib reads).
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * One line per toilet group ("menstoilet", "wemenstoilet", "multitoilet"), each count as
     * "label:sum": [{"tag":"menstoilet","counts":[{"label":"小","sum":2}]}] gives "男性 小:2".
     */
    public static String formatWcTypes(JSONArray wcTypes) throws JSONException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < wcTypes.length(); i++) {
            JSONObject group = wcTypes.getJSONObject(i);
            String tag = group.optString("tag");
            String title;
            if ("menstoilet".equals(tag)) {
                title = "男性";
            } else if ("wemenstoilet".equals(tag)) {
                title = "女性";
            } else if ("multitoilet".equals(tag)) {
                title = "多機能";
            } else {
                title = tag;
            }
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(title);
            JSONArray counts = group.optJSONArray("counts");
            if (counts != null) {
                for (int j = 0; j < counts.length(); j++) {
                    JSONObject count = counts.getJSONObject(j);
                    text.append(" ").append(count.getString("label")).append(":").append(count.getInt("sum"));
                }
            }
        }
        return text.toString();
    }

    /**
     * One line per locker size, its count and charge: [{"label":"大","sum":10,"charge":300}]
     * gives "大 10個 ¥300".
     */
    public static String formatLockerTypes(JSONArray lockerTypes) throws JSONException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lockerTypes.length(); i++) {
            JSONObject locker = lockerTypes.getJSONObject(i);
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(locker.getString("label")).append(" ").append(locker.getInt("sum")).append("個 ¥")
                    .append(locker.getInt("charge"));
        }
        return text.toString();
    }
}

package pinchmap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One row of the station facility list (routesearch.plussearch.PinchMapActivity): a toilet with
 * its men's, women's and multi-purpose counts, or another facility with its place and hours.
 * The "toilet" array's shape is not given by the code: each entry is read as a toilet group like
 * the station facility API's "wctypes" ({"tag": "menstoilet"|"wemenstoilet"|"multitoilet",
 * "counts": [{"label", "sum"}]}) that also carries the toilet's "name" and "location".
 */
public class PinchSpot {
    private String name;
    private String category;
    private String spot;
    private String mensToilet;
    private String womensToilet;
    private String multiToilet;
    private int startTime = -1;
    private int endTime = -1;
    private String timeNote;

    /** The toilets' names in the order they first appear. */
    public static ArrayList<String> getToiletIds(JSONArray toilets) {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < toilets.length(); i++) {
            JSONObject toilet = toilets.optJSONObject(i);
            String id = toilet != null ? toilet.optString("name") : "";
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * The entry of toilet id with the tag: with field null its counts ("小:2 和:1"), otherwise
     * that field's text; "" when there is none.
     */
    public static String getToiletValue(JSONArray toilets, String id, String tag, String field) {
        for (int i = 0; i < toilets.length(); i++) {
            JSONObject toilet = toilets.optJSONObject(i);
            if (toilet == null || !id.equals(toilet.optString("name")) || !tag.equals(toilet.optString("tag"))) {
                continue;
            }
            if (field != null) {
                return toilet.optString(field);
            }
            StringBuilder text = new StringBuilder();
            JSONArray counts = toilet.optJSONArray("counts");
            for (int j = 0; counts != null && j < counts.length(); j++) {
                JSONObject count = counts.optJSONObject(j);
                if (count != null) {
                    text.append(text.length() > 0 ? " " : "").append(count.optString("label")).append(":").append(count.optInt("sum"));
                }
            }
            return text.toString();
        }
        return "";
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getSpot() {
        return spot;
    }

    public final void setSpot(String spot) {
        this.spot = spot;
    }

    public final String getMensToilet() {
        return mensToilet;
    }

    public final void setMensToilet(String mensToilet) {
        this.mensToilet = mensToilet;
    }

    public final String getWomensToilet() {
        return womensToilet;
    }

    public final void setWomensToilet(String womensToilet) {
        this.womensToilet = womensToilet;
    }

    public final String getMultiToilet() {
        return multiToilet;
    }

    public final void setMultiToilet(String multiToilet) {
        this.multiToilet = multiToilet;
    }

    public final int getStartTime() {
        return startTime;
    }

    public final void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public final int getEndTime() {
        return endTime;
    }

    public final void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public final String getTimeNote() {
        return timeNote;
    }

    public final void setTimeNote(String timeNote) {
        this.timeNote = timeNote;
    }

    /** The row's second line: toilet counts, or place and hours (HHmm times as "9:00-21:00"). */
    public final String getDetail() {
        StringBuilder text = new StringBuilder();
        if (mensToilet != null || womensToilet != null || multiToilet != null) {
            appendPart(text, "男性", mensToilet);
            appendPart(text, "女性", womensToilet);
            appendPart(text, "多機能", multiToilet);
            return text.toString();
        }
        if (spot != null) {
            text.append(spot);
        }
        if (startTime >= 0 && endTime >= 0) {
            text.append(text.length() > 0 ? " " : "").append(String.format(Locale.JAPAN, "%d:%02d-%d:%02d",
                    startTime / 100, startTime % 100, endTime / 100, endTime % 100));
        }
        if (timeNote != null) {
            text.append(text.length() > 0 ? " " : "").append(timeNote);
        }
        return text.toString();
    }

    private static void appendPart(StringBuilder text, String label, String value) {
        if (value != null && value.length() > 0) {
            text.append(text.length() > 0 ? " / " : "").append(label).append(" ").append(value);
        }
    }
}

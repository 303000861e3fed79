/*
 * Turns a JSON response into TrafficInfo entries. parseList walks the "unkou_jyoho" array, and
 * fillFromJson copies each entry's number, the two halves of its title and its occurrence time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrafficInfo extends TrainInfoData {
    public String titlePrefix;
    public String titleSuffix;
    public String occurredTime;

    public static void parseList(ArrayList list, JSONObject jSONObject) {
        try {
            // Entries are read only when the response status is 0. Any exception, such as a
            // missing array, is logged and stops the loop, and entries already added are kept.
            if (MetadataHelper.getResponseStatus(jSONObject) == 0) {
                JSONArray optJSONArray = jSONObject.optJSONArray("unkou_jyoho");
                for (int i = 0; i < optJSONArray.length(); i++) {
                    TrafficInfo trafficInfo = new TrafficInfo(0);
                    trafficInfo.fillFromJson(optJSONArray.optJSONObject(i));
                    list.add(trafficInfo);
                }
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    public final void fillFromJson(JSONObject jSONObject) {
        try {
            this.id = jSONObject.optString("number");
            // The title must contain a space. Without one, titleParts[1] throws, and the exception
            // is caught below after id and titlePrefix have already been set.
            String[] titleParts = jSONObject.optString("title").split(" ");
            this.titlePrefix = titleParts[0];
            this.titleSuffix = titleParts[1];
            // A missing occurred_date throws NullPointerException, which is not caught here.
            JSONObject occurredDate = jSONObject.optJSONObject("occurred_date");
            String dateText = occurredDate.optString("date");
            int time = -1;
            int date = -1;
            try {
                date = Integer.parseInt(dateText);
            } catch (Exception unused) {
            }
            // the formatted date is not kept
            String.format(Locale.JAPAN, "%d/%2d/%2d", Integer.valueOf(date / 10000), Integer.valueOf((date % 10000) / 100), Integer.valueOf(date % 100));
            String timeText = occurredDate.optString("time");
            try {
                time = Integer.parseInt(timeText);
            } catch (Exception unused2) {
            }
            // The time is read as HHMM, so 930 becomes " 9:30", with the hour padded by a space
            // and the minutes by a zero.
            this.occurredTime = String.format(Locale.JAPAN, "%2d:%02d", Integer.valueOf(time / 100), Integer.valueOf(time % 100));
        } catch (ArrayIndexOutOfBoundsException e) {
            AppHelper.logException(e);
        }
    }

    public TrafficInfo(int i) {
        super(i);
    }
}

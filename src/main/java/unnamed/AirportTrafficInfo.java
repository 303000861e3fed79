/*
 * Turns a JSON response of airport traffic notices into AirportTrafficInfo records. parseInfos
 * walks each group under airport_infos and each entry under that group's infos array. It creates
 * one type-1 record per entry and fills it through parseInfo, which reads the number, the
 * occurrence time and a space-separated title. Any exception during the walk is logged and ends
 * parsing, and records already added stay in the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AirportTrafficInfo extends TrainInfoData {
    public String lineName;
    public String status;
    public String direction;
    public String occurredTime;

    public AirportTrafficInfo(int type) {
        super(type);
    }

    public static void parseInfos(ArrayList infos, JSONObject json) {
        try {
            // Only a response status of 0 is parsed; any other status leaves the list untouched.
            if (MetadataHelper.getResponseStatus(json) == 0) {
                JSONArray occurredDate = json.optJSONArray("airport_infos");
                if (occurredDate != null) {
                    for (int i2 = 0; i2 < occurredDate.length(); i2++) {
                        // A null group from optJSONObject throws here; the outer catch logs it and
                        // skips all remaining groups.
                        JSONArray time = occurredDate.optJSONObject(i2).optJSONArray("infos");
                        if (time != null) {
                            for (int j2 = 0; j2 < time.length(); j2++) {
                                AirportTrafficInfo info = new AirportTrafficInfo(1);
                                // If parseInfo throws anything other than an index error, the
                                // record is not added and the outer catch ends the loop.
                                info.parseInfo(time.optJSONObject(j2));
                                infos.add(info);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    public final void parseInfo(JSONObject json) {
        try {
            // optInt gives 0 when number is absent, so id becomes "0".
            this.id = Integer.toString(json.optInt("number"));
            // A missing occurred_date makes this null, and the next line throws a
            // NullPointerException that only parseInfos catches.
            JSONObject occurredDate = json.optJSONObject("occurred_date");
            int date2 = occurredDate.optInt("date");
            String dateText = String.format(Locale.JAPAN, "%d/%2d/%2d", date2 / 10000, (date2 % 10000) / 100, date2 % 100);
            int time = occurredDate.optInt("time");
            // time is an HHMM integer: 905 gives hour 9 and minute 5, formatted as " 9:05" with
            // the hour padded by a space.
            this.occurredTime = String.format(Locale.JAPAN, "%2d:%02d", time / 100, time % 100);
            // The title is read as three space-separated words: line name, direction, status.
            String[] splitReg = json.optString("title").split(" ");
            this.lineName = splitReg[0];
            this.direction = splitReg[1];
            this.status = splitReg[2];
        } catch (IndexOutOfBoundsException e) {
            // With two words, status takes the second word and direction becomes empty. With one
            // word, direction was never set, so status gets whatever direction held before.
            this.status = this.direction;
            this.direction = "";
        }
    }
}

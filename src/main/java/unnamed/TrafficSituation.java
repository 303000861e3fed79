/*
 * Models one traffic situation entry, filled either from a JSON object or from a row of text
 * columns. Helpers map its ids to drawables, reformat dates and times, and decide whether it
 * passes area, situation-type and route filters. Both constructors swallow parse failures, so any
 * field not reached stays null or 0. date ends up as year/month/day with slashes, and time as
 * hour:minute.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.live.LiveListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * トラフィック情報クラス
 */
public final class TrafficSituation implements Serializable {
    public String situationId;
    public String date;
    public String time;
    public String[] areaNames;
    public String rosenName;       /* 路線名 */
    public String situationLabel;
    public String detail;
    public String crowdLabel;
    public int[] areaIds;
    public String[] fromStation;
    public String[] toStation;
    public int crowdId;

    public TrafficSituation(JSONObject json) {
        try {
            // These reads discard their results; only the fields assigned below are kept.
            json.optInt("id");
            json.optString("url");
            JSONObject situation = json.optJSONObject("situation");
            if (situation != null) {
                // The numeric id is stored as a string so it matches the string cases in
                // getSituationIcon and isVisibleFor.
                situationId = Integer.toString(situation.optInt("id"));
                situationLabel = situation.optString("label");
                situation.optString("shorten");
            }
            JSONObject crowd = json.optJSONObject("crowd");
            if (crowd != null) {
                crowdId = crowd.optInt("id");
                crowdLabel = crowd.optString("label");
                crowd.optString("shorten");
            }
            detail = json.optString("detail");
            JSONObject rosen = json.optJSONObject("rosen");
            if (rosen != null) {
                rosenName = rosen.optString("officialname");
            }
            JSONObject from = json.optJSONObject("from");
            if (from != null) {
                // Each station array holds the name, latitude and longitude as strings, in that
                // order.
                fromStation = new String[3];
                fromStation[0] = from.optString("officialname");
                fromStation[1] = from.optString("lat");
                fromStation[2] = from.optString("lon");
            }
            JSONObject to = json.optJSONObject("to");
            if (to != null) {
                toStation = new String[3];
                toStation[0] = to.optString("officialname");
                toStation[1] = to.optString("lat");
                toStation[2] = to.optString("lon");
            }
            JSONArray area = json.optJSONArray("area");
            if (area != null) {
                // Entries that are not objects leave a null name and id 0 at their position.
                areaNames = new String[area.length()];
                areaIds = new int[area.length()];
                for (int i = 0; i < area.length(); i++) {
                    JSONObject areaObj = area.optJSONObject(i);
                    if (areaObj != null) {
                        areaNames[i] = areaObj.optString("name");
                        areaIds[i] = areaObj.optInt("id");
                    }
                }
            }
            String datetimeStr = json.optString("datetime");
            // datetime is split at a space into a hyphen-separated date and a time. A time with
            // seconds is cut to hour and minute, so 10:20:30 becomes 10:20.
            String[] ary = datetimeStr.split(" ");
            if (1 < ary.length) {
                date = formatDate(ary[0], true);
                time = ary[1];
                if(2 < time.split(":").length) {
                    String[] timeAry = time.split(":");
                    time = timeAry[0] + ":" + timeAry[1];
               }
            }
            // Separate non-empty date and time keys override whatever datetime produced.
            String dateStr = json.optString("date");
            if (!TextUtils.isEmpty(dateStr)) {
                date = formatDate(dateStr, true);
            }
            String timeStr = json.optString("time");
            if (!TextUtils.isEmpty(timeStr)) {
                time = timeStr;
                if(2 < time.split(":").length) {
                    String[] timeAry = time.split(":");
                    time = timeAry[0] + ":" + timeAry[1];
                }
            }
        } catch (Exception e) {
            // 何もしない
        }
    }

    /**
     * Columns are read by fixed position and column 0 is unused. A short row stops at the first
     * missing column and keeps every field set before it.
     */
    public TrafficSituation(String[] columns) {
        try{ situationId= columns[1];
            date = formatDate(columns[2], false); time = formatTime(columns[3]);
            // Area names are slash separated within one column.
            areaNames = columns[4].split("/");
            rosenName = columns[5];
            situationLabel = columns[6];
            detail = columns[7];
            // An empty crowd column leaves crowdId at 0.
            if(0 < columns[8].length()){
                crowdId = MetadataHelper.parseIntOrDefault(columns[8]);
            }
        } catch (ArrayIndexOutOfBoundsException ignored) {}
    }

    // Drawable resource for the situation id
    public static int getSituationIcon(String id) {
        // Id 2 and any unknown id fall back to the same drawable used for unknown crowd ids. A
        // null id throws from the string switch.
        switch (id) {
            case "1": return R.drawable.image_0804b4;
            case "3": return R.drawable.image_0804b2;
            case "4": return R.drawable.image_0804b1;
            case "5": return R.drawable.image_0804af;
            case "6": return R.drawable.image_0804b3;
            case "7": return R.drawable.image_0804b5;
            case "8": return R.drawable.image_0804b0;
            default:  return R.drawable.image_0800e6;
        }
    }

    // Drawable resource for the crowd id
    public static int getCrowdIcon(int id) {
        switch (id) {
            case 1: return R.drawable.image_0804b8;
            case 2: return R.drawable.image_0804b9;
            case 3: return R.drawable.image_0804b6;
            case 4: return R.drawable.image_0804ba;
            case 5: return R.drawable.image_0804b7;
            default:  return R.drawable.image_0800e6;
        }
    }

    /**
     * Splits the title on one localized separator, then splits the second piece on another, and
     * returns that piece's second part clipped by StringBuilderUtils.clip. The result is an empty
     * string when either separator is absent. Both separators are treated as regular expressions
     * by String.split.
     */
    public static String parseRouteName(LiveListActivity activity, String title) {
        String name =  "";
        String[] route = title.split(activity.getString(R.string.text_130fd3));
        if(1 < route.length){
            String[] stop = route[1].split(activity.getString(R.string.text_1302e9));
            if(1 < stop.length){
                return StringBuilderUtils.clip(1, 0, stop[1]);
            }
        }
        return name;
    }

    public static String formatDate(String dateStr, boolean hyphen){
        // %2d pads month and day to width two with a space, not a zero. Input with fewer than
        // three parts is returned unchanged, and a part that is not a number throws
        // NumberFormatException.
        String[] ary = dateStr.split(hyphen ? "-" : "/");
        if(ary.length < 3){
            return dateStr;
        }
        return String.format(Locale.JAPAN, "%d/%2d/%2d"
                , Integer.parseInt(ary[0].trim()), Integer.parseInt(ary[1].trim()), Integer.parseInt(ary[2].trim()));
    }

    public static String formatTime(String timeStr){
        String[] ary = timeStr.split(":");
        if(ary.length < 2){
            return timeStr;
        }
        // The hour is padded with a space and the minute with a zero, so 9:5 becomes " 9:05".
        return String.format(Locale.JAPAN, "%2d:%02d"
                , Integer.parseInt(ary[0].trim()), Integer.parseInt(ary[1].trim()));
    }

    public static String firstSegment(Context ctx, String lineName) {
        // Returns the text before the first separator, or the whole name when the separator is
        // absent.
        String[] ary = lineName.split(ctx.getString(R.string.text_13022c));
        if(0 < ary.length){
            return ary[0];
        }
        return "";
    }

    /**
     * An empty current area, or a situation with no areas, counts as a match. Otherwise the name
     * must equal one of areaNames exactly.
     */
    public final boolean isInArea(String currentAreaName) {
        if(0 < currentAreaName.length() && null != areaNames && 0 < areaNames.length) {
            for (String name : areaNames) {
                if (currentAreaName.equals(name)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final boolean isVisibleFor(ArrayList<Boolean> list){
        // Each flag in list enables one situation id in a fixed order: index 0 is id 1, then ids
        // 7, 5, 6, 3, 4 and 8. A missing flag hides that id, and a situation without an id is
        // always shown. Example: [false, true] shows id 7 but hides id 1.
        return null == situationId
                || (situationId.equals("1") && 0 < list.size() && list.get(0))
                || (situationId.equals("7") && 1 < list.size() && list.get(1))
                || (situationId.equals("5") && 2 < list.size() && list.get(2))
                || (situationId.equals("6") && 3 < list.size() && list.get(3))
                || (situationId.equals("3") && 4 < list.size() && list.get(4))
                || (situationId.equals("4") && 5 < list.size() && list.get(5))
                || (situationId.equals("8") && 6 < list.size() && list.get(6));
    }

    public final boolean matchesFilter(FragmentActivity activity, String filter){
        // A filter with no ":1" anywhere counts as no filter and passes every situation.
        if(null == filter || 0 >= filter.length() || filter.isEmpty() || !filter.matches(".*:1.*")){
            return true;
        }
        // The filter is a comma-separated list of name:flag pairs, and the route name's first
        // segment must equal a name whose flag is exactly "1". Example: "A:0,B:1" passes only
        // routes whose first segment is B.
        String[] ary = filter.split(",");
        String rosen = firstSegment(activity, (null == this.rosenName ? "" : this.rosenName));
        for(String value : ary){
            String[] keyval = value.split(":");
            if(keyval[0].equals(rosen) && keyval[1].equals("1")){
                return true;
            }
        }
        return false;
    }
}

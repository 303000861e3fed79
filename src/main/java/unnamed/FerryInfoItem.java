package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A ferry route's service information: the title ("route status direction") split into its parts
 * and the detail text.
 */
public final class FerryInfoItem extends TrainInfoData {
    public String title = "";
    public String status = "";
    public String direction = "";
    public String detail = "";

    public FerryInfoItem(int type) {
        super(type);
    }

    /**
     * Appends one item per element of "ferry_infos", only when the response status is 0. Errors
     * are logged; items already added stay.
     */
    public static void parseList(ArrayList list, JSONObject json) {
        try {
            if (MetadataHelper.getResponseStatus(json) == 0) {
                JSONArray array = json.optJSONArray("ferry_infos");
                for (int i = 0; array != null && i < array.length(); i++) {
                    FerryInfoItem item = new FerryInfoItem(2);
                    JSONObject entry = array.optJSONObject(i);
                    item.id = Integer.toString(entry.optInt("number"));
                    String[] parts = entry.optString("title").split(" ");
                    item.title = parts[0];
                    item.status = parts.length > 1 ? parts[1] : "";
                    item.direction = parts.length > 2 ? parts[2] : "";
                    item.detail = entry.optString("detail");
                    list.add(item);
                }
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }
}

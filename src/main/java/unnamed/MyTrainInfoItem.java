package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A registered ("my") line's service information: the line name, its status and direction from
 * the title ("line status direction"), the full title and the detail text.
 */
public final class MyTrainInfoItem extends TrainInfoData {
    public String name = "";
    public String title = "";
    public String status = "";
    public String direction = "";
    public String detail = "";

    public MyTrainInfoItem(int type) {
        super(type);
    }

    /**
     * Appends one item per element of "unkou_jyoho" (the same response shape as the line
     * information), only when the response status is 0. Errors are logged; items already added
     * stay.
     */
    public static void parseList(ArrayList list, JSONObject json) {
        try {
            if (MetadataHelper.getResponseStatus(json) == 0) {
                JSONArray array = json.optJSONArray("unkou_jyoho");
                for (int i = 0; array != null && i < array.length(); i++) {
                    MyTrainInfoItem item = new MyTrainInfoItem(3);
                    JSONObject entry = array.optJSONObject(i);
                    item.id = entry.optString("number");
                    item.title = entry.optString("title");
                    String[] parts = item.title.split(" ");
                    item.name = parts[0];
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

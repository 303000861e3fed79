/*
 * Parses a JSON response of spot entries into ListItem2 objects, each holding an id and a display
 * label built from the entry's node. resultCount stays -1 when the input is null or has no results
 * array, and in that case items keeps its previous value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SpotUsageResponse {
    public ArrayList items;
    public int resultCount;
    public String rawJson;

    public final void parse(JSONObject json) {
        // This is reset first, so a null input or a missing results array reports -1.
        this.resultCount = -1;
        if (json == null) {
            return;
        }
        try {
            this.rawJson = Analytics.joinMessages(json);
            JSONArray results = json.optJSONArray("results");
            if (results != null) {
                int length = results.length();
                // This is set to the full array length before any entry is parsed, so it can
                // exceed items.size() if parsing stops partway.
                this.resultCount = length;
                this.items = new ArrayList(length);
                for (int i = 0; i < length; i++) {
                    ListItem2 listItem2 = new ListItem2();
                    JSONObject entry = results.optJSONObject(i);
                    // A null entry or a missing node throws NullPointerException, which is caught
                    // below. Items parsed before it are kept, and the later ones are skipped.
                    JSONObject node = entry.optJSONObject("node");
                    Objects.requireNonNull(node);
                    listItem2.id = entry.optInt("id");
                    entry.optInt("order");
                    entry.optInt("usage_count");
                    MetadataHelper.parseIntOrDefault(entry.optString("last_use_date"));
                    node.optInt("lat");
                    node.optInt("lon");
                    String s = MetadataHelper.buildStationLabel(
                            node.optString("kubun"),
                            node.optString("name"),
                            node.optString("company"),
                            node.optString("spot_kubun"),
                            node.optString("spot_code"),
                            node.optInt("lat"),
                            node.optInt("lon"),
                            false,
                            false
                    );
                    // A label starting with "T-" and longer than two characters is rewritten, so
                    // "T-123" becomes "S-T123". A bare "T-" is left unchanged.
                    if (s != null && s.length() > 2 && s.indexOf("T-", 0) == 0) {
                        s = "S-T".concat(s.substring(2));
                    }
                    listItem2.label = s;
                    this.items.add(listItem2);
                }
            }
        } catch (NullPointerException e) {
            AppHelper.logException(e);
        }
    }
}

package jp.co.draralor.nrkj.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The area pages of area mode, read from the remote "area_mode" list shaped
 * {"area":[{"&lt;area&gt;":{"title":..,"url":..}}, ...]} (the form NS5GDialogActivity reads).
 */
public final class AreaRegistry {

    /** One area page: the URL its pages start with. */
    public static final class AreaEntry {
        public final String urlPrefix;

        public AreaEntry(final String urlPrefix) {
            this.urlPrefix = urlPrefix;
        }
    }

    private AreaRegistry() {
    }

    /**
     * Each area object's non-empty "url" becomes an entry. Never null: a missing or unreadable
     * list gives an empty one.
     */
    public static ArrayList<AreaEntry> load(final String source) {
        final ArrayList<AreaEntry> areas = new ArrayList<>();
        try {
            final JSONArray list = new JSONObject(source).optJSONArray("area");
            for (int i = 0; list != null && i < list.length(); i++) {
                final JSONObject obj = list.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                    final JSONObject area = obj.optJSONObject(keys.next());
                    final String url = area != null ? area.optString("url", "") : "";
                    if (!url.isEmpty()) {
                        areas.add(new AreaEntry(url));
                    }
                }
            }
        } catch (Exception ignore) {
            // An empty or malformed list leaves no area.
        }
        return areas;
    }
}

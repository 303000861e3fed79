package unnamed;

import org.json.JSONObject;

import java.util.Comparator;

/**
 * Orders JSON items by the number in their fieldName field (RecommendParser sorts the recommended
 * themes by "recommend_id"); an item without it counts as 0, and a null item comes first.
 */
public final class JsonFieldComparator implements Comparator<JSONObject> {
    public String fieldName;

    @Override
    public final int compare(JSONObject first, JSONObject second) {
        int a = first == null ? Integer.MIN_VALUE : first.optInt(this.fieldName);
        int b = second == null ? Integer.MIN_VALUE : second.optInt(this.fieldName);
        return Integer.compare(a, b);
    }
}

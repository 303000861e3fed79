package jp.co.evvetro.ppsdk.core.util;

import org.json.JSONObject;

/**
 * JSON helpers.
 */
public final class JsonUtils {
    /**
     * @return the string under key, or null when the key is missing or null
     */
    public static String optString(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }
}

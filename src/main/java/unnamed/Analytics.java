package unnamed;

import org.json.JSONObject;

/**
 * Conversion of stored search options, the analytics events of the result screens, and the
 * reply and station-name forms the screens show (MetadataHelper's).
 */
public final class Analytics {

    /**
     * The Zipangu (senior pass) flag of a stored route history as "true" or "false"; a stored
     * "1" counts as true.
     */
    public static String convertZipanguMode(String mode) {
        return String.valueOf("1".equals(mode) || Boolean.parseBoolean(mode));
    }

    public static void trackEvent(String eventName) {
        MetadataHelper.logEvent2(eventName);
    }

    public static void trackCategoryEvent(String eventName, String label) {
        MetadataHelper.logEventWithLabel(eventName, label);
    }

    public static void logEventWithLabel(String eventName, String label) {
        MetadataHelper.logEventWithLabel(eventName, label);
    }

    /** Status of a server reply (0 is success). */
    public static int getResultCode(JSONObject reply) {
        return MetadataHelper.getResponseStatus(reply);
    }

    /** The messages of a server reply, one a line. */
    public static String joinMessages(JSONObject reply) {
        return MetadataHelper.getResponseMessages(reply);
    }

    public static String describe(JSONObject reply) {
        return MetadataHelper.getResponseMessages(reply);
    }

    /** A station name as shown: kind prefix and company stripped. */
    public static String normalizeName(String name, boolean useSpecialParens) {
        return MetadataHelper.formatStationName(name, useSpecialParens);
    }

    public static String toDisplayName(String name, boolean useSpecialParens) {
        return MetadataHelper.formatStationName(name, useSpecialParens);
    }

    public static String normalizeName(String name) {
        return MetadataHelper.formatStationName(name, false);
    }

    public static String stripStationName(String name, boolean useSpecialParens) {
        return MetadataHelper.trimStationLabel(name, useSpecialParens);
    }

    public static String formatLabel(String name, boolean isEn) {
        return MetadataHelper.formatStation(name, isEn);
    }

    public static String getTypeLabel(String type, boolean isEn) {
        return MetadataHelper.formatStation(type, isEn);
    }

    /** Colour of a line kind by its prefix (rail, bus, ferry, air, bicycle). */
    public static int getTypeColor(String type) {
        return MetadataHelper.getStatusColorRes(type);
    }

    /** The name of a route node for a query. */
    public static String toQueryValue(JSONObject node, boolean spoken) {
        return MetadataHelper.getNodeName(node, spoken);
    }

    public static void saveValue(String key, String value) {
        AppSettings.saveString(key, value);
    }
}

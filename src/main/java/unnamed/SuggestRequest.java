package unnamed;

import java.util.Locale;

/**
 * The station-name suggest request of the input screens (RemoteFetchLambda): the same aggregated
 * suggest API the walking-navigation POI search calls, answering JSON with respInfo.status and
 * the groups R (stations), S (spots) and B (bus stops).
 * The code does not show this request's parameters: they are written here in the POI search's
 * form (q, fmt, geosys, lat/lon) with the suggest screen's own values added (type: the groups
 * asked for, "" for all; sort: the list order; kind: the input screen's sort mode).
 */
public final class SuggestRequest {
    /** The suggest API (jp.co.draralor.wnavimodule's PoiSearchLib release URL). */
    public static final String SUGGEST_URL = "https://suggest.example/api/suggest/agg?";

    private SuggestRequest() {
    }

    /** The request URL for query; a latitude or longitude of 0 (no position) is left out. */
    public static String buildUrl(String query, byte kind, String groups, int sortIndex, double latitude, double longitude, String unitedParam) {
        StringBuilder sb = new StringBuilder(SUGGEST_URL);
        sb.append("apv=10&q=").append(MediaUtils.urlEncode(query));
        sb.append("&fmt=json&geosys=jp");
        if (!groups.isEmpty()) {
            sb.append("&type=").append(groups);
        }
        sb.append("&sort=").append(sortIndex);
        sb.append("&kind=").append(kind);
        if (latitude != 0.0 && longitude != 0.0) {
            sb.append(String.format(Locale.ROOT, "&lat=%f&lon=%f", latitude, longitude));
        }
        sb.append(unitedParam);
        return sb.toString();
    }
}

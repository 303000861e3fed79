package unnamed;

import java.util.ArrayList;

/**
 * The ticket request MaaSWebActivity has in progress: apiBaseUrl holds the code of the ticket being
 * fetched (the last known position is saved under "<code>lat", "<code>lon", "<code>accuracy"),
 * apiVersion its shop product code, appVersion the ticket page's layout name and cachedKeyD its auth
 * type; pendingRequests the ticket codes of a several-ticket request.
 */
public final class ServerRequest {
    public static String apiBaseUrl = "";
    public static String apiVersion = "";
    public static String appVersion = "";
    public static String cachedKeyD = "";
    public static ArrayList<String> pendingRequests;
}

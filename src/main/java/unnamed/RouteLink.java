package unnamed;

/**
 * A theme banner on the route search screen: the image shown and the link opened on a click
 * ("newtab:" opens a browser, "theme://dress_up" the theme screen, "japantransit://" a deep link).
 */
public final class RouteLink {
    public String imageKey;
    public String url;
    /** Whether the web view opened for this link may use the location (WEB_GPS_OK). */
    public boolean useGps;
    /** Whether the web view opened for this link may use the camera (WEB_CAMERA_OK). */
    public boolean useCamera;
}

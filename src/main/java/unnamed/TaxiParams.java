package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the taxi company list is opened with (extra "KEY_BUNDLE"): the companies of the route and
 * the user's position, with the extra query parameters of that position.
 */
public final class TaxiParams implements Serializable {
    public ArrayList<TaxiRouteItem> taxiInfos;
    public String extraParams;
    public double latitude;
    public double longitude;
}

package unnamed;

import java.util.ArrayList;

/**
 * One entry of the remote "arrival_station_banner" targets: the banner shown for an arrival
 * station (result) and the query it adds to the route search URL.
 */
public final class ArrivalStationBanner {
    /** Filled by MetadataHelper.loadBannerTargets; null until the remote value has been read. */
    public static ArrayList<ArrivalStationBanner> banners;

    public String name;
    public String query;
    public String result;
    public String link2;
    public String image;
    public boolean departFlag;
}

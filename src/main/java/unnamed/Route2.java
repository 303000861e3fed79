package unnamed;

import java.util.ArrayList;

/**
 * One route of a comparison search result (RouteSearchResult): its sections (ListItemModel),
 * texts for the list, first and last station, departure and arrival keys (date and time digits),
 * transfer count, total fare, seats and whether online fares apply.
 */
public final class Route2 {
    public ArrayList sections;
    public String pathText;
    public String fareText;
    public String transferText;
    public String durationText;
    public String timeText;
    public String lineNames;
    public String fromStation;
    public String toStation;
    public int transferCount;
    public int totalFare;
    public int departureTime;
    public int seatCount;
    public long departureKey;
    public long arrivalKey;
    public boolean onlineTravel;
}

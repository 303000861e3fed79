package unnamed;

import java.util.ArrayList;

/**
 * One section of a comparison route (Route2.sections): stations, line and its colours, times
 * (StringPair2), fare, duration, seats, and the tickets, bus plans and reservation ids offered.
 */
public final class ListItemModel {
    public String from;
    public String to;
    public String stationText;
    public String timeText;
    public String displayName;
    public String lineType;
    public String lineName;
    public String airLine;
    public String routeName;
    public String colorSpec;
    public String lineTypeRgb;
    public String color;
    public int index;
    public int fare;
    public int duration;
    public int seats;
    public boolean hasOnlineFare;
    public ArrayList times;
    public ArrayList tickets;
    public ArrayList busPlans;
    public ArrayList companyIds;
    public ArrayList reservationIds;
}

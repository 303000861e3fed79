package unnamed;

import java.io.Serializable;

/**
 * One stop of a route in time order, as the route result's live-post entry reads it
 * (RouteResultClickListener2 kind 22): the station, the line and its destination, the departure and
 * arrival in epoch milliseconds, and a flag (1: not a boarding stop).
 */
public final class TimeEntry implements Serializable {
    public byte flag;
    public long departureTime;
    public long arrivalTime;
    public String stationName = "";
    public String lineName = "";
    public String destinationName = "";
}

package unnamed;

/**
 * One step of a BusRecord (BusRecord.routeData): kind, minutes, label and detail text, as
 * TripState's step setters write them.
 */
public final class BusStatusItem {
    public int retries;
    public int priority;
    public String label = "";
    public String tag = "";
}

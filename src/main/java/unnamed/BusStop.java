package unnamed;

/**
 * A stop of a highway-bus plan (BusPlan.stops): its latitude and longitude as the offer gives
 * them (text).
 */
public final class BusStop {
    public String latitude = "";
    public String longitude = "";
}

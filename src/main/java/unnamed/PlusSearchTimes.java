package unnamed;

/**
 * The departure and arrival times the plus search offers around a route (AppState.fareCache):
 * first the earlier ones, second the later ones, each in time order. The time screen
 * (FromToTimeActivity, its GroupAdapter and child clicks) reads it.
 */
public final class PlusSearchTimes {
    public DateTimeSet[] first;
    public DateTimeSet[] second;
}

package unnamed;

/**
 * A station of the taxi fare route: its name, and the departure and arrival labels (the name,
 * plus the nearest gate once the route gives one) that the station picker shows.
 */
public final class PositionEntry {
    public String name;
    public String fromLabel;
    public String toLabel;
}

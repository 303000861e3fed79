package unnamed;

/**
 * A station of the taxi fare route: its name, and the departure and arrival labels (the name,
 * plus the nearest gate once the route gives one) that the station picker shows, with the
 * departure and arrival points (DeviceUtils.formatLocation text) the fare search sends.
 */
public final class PositionEntry {
    public String name;
    public String fromLabel;
    public String toLabel;
    public String fromNode;
    public String toNode;
}

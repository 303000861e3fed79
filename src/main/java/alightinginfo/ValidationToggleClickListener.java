package alightinginfo;

/**
 * The line and station whose alighting guide AlightingActivity shows in its subtitle
 * ("line・station"). Written from AlightingActivity's reads: only these two names; the guide's
 * entries and their count are the door answer's, kept in MediaUtils (DoorActivity's model).
 */
public final class ValidationToggleClickListener {
    public static String lineName = "";
    public static String stationName = "";
}

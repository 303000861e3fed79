package unnamed;

/**
 * Shared-ride (ainori) trial areas the user has turned on, kept only while the remote switch for
 * the area is on.
 */
public final class SharedRideFlags {
    public static boolean miyakoEnabled;
    public static boolean atamiEnabled;
}

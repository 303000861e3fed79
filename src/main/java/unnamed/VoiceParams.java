package unnamed;

/**
 * The route search parameters taken from a voice query: the server's answer (VoiceInputActivity,
 * read by SettingActivity when it builds the search URL) and the route search screen's own reading
 * of the spoken text.
 */
public final class VoiceParams {
    public static String from;
    public static String to;
    public static String k1;
    public static String k2;
    public static String k3;
    public static String k4;
    public static String date;
    public static String time;
    public static String ft;
    /** Speed setting; overrides the saved preference when it is 0-4. */
    public static String ut;
    /** Route priority flag (0 or 2) sent as "up". */
    public static String up;
    /** Shinkansen setting; overrides the saved preference when it is 0-3. */
    public static String nzm;
    public static String statusMessage;
    public static String spokenText;
    /** 0 departure only, 1 departure and arrival, 2 timetable, 3 one station; -1 none. */
    public static int resultType = -1;
    public static boolean autoSearch;
    public static boolean firstTrain;
    public static boolean lastTrain;

    /**
     * Forgets the server's answer, so a failed query leaves no parameters from an earlier one.
     */
    public static void clear() {
        from = "";
        to = "";
        k1 = "";
        k2 = "";
        k3 = "";
        k4 = "";
        date = "";
        time = "";
        ft = "";
        ut = "";
        up = "";
        nzm = "";
        statusMessage = "";
    }
}

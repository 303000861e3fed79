package unnamed;

/**
 * Cuts characters off both ends of a string.
 */
public abstract class StringTrimmer {

    /**
     * Drops the first start and the last end characters: trimEnds(1, 1, "\"ssid\"") gives "ssid".
     */
    public static String trimEnds(int start, int end, String text) {
        return text.substring(start, text.length() - end);
    }
}

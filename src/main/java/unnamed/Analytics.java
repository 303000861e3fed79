package unnamed;

/**
 * Conversion of stored search options.
 */
public final class Analytics {

    /**
     * The Zipangu (senior pass) flag of a stored route history as "true" or "false"; a stored
     * "1" counts as true.
     */
    public static String convertZipanguMode(String mode) {
        return String.valueOf("1".equals(mode) || Boolean.parseBoolean(mode));
    }
}

package unnamed;

/**
 * String building helpers for request URLs.
 */
public final class StringUtils {

    /**
     * Appends first and second to the builder and returns the whole text.
     */
    public static String appendAndBuild(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    /**
     * The parameter prefix followed by the sort mode, e.g. "&c=80&sort=" and 2 give "&c=80&sort=2".
     */
    public static String buildSortParam(int sortMode, String prefix) {
        return prefix + sortMode;
    }
}

package unnamed;

/**
 * StringBuilder helpers for request URLs and user-agent strings.
 */
public final class StringUtils2 {

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder newBuilder(String first, String second) {
        return builderOf(first, second);
    }

    /**
     * Appends the three parts and returns the builder's whole text.
     */
    public static String appendAll(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}

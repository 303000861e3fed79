package unnamed;

/**
 * Joins pieces of text in order (null pieces read "null", as string concatenation does).
 */
public final class TextConcat {
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** The first text followed by four more, as one text. */
    public static String appendFour(String first, String second, String third, String fourth, String fifth) {
        return concat(first, second, third, fourth, fifth);
    }
}

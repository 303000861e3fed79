package text;

/**
 * Joins the parts of a URL in the order given.
 */
public final class UrlFormatter {

    private UrlFormatter() {
    }

    public static String format(final String... parts) {
        final StringBuilder url = new StringBuilder();
        for (final String part : parts) {
            url.append(part);
        }
        return url.toString();
    }
}

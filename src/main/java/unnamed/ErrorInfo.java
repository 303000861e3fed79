package unnamed;

/**
 * Message of the last failed request, as the route search result screen shows it for error -10000.
 */
public final class ErrorInfo {
    public String message;
}

package unnamed;

/**
 * The message waiting for the user on the route search screen, shown there as the badge on the
 * menu button. The code shows no source that sets one, so it stays null (no badge) until a
 * screen sets it.
 */
public final class MessageStore {
    public static String message;

    private MessageStore() {
    }

    /** The waiting message; null when there is none. */
    public static String getMessage() {
        return message;
    }
}

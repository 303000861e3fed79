package unnamed;

/** Reports a state the code never expects by throwing IllegalStateException with the message. */
public final class IllegalStateReporter {

    private IllegalStateReporter() {
    }

    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** The message followed by the unexpected value: fail(3, "unexpected state: "). */
    public static void fail(Object value, String message) {
        throw new IllegalStateException(message + value);
    }
}

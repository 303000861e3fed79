package unnamed;

/** State checks that fail with IllegalStateException. */
public final class StateChecks {
    private StateChecks() {
    }

    public static void checkState(boolean state, String message) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }

    public static void raise(String message) {
        throw new IllegalStateException(message);
    }
}

package unnamed;

public abstract class FlowDefaults {
    public static final int DEFAULT_CONCURRENCY;

    static {
        // Taken from the system property, within its configured bounds.
        DEFAULT_CONCURRENCY = (int) AppConfig.readSystemProperty(16L, 1L, 0x7FFFFFFFL, "kotlinx.coroutines.flow.defaultConcurrency");
    }
}

package unnamed;

public abstract class FlowDefaults {
    public static final int DEFAULT_CONCURRENCY;

    static {
        // Stays 0 whatever the system property holds.
        DEFAULT_CONCURRENCY = 0;
        // The result of the property lookup is not used.
        AppConfig.readSystemProperty(16L, 1L, 0x7FFFFFFFL, "kotlinx.coroutines.flow.defaultConcurrency");
    }
}

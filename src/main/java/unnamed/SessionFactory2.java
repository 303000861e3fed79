package unnamed;

public interface SessionFactory2 extends FactoryBase {
    /**
     * Creates a session from the role, configuration, options and extensions.
     */
    public SessionHandle createSession(ActivityBinding role, SessionConfig sessionConfiguration, RequestOptions options, TickTask[] extensions);
}

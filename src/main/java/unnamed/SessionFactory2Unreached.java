package unnamed;

// Kinds/members of SessionFactory2 that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole interface: only LazyValueHolderUnreached named it; SessionHandle, SessionConfig and TickTask are in no file.)
interface SessionFactory2Unreached extends FactoryBase {
    /**
     * Creates a session from the role, configuration, options and extensions.
     */
    public SessionHandle createSession(ActivityBinding role, SessionConfig sessionConfiguration, RequestOptions options, TickTask[] extensions);
}

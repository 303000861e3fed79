package unnamed;

// Kinds/members of CompositeListener that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole interface: only ListenerSetUnreached named it; it extends a class (BaseListener), which no interface can.)
/**
 * Adds no methods to BaseListener; it serves only as a distinct type.
 */
interface CompositeListenerUnreached extends BaseListener {}

package unnamed;

// Kinds/members of BaseListener that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole class: only CompositeListenerUnreached named it; Listener2 is in no file.)
/**
 * Abstract base with no members of its own; subclasses supply all of Listener2.
 */
abstract class BaseListenerUnreached implements Listener2 {
}

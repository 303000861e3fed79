package unnamed;

// Kinds/members of ListenerSet that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole interface: only CameraBinder, outside the group, names it; SafeSequenceMarker and FlowCollector2 are in no file.)
/**
 * Combines three interfaces and adds no members of its own.
 */
interface ListenerSetUnreached extends SafeSequenceMarker, CompositeListener, FlowCollector2 {}

package unnamed;

/**
 * Combines three interfaces and adds no members of its own.
 */
public interface ListenerSet extends SafeSequenceMarker, CompositeListener, FlowCollector2 {}

package unnamed;

/**
 * Adds no methods to BaseListener; it serves only as a distinct type.
 */
public interface CompositeListener extends BaseListener {}

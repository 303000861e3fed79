package unnamed;

/**
 * Abstract base with no members of its own; subclasses supply all of Listener2.
 */
public abstract class BaseListener implements Listener2 {
}

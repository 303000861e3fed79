/*
 * Empty abstract base whose subclasses all implement CloseableSource, adding no members.
 */
package unnamed;

public abstract class AbstractEventListener implements CloseableSource {
}

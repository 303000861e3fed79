/*
 * Contract for creating an instance and for testing whether a value is accepted.
 */
package unnamed;

public interface ValueMatcher {

    Object createInstance();

    boolean accepts(Object instance);
}

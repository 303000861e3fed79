/*
 * Declares a single getTime method that returns a time value as a long.
 */
package unnamed;

public interface TimeSource {
    long getTime();
}

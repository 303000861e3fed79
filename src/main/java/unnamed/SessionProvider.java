/*
 * Provides a SessionConfig through its single getConfig method.
 */
package unnamed;

public interface SessionProvider {
   SessionConfig getConfig();
}

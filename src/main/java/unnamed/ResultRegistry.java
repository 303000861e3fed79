/*
 * Interface for registering a Handler2 and later retrieving a Handler2.
 */
package unnamed;

public interface ResultRegistry {
    void register(Handler2 handler2);

    Handler2 getHandler();
}

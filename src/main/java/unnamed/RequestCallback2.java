/*
 * Abstract type declaring two hooks, handle and attach, for subclasses to implement.
 */
package unnamed;

public abstract class RequestCallback2 {
    public abstract void handle(MultiRoleHolder holder, SignInCallback callback);

    public abstract void attach(WindowInsetsListener listener);
}

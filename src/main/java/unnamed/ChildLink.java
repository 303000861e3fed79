/*
 * Lets a disposable child pass a throwable on and reach its parent.
 */
package unnamed;

public interface ChildLink extends DisposableRef {
    boolean handleException(Throwable th);

    CoroutineJob getParent();
}

/*
 * Disposable holding a Handler2 upstream and a mutable done flag, with no logic of its own.
 */
package unnamed;

public final class SourceHolder2 implements Disposable {
    public boolean done;
    public final Handler2 upstream;

    public SourceHolder2(Handler2 upstream) {
        this.upstream = upstream;
    }
}

/*
 * Runnable that performs one action on a Worker2, picked by a byte kind: 0, 1 and 3 call start,
 * stop and flush on its delegate, 2 calls the worker's own update, and any other value calls the
 * delegate's reset.
 */
package unnamed;

public final class ActionRunnable2 implements Runnable {
    public final Worker2 owner;
    public final byte kind;

    public ActionRunnable2(Worker2 worker, byte b) {
        this.kind = b;
        this.owner = worker;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Worker2 owner = this.owner;
        switch (kind) {
            case 0:
                owner.delegate.start();
                return;
            case 1:
                owner.delegate.stop();
                return;
            case 2:
                owner.update();
                return;
            case 3:
                owner.delegate.flush();
                return;
            default:
                owner.delegate.reset();
                return;
        }
    }
}

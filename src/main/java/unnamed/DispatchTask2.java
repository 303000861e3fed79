/*
 * A deferred call that hands its stored code and payload to the owner queue's handler when it
 * runs. The code is narrowed to a byte, so 200 arrives as -56.
 */
package unnamed;

public final class DispatchTask2 implements Runnable {

    public final TaskQueue owner;
    public final byte       what;
    public final Object     payload;
    
    public DispatchTask2(final TaskQueue owner, final int what, final Object payload) {
        this.owner = owner;
        this.what = (byte)what;
        this.payload = payload;
    }
    
    @Override
    public final void run() {
        final Object payload = this.payload;
        owner.handler.dispatch(what, payload);
    }
}

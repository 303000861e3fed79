/*
 * Task that calls one of two static DisplayCallbacksImpl methods on the held callbacks: kind 0
 * calls i, and every other kind calls g.
 */
package unnamed;

import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl;

public final class DisplayCallbackRunner implements TaskRunnable {
    public final DisplayCallbacksImpl callbacks;
    public final byte kind;

    public DisplayCallbackRunner(DisplayCallbacksImpl callbacks, byte kind) {
        this.kind = kind;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DisplayCallbacksImpl.i(this.callbacks);
                break;
            }
            default: {
                DisplayCallbacksImpl.g(this.callbacks);
            }
        }
    }
}

package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback that dispatches a PendingCall posted as what 1 (type 1, CompositeHandler kind
 * 9). Type 0, a copy of material's snackbar show/hide handler, stands in
 * SnackbarHandlerCallbackLibraryCopies.
 */
public final class SnackbarHandlerCallback
implements Handler.Callback {
    public final byte type;

    public SnackbarHandlerCallback(byte by) {
        this.type = by;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Returning false for unknown messages lets the handler process them instead.
        boolean handled = true;
        switch (this.type) {
            default: {
                // Other types only dispatch a PendingCall for what 1.
                if (message.what == 1) {
                    ((PendingCall)message.obj).dispatch();
                } else {
                    handled = false;
                }
                return handled;
            }
        }
    }
}

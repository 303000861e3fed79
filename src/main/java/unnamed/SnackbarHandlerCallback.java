package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.load.engine.Resource;

/**
 * Handler callback that recycles a Glide Resource posted as what 1 (type 1, CompositeHandler kind
 * 9: Glide's ResourceRecycler). Type 0, a copy of material's snackbar show/hide handler, stands in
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
                // Other types only recycle a Resource for what 1.
                if (message.what == 1) {
                    ((Resource) message.obj).recycle();
                } else {
                    handled = false;
                }
                return handled;
            }
        }
    }
}

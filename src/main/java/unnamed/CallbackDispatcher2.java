/*
 * Runnable that notifies a fixed snapshot of InitCallback objects in one pass: when the stored
 * switching id is 1, every callback gets onInitialized; for any other id, every callback gets
 * onFailed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CallbackDispatcher2 implements Runnable {
	public final ArrayList callbacks;
	public final byte switchingId;

	public CallbackDispatcher2(List list, int i2, Throwable th) {
        LanguageUtils.checkNotNullWithMessage(list, "initCallbacks cannot be null");
        // Copying into a new ArrayList fixes the callback set at construction, so later edits to
        // the caller's list are not seen by run.
        callbacks = new ArrayList(list);
        // Only the low byte of i2 is kept; for example, 257 becomes 1 and selects the
        // onInitialized path.
        switchingId = (byte) i2;
    }

    @Override
    public final void run() {
        byte callbackType;
        int index = 0;
        ArrayList list = this.callbacks;
        int limit = list.size();
        callbackType = this.switchingId;
        if (callbackType != 1) {
            while (index < limit) {
                Object obj = list.get(index);
                index = index + 1;
                ((InitCallback)obj).onFailed();
            }
        } else {
            while (index < limit) {
                Object obj = list.get(index);
                index = index + 1;
                ((InitCallback)obj).onInitialized();
            }
        }
    }
}

/*
 * Text watcher that forwards before-change and after-change events to the helper's callback. The
 * callback is fetched from the helper again on every event.
 */
package unnamed;

import android.text.Editable;

public final class TextWatcherAdapter extends SimpleTextWatcher {
    public final TextHelper helper;

    public TextWatcherAdapter(TextHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.helper.getCallback().afterChanged();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.helper.getCallback().beforeChanged();
    }
}

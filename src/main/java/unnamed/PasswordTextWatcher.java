/*
 * Watches edits to a password field and keeps the fragment's confirm button enabled only when the
 * input is acceptable. Only onTextChanged has an effect: the before and after callbacks go to
 * empty helpers. Every switch has only a default branch, so the mode byte never changes behaviour.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import jp.co.draralor.jid.ui.CreateConfirmPasswordFragment;
import jp.co.draralor.nrkj.R;

public final class PasswordTextWatcher implements TextWatcher {
    public final byte mode;
    public final CreateConfirmPasswordFragment fragment;

    public PasswordTextWatcher(CreateConfirmPasswordFragment fragment, byte mode) {
        this.mode   = mode;
        this.fragment = fragment;
    }

    /**
     * These helpers are empty, so routing callbacks to them has no effect.
     */
    private final void onEditStart(Editable editable)                          { /* no-op */ }
    private final void onEditEnd(Editable editable)                            { /* no-op */ }
    private final void onPreEdit(int start, int count, int after, CharSequence s) { /* no-op */ }
    private final void onPostEdit(int start, int count, int after, CharSequence s){ /* no-op */ }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            default: this.onEditStart(editable); /* no-op */
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.mode) {
            default: this.onPreEdit(start, count, after, s); /* no-op */
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // requireView throws if the fragment has no view, so this watcher must only fire while the
        // fragment's layout exists.
        CreateConfirmPasswordFragment f = this.fragment;
        switch (this.mode) {
            default: {
                // The submit button is enabled only while this field holds at least four
                // characters and both fields match.
                ((Button) f.requireView().findViewById(R.id.btn_confirm)).setEnabled(s != null && s.length() >= 4 && f.passwordsMatch());
            }
        }
    }
}

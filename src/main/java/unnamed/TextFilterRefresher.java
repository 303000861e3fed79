/*
 * Re-runs text processing on a TextView once its filter work finishes. The view and the filter are
 * held weakly, so neither is kept alive. b() acts only when both still exist, the filter is still
 * on the view, and the view is attached. It then processes the whole text and, if a new object
 * comes back, sets it and reapplies that object's selection.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TextFilterRefresher extends ta1 {

    public final WeakReference viewRef;
    public final WeakReference filterRef;

    public TextFilterRefresher(TextView textView, fb1 filter) {
        this.viewRef = new WeakReference(textView);
        this.filterRef = new WeakReference(filter);
    }

    @Override
    public final void b() {
        TextView textView = (TextView) this.viewRef.get();
        InputFilter inputFilter = (InputFilter) this.filterRef.get();
        if (inputFilter != null && textView != null) {
            InputFilter[] filters = textView.getFilters();
            if (filters == null) {
                return;
            }
            for (int i = 0; i < filters.length; i++) {
                // The filter is matched by identity, so an equal but different filter instance
                // does not count.
                if (filters[i] == inputFilter) {
                    if (textView.isAttachedToWindow()) {
                        CharSequence text = textView.getText();
                        wa1 compat = wa1.a();
                        // Null text is processed with length 0.
                        int length = text == null ? 0 : text.length();
                        compat.getClass();
                        CharSequence processed = compat.e(text, 0, length);
                        // Getting the same object back means nothing changed, so setText and the
                        // selection work are skipped.
                        if (text == processed) {
                            return;
                        }
                        // The selection is read from the processed text before setText, so the
                        // values come from the new text and not from the view. Missing selection
                        // spans give -1.
                        int selectionStart = Selection.getSelectionStart(processed);
                        int selectionEnd = Selection.getSelectionEnd(processed);
                        textView.setText(processed);
                        if (processed instanceof Spannable) {
                            Spannable spannable = (Spannable) processed;
                            // If both ends are set, the range is restored. If only the start is
                            // set, the cursor goes to the start. If only the end is set, the
                            // cursor goes to the end. If neither is set, the selection is left
                            // alone.
                            if (selectionStart >= 0 && selectionEnd >= 0) {
                                Selection.setSelection(spannable, selectionStart, selectionEnd);
                                return;
                            } else if (selectionStart >= 0) {
                                Selection.setSelection(spannable, selectionStart);
                                return;
                            } else if (selectionEnd < 0) {
                                return;
                            } else {
                                Selection.setSelection(spannable, selectionEnd);
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }
}

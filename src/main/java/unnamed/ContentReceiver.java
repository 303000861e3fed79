/*
 * Pastes received content into a TextView's Editable. Payloads whose source is 2 are skipped;
 * otherwise every clip item is turned into text and inserted at the selection. The first non-null
 * item replaces the selected range, and each later item is added at the selection end after a
 * newline.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class ContentReceiver {
    public static ReceivedContent onReceiveContent(View view, ReceivedContent content) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + content);
        }
        ReceivedContentData payload = content.data;
        // Source 2 comes back untouched and nothing is inserted; every other source is consumed
        // and null is returned.
        if (payload.getSource() == 2) {
            return content;
        }
        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        boolean inserted = false;
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        for (int i = 0; i < clip.getItemCount(); i++) {
            ClipData.Item itemAt = clip.getItemAt(i);
            CharSequence text;
            // Flag 1 asks for plain text, so styling spans are dropped.
            if ((flags & 1) != 0) {
                text = itemAt.coerceToText(context);
                if (text instanceof Spanned) {
                    text = text.toString();
                }
            } else {
                text = itemAt.coerceToStyledText(context);
            }
            if (text != null) {
                if (inserted) {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                } else {
                    // Selection bounds can be reversed, or -1 when there is no selection, so they
                    // are ordered and clamped to 0. For example, start 5 and end 2 move the cursor
                    // to 5 and replace range 2..5.
                    int selectionStart = Selection.getSelectionStart(editable);
                    int selectionEnd = Selection.getSelectionEnd(editable);
                    int max = Math.max(0, Math.min(selectionStart, selectionEnd));
                    int max2 = Math.max(0, Math.max(selectionStart, selectionEnd));
                    Selection.setSelection(editable, max2);
                    editable.replace(max, max2, text);
                    inserted = true;
                }
            }
        }
        return null;
    }
}

/*
 * Dialog button handler that settles a WebView JavaScript dialog. Action 0 cancels the JsResult,
 * and every other action value confirms it.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final JsResult result;

    public JsResultClickListener(JsResult jsResult, byte b) {
        this.action = b;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        JsResult jsResult = this.result;
        // Exactly one of cancel or confirm is called per click, and the clicked button index i is
        // ignored.
        switch (this.action) {
            case 0:
                jsResult.cancel();
                return;
            default:
                jsResult.confirm();
                return;
        }
    }
}

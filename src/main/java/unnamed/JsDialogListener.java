package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * The OK button of a page's JavaScript alert shown as a dialog (0 theme web page, 1 web page
 * screen, 2 browser): it confirms the alert, so the page's script goes on.
 */
public final class JsDialogListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final byte kind;

    public JsDialogListener(JsResult result, byte kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}

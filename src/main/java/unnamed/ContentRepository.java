package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog the web map screens and the background push-setting requests hold: a progress
 * dialog with a message ("" for none) that the back key does not close. It is created hidden;
 * the holder shows and dismisses it.
 */
public final class ContentRepository extends ProgressDialog {

    public ContentRepository(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}

package unnamed;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * Result of the image picker a tab screen's web page opened (BrowserChromeClient.onShowFileChooser):
 * the picked files, or null when cancelled, go to the page's waiting file callback, which is then
 * cleared.
 */
public final class FileChooserResultCallback implements ActivityResultCallback<ActivityResult> {
    public final BaseTabActivity activity;

    public FileChooserResultCallback(BaseTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        ValueCallback callback = activity.pendingCallback;
        if (callback == null) {
            return;
        }
        callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.getResultCode(), result.getData()));
        activity.pendingCallback = null;
    }
}

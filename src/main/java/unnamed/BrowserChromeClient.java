/*
 * Adapts WebView chrome callbacks to the app, with the behaviour chosen by the mode byte fixed at
 * construction and the host object cast to the type that mode expects. Mode 2 (the Context
 * constructor) shows JavaScript alerts in an AlertDialog, turns new-window requests into external
 * opens, and grants geolocation. Mode 1 shows JavaScript confirms for a WalkNaviDialogFragment.
 * Mode 0 sends file-chooser requests to a BaseTabActivity's result launcher. In any mode not named
 * for a callback, that callback falls back to the WebChromeClient default.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import kotlin.text.StringsKt;

public class BrowserChromeClient extends WebChromeClient {
    /**
     * Chooses which callbacks are handled here; each handled callback casts host to the type its
     * mode needs, so a mismatched mode and host pair throws ClassCastException when that callback
     * fires.
     */
    public final byte mode;
    public final Object host;

    public BrowserChromeClient(Context context) {
        mode = 2;
        // Calling getClass() makes a null context fail here with NullPointerException rather than
        // later inside a callback.
        context.getClass();
        host = context;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (mode == 2) {
            Context context = (Context) host;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            // Cancelling the JsResult on back press or outside tap lets the page's alert() call
            // return; without it the page would stay blocked.
            builder.setOnCancelListener(dialog -> result.cancel());
            // The positive button's listener receives the JsResult, so pressing it also finishes
            // the pending alert.
            builder.setPositiveButton(
                    context.getResources().getString(R.string.text_130a02),
                    new JsDialogListener(result, (byte) 2));
            builder.show();
            // Returning true tells WebView the app owns this dialog and will finish the JsResult
            // itself.
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (mode == 2) {
            Context context = (Context) host;
            if (view != null) {
                Handler handler = view.getHandler();
                Message msg = null;
                if (handler != null) {
                    msg = handler.obtainMessage();
                }
                // Asks WebView to put the last tapped link's "url" into the message data, which is
                // read back just below; with no handler the message stays null and nothing opens.
                view.requestFocusNodeHref(msg);
                String url = null;
                if (msg != null) {
                    BaseBundle bundle = msg.getData();
                    if (bundle != null) {
                        url = bundle.getString("url");
                    }
                }
                // A missing url becomes empty, so the blank check below skips opening anything.
                if (url == null) {
                    url = "";
                }
                if (!StringsKt.isBlank(url)) {
                    if (StringsKt.startsWith(url, "app://twitter", false)) {
                        String url2 = StringsKt.replace(url, "app://twitter", "https://x.com/share", false);
                        view.stopLoading();
                        AppSettings.openUrl(context, url2);
                    } else {
                        view.stopLoading();
                        // If no app can handle the ACTION_VIEW intent, the exception is swallowed
                        // and the tap does nothing.
                        try {
                            context.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                }
            }
            // Returning true means no child WebView is created; the link was handled outside the
            // WebView instead.
            return true;
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (mode == 1) {
            WalkNaviDialogFragment frag = (WalkNaviDialogFragment) host;

            // OK finishes the result with listener code 1 and Cancel with code 0; the dialog is
            // not cancelable, so only these buttons can finish the confirm.
            AlertDialogBuilder builder = new AlertDialogBuilder(frag.requireActivity(), R.style.Style1403f8);
            AlertDialogParams params = builder.params;
            params.message = message;
            builder.setPositiveButton("OK", new JsResultClickListener(result, (byte) 1));

            JsResultClickListener negativeListener =
                    new JsResultClickListener(result, (byte) 0);

            params.negativeButtonText = "Cancel";
            params.negativeButtonListener = negativeListener;
            params.cancelable = false;

            builder.show();
            return true;
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (mode == 0) {
            BaseTabActivity baseTabActivity = (BaseTabActivity) host;
            // Any earlier chooser still waiting is answered with null first so it completes before
            // being replaced.
            ValueCallback<Uri[]> valueCallback = baseTabActivity.pendingCallback;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
            // The new callback is kept on the activity until the launched picker returns.
            baseTabActivity.pendingCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Only images are offered, whatever accept types fileChooserParams carries.
            intent.setType("image/*");
            baseTabActivity.activityResultLauncher.launch(intent);

        } else {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mode == 2) {
            if (callback != null) {
                // Grants location to the origin without prompting; false means the grant is not
                // retained for later.
                callback.invoke(origin, true, false);
            }
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * General constructor; the caller must pass a host whose type matches what the chosen mode
     * casts it to.
     */
    public BrowserChromeClient(byte b, Object obj) {
        super();
        mode = b;
        host = obj;
    }
}

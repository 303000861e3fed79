/*
 * Intercepts commitContent from an input method and sends the content into the host edit text's
 * receive-content path. The InputContentInfo is wrapped, and a permission grant is requested when
 * flag bit 1 is set. The content then becomes a ClipData built by FeatureGroup on API 31 and
 * later, or by ClipDataBuilder before that, with the link URI and options bundle attached. Only a
 * non-null result from receiveContent passes the call on to the wrapped connection.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Wraps an IME's InputConnection to specially handle commitContent()
 * in a backward compatible way.
 */
public final class CommitContentConnection extends InputConnectionWrapper {

    public final TaskCallbackAdapter host;

    public CommitContentConnection(InputConnection inputConnection, TaskCallbackAdapter callback) {
        // Passing false makes the wrapper non-mutable, so its target connection cannot be swapped
        // later through setTarget.
        super(inputConnection, false);
        host = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        MultiCallback2 clickCallback = null;

        if (inputContentInfo != null)
            clickCallback = new MultiCallback2((byte) 10, new TaggedAdapter((byte) 13, inputContentInfo));

        AppCompatEditText editText = (AppCompatEditText) host.view;
        Bundle resultOpt;
        // Flag bit 1 is the platform's INPUT_CONTENT_GRANT_READ_URI_PERMISSION, which asks the app
        // to take read access to the content URI.
        if ((flags & 1) != 0) {
            try {
                ((InputContentInfo) ((TaggedAdapter) clickCallback.target).payload).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // If the grant fails, the content is not inserted here; the wrapped connection
                // gets the original arguments.
                return super.commitContent(inputContentInfo, flags, opts);
            }
            InputContentInfo inputContentInfoV25 = (InputContentInfo) ((TaggedAdapter) clickCallback.target).payload;
            // The caller's bundle is copied rather than edited, and the content info is added
            // under a fixed key for whoever receives the content.
            resultOpt = opts == null ? new Bundle() : new Bundle(opts);
            resultOpt.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoV25);
        } else {
            resultOpt = opts;
        }

        InputContentInfo info = (InputContentInfo) ((TaggedAdapter) clickCallback.target).payload;
        ClipData clip = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
        LinkBuilder builder = null;
        if (Build.VERSION.SDK_INT >= 31) {
            // Both builders receive the same ClipData and the same source value 2.
            builder = new FeatureGroup(clip, 2);
        } else {
            ClipDataBuilder linkBuilder = new ClipDataBuilder();
            linkBuilder.clip = clip;
            linkBuilder.flags = 2;
            builder = linkBuilder;
        }
        builder.setData(info.getLinkUri());
        builder.setExtras(resultOpt);

        // A null return ends the call with true; any other return hands the original arguments to
        // the wrapped connection.
        if (ViewPropertyRegistry.receiveContent(editText, builder.build()) == null) return true;


        return super.commitContent(inputContentInfo, flags, opts);
    }
}

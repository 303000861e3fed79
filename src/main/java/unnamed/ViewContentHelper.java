/*
 * Static helpers that forward to View's content-receiving API, turning a ContentInfoCompat into
 * the platform ContentInfo and wrapping the result back.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ViewContentHelper {
    public static String[] getMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static ContentInfoCompat receiveContent(View view, ContentInfoCompat contentInfoCompat) {
        ContentInfo contentInfo = contentInfoCompat.wrapped.getContentInfo();
        // A wrapper with no platform ContentInfo throws NullPointerException here instead of being
        // passed to the view.
        Objects.requireNonNull(contentInfo);
        ContentInfo performReceiveContent = view.performReceiveContent(contentInfo);
        // Null means the view used all of the content. Getting the same object back means nothing
        // was used, so the original wrapper is returned. Otherwise the remainder is wrapped anew.
        if (performReceiveContent == null) {
            return null;
        }
        return performReceiveContent == contentInfo ? contentInfoCompat : new ContentInfoCompat(new TaggedWrapper(performReceiveContent));
    }
}

package dialog;

import android.content.Context;

import unnamed.ImageLoader;

/** The title of the app's message dialogs: the app's name (ImageLoader.getDialogTitle). */
public final class DialogContextHelper {

    private DialogContextHelper() {
    }

    public static String getTitle(Context context) {
        return ImageLoader.getDialogTitle();
    }

    public static String getDialogTitle(Context context) {
        return getTitle(context);
    }
}

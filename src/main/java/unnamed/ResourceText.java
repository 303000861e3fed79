package unnamed;

import jp.co.draralor.nrkj.StartApplication;

/**
 * The app's string resources read from the application context.
 */
public final class ResourceText {
    public static String getString(int resId) {
        return StartApplication.getAppContext().getString(resId);
    }

    /** Appends the string resId to builder and returns the whole text. */
    public static String appendString(int resId, StringBuilder builder) {
        return builder.append(getString(resId)).toString();
    }
}

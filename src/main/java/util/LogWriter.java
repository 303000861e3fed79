package util;

import android.util.Log;

/**
 * Writes a server answer to the debug log under a heading.
 */
public final class LogWriter {

    private LogWriter() {
    }

    /**
     * Logs the heading followed by the text under the given tag.
     */
    public static void write(StringBuilder heading, String text, String tag) {
        Log.d(tag, heading.append(text).toString());
    }
}

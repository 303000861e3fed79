/*
 * Content-provider contract for timer rows. It holds the content URI, which is the provider
 * authority plus "/timers", and the directory and item MIME types built from the AppSettings
 * cursor type prefixes with a shared vendor suffix. BaseColumns supplies the standard _ID and
 * _COUNT column names.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class TimerContract implements BaseColumns {
    public static final String CONTENT_TYPE;
    public static final String CONTENT_ITEM_TYPE;
    public static final Uri CONTENT_URI = Uri.parse("content://" + AppSettings.providerAuthority + "/timers");

    static {
        StringBuilder sb = new StringBuilder();
        CONTENT_TYPE = StringUtils.appendTo(AppSettings.cursorDirTypePrefix, "vnd.jp.co.draralor.nrkj.timer", sb);

        StringBuilder sb2 = new StringBuilder();
        CONTENT_ITEM_TYPE = StringUtils.appendTo(AppSettings.cursorItemTypePrefix, "vnd.jp.co.draralor.nrkj.timer", sb2);
    }
}

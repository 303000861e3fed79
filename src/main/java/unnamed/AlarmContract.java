/*
 * Declares the alarms content URI and its directory and single-item MIME types, each built from
 * AppSettings values so they follow the configured provider authority and cursor type prefixes.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class AlarmContract implements BaseColumns {

    /**
     * The authority comes from AppSettings at class load, so the URI is fixed once the class is
     * initialized.
     */
    public static final Uri CONTENT_URI =  Uri.parse("content://" + AppSettings.providerAuthority + "/alarms");

    public static final String CONTENT_TYPE = StringUtils.concat(AppSettings.cursorDirTypePrefix, "vnd.jp.co.draralor.nrkj.alarm", new StringBuilder());

    public static final String CONTENT_ITEM_TYPE = StringUtils.concat(AppSettings.cursorItemTypePrefix, "vnd.jp.co.draralor.nrkj.alarm", new StringBuilder());

}

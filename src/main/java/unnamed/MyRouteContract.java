/*
 * Holds the content URI and MIME type strings for a my-route table, each built once at class load
 * from AppSettings values.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class MyRouteContract implements BaseColumns {
    public static final String CONTENT_ITEM_TYPE;
    public static final String CONTENT_TYPE;
    /**
     * Initialized before the static block, in source order; later changes to the authority setting
     * do not reach these final constants.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AppSettings.providerAuthority + "/myroute");

    static {
        StringBuilder t = new StringBuilder();
        CONTENT_ITEM_TYPE = StringUtils.concatInto(AppSettings.cursorItemTypePrefix, "vnd.jp.co.draralor.nrkj.myroute", t);
        StringBuilder builder = new StringBuilder();
        CONTENT_TYPE = StringUtils.concatInto(AppSettings.cursorDirTypePrefix, "vnd.jp.co.draralor.nrkj.myroute", builder);
    }
}

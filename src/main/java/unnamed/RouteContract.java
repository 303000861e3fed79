package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content-provider contract for the stored route names ("routes" in StationHistoryProvider).
 */
public abstract class RouteContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://" + AppSettings.providerAuthority + "/routes");

    public static final String CONTENT_TYPE = AppSettings.cursorDirTypePrefix + "vnd.jp.co.draralor.nrkj.route";

    public static final String CONTENT_ITEM_TYPE = AppSettings.cursorItemTypePrefix + "vnd.jp.co.draralor.nrkj.route";
}

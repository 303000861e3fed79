package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class TimetableHistoryContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://" + AppSettings.providerAuthority + "/timetableHistorys");

    public static final String CONTENT_TYPE = AppSettings.cursorDirTypePrefix + "vnd.jp.co.draralor.nrkj.timetableHistory";

    public static final String CONTENT_ITEM_TYPE = AppSettings.cursorItemTypePrefix + "vnd.jp.co.draralor.nrkj.timetableHistory";

}

package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class MemoContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://" + AppSettings.providerAuthority + "/memos");

    public static final String CONTENT_TYPE = AppSettings.cursorDirTypePrefix + "vnd.jp.co.draralor.nrkj.memo";

    public static final String CONTENT_ITEM_TYPE = AppSettings.cursorItemTypePrefix + "vnd.jp.co.draralor.nrkj.memo";

}

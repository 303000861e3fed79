package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class CouponContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://" + AppSettings.providerAuthority + "/couponmanager");

    public static final String CONTENT_TYPE = AppSettings.cursorDirTypePrefix + "vnd.jp.co.draralor.nrkj.coupon";

    public static final String CONTENT_ITEM_TYPE = AppSettings.cursorItemTypePrefix + "vnd.jp.co.draralor.nrkj.coupon";

}

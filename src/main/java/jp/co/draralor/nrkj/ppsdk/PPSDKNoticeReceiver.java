/*
 * Handles notice callbacks: each click and each pending push is logged through MetadataHelper
 * under the PPSDKNotice event, labelled DidClick_ or WillPush_ followed by the notice id, and both
 * callbacks return true.
 */
package jp.co.draralor.nrkj.ppsdk;

import android.content.Context;

import java.util.Objects;

import jp.co.evvetro.ppsdk.notice.PPNotice;
import jp.co.evvetro.ppsdk.notice.PPNoticeReceiver;

import unnamed.MetadataHelper;

public class PPSDKNoticeReceiver extends PPNoticeReceiver {
    /**
     * Every clicked notice is logged and answered with true, whatever its fields hold.
     */
    @Override
    public final boolean noticeDidClick(final Context context, PPNotice notice) {
        MetadataHelper.logEventWithLabel("PPSDKNotice", "DidClick_" + notice.getId());

        notice.getData();
        notice.getId();
        notice.getMessage();
        notice.getTitle();
        notice.getUrl();
        Objects.toString(notice.getPushStart());
        Objects.toString(notice.getPushEnd());

        return true;
    }

    /**
     * Same logging as noticeDidClick but with a WillPush_ prefix, and again true for every notice.
     */
    @Override
    public final boolean noticeWillPush(final Context context, PPNotice notice, String line) {
        MetadataHelper.logEventWithLabel("PPSDKNotice", "WillPush_" + notice.getId());
        notice.getData();
        notice.getId();
        notice.getMessage();
        notice.getTitle();
        notice.getUrl();
        Objects.toString(notice.getPushStart());
        Objects.toString(notice.getPushEnd());

        return true;
    }
}

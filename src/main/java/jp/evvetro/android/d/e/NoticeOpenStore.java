package jp.evvetro.android.d.e;

import android.content.Context;

import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.co.evvetro.ppsdk.notice.control.NoticeContextImpl;
import jp.co.evvetro.ppsdk.notice.control.NoticeControllerHolder;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity;

/**
 * Keeps a notice's open (written from its caller, PPNotificationService): a "click" row in the
 * SDK's notice event store, the row the SDK's own tap handling writes and its frequency rules
 * count. A notice id that is not a number is not kept.
 */
public final class NoticeOpenStore {

    private NoticeOpenStore() {
    }

    public static void recordOpen(Context context, String noticeId) {
        PPSDKManager.sharedManager(context);
        NoticeContextImpl notice = NoticeControllerHolder.getInstance().getMNoticeContext();
        if (notice == null) {
            return;
        }
        PP3NNoticeEventDBEntity open = new PP3NNoticeEventDBEntity();
        try {
            open.setNoticeID(Integer.parseInt(noticeId));
        } catch (NumberFormatException e) {
            return;
        }
        open.setNoticeAction("click");
        notice.noticeEventDBAccessor.registerNoticeEventData(open);
    }
}
